/*
 * Binds a list of orders into purchase-record cells for a list view, maps each order's server
 * status string to a display label, and wires a delete button on every row. The host supplies the
 * orders through setData, and the list view pulls rows through getCount and getView. A caller that
 * handles swipes picks the one row that shows its delete button through setShowDeletePosition, and
 * getView reads that value on every bind. Confirming the delete dialog on a row calls
 * callDeleteOrder with that row's position, and removeItem drops a row and clears the delete
 * position.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleProductPurchaseRecordListCell;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.pojo.ao.OrderListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ProductPurchaseRecordListAdapter extends BaseAdapter {

    private MainActivity mMainActivity;

    /**
     * Orders in display order; null until setData is called, in which case getCount reports zero
     * rows.
     */
    private List<OrderListAO.Order> mData;

    //显示删除按钮的条目位置，-1表示不显示
    private int mShowDeletePosition = -1;
    //删除订单的AsyncTask
    private MapleAsyncTask<Void, Void, CommonAO> mDeleteOrderAsyncTask;

    public ProductPurchaseRecordListAdapter(MainActivity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public void setData(List<OrderListAO.Order> data) {
        // Only the reference is kept, so removeItem later removes entries from the caller's own
        // list object.
        mData = data;
        notifyDataSetChanged();
    }

    public List<OrderListAO.Order> getData() {
        return mData != null ? mData : null;
    }

    @Override
    public int getCount() {
        // Null data counts as an empty list, so the list view draws no rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MapleProductPurchaseRecordListCell cell;
        // Reuses the recycled cell when the list view offers one; the cast relies on every row of
        // this adapter being a purchase-record cell.
        if (convertView == null) {
            cell = new MapleProductPurchaseRecordListCell(mMainActivity);
        } else {
            cell = (MapleProductPurchaseRecordListCell) convertView;
        }

        // Each field below is set only when it is non-null, so a recycled cell keeps the previous
        // row's value for any field this order lacks.
        OrderListAO.Order currentOrder = mData.get(position);
        if (currentOrder != null) {

            Integer orderNo = currentOrder.getId();
            if (orderNo != null) {
                cell.setOrderNo(orderNo);
            }
            Date orderDate = currentOrder.getCreate_date();
            if (orderDate != null) {
                cell.setOrderDate(orderDate);
            }
            String orderStatus = currentOrder.getOrder_status();
            if (orderStatus != null) {
                // The server status is compared with a string resource holding that status value
                // and replaced by a display string; a status matching none of the five branches
                // leaves whatever label the recycled cell already showed.
                if (mMainActivity.getString(R.string.order_status_cancel).equals(orderStatus)) {

                    cell.setOrderStatus(mMainActivity.getString(R.string.common_cancel));
                } else if (mMainActivity.getString(R.string.order_status_paid).equals(orderStatus)) {

                    cell.setOrderStatus(mMainActivity.getString(R.string.paid));
                } else if (mMainActivity.getString(R.string.order_status_shipped).equals(orderStatus)) {

                    cell.setOrderStatus(mMainActivity.getString(R.string.shipped));
                } else if (mMainActivity.getString(R.string.order_status_received).equals(orderStatus)) {

                    cell.setOrderStatus(mMainActivity.getString(R.string.received));
                } else if (mMainActivity.getString(R.string.order_status_payment_failed).equals(orderStatus)) {

                    cell.setOrderStatus(mMainActivity.getString(R.string.payment_failed));
                }
            }
            Date shipDate = currentOrder.getShip_date();
            if (shipDate != null) {
                cell.setDateShipped(shipDate);
            }
        }
        // A fresh listener is attached on every bind so that the captured position always belongs
        // to the row now shown in this cell.
        cell.getDeleteOrderBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapleDialogUtil.showCommonTwoButtonAlert(mMainActivity,
                        mMainActivity.getString(R.string.wish_confirm_delete),
                        mMainActivity.getString(R.string.common_cancel),
                        mMainActivity.getString(R.string.common_confirm),
                        new MapleDialogUtil.OnMapleRightBtnListener() {
                            @Override
                            public void clickRightBtn() {
                                // Reached only after the user presses the right-hand confirm
                                // button of the dialog.
                                callDeleteOrder(position);
                            }
                        });
            }
        });
        //判断要隐藏的类型，在getView中最方便，因为在滑动的时候，都会调用这个方法，这样
        //共用一份代码，就不需要重载其他的方法进行判断了
        if (mShowDeletePosition != -1) {//该应该显示的时候

            // Only one row shows its button; for example, with mShowDeletePosition set to 2, row 2
            // shows it and rows 0, 1 and 3 hide it.
            if (mShowDeletePosition == position) {

                cell.setDeleteVisible();
            } else {

                cell.setDeleteInvisible();
            }
        } else {//不该显示的时候

            cell.setDeleteInvisible();
        }
        return cell;
    }

    //设置那个位置需要显示删除按钮
    public void setShowDeletePosition(int showDeletePosition) {
        // Nothing is redrawn here; the new position takes effect when rows are next bound through
        // getView.
        mShowDeletePosition = showDeletePosition;
    }

    //得到需要显示删除位置信息
    public int getShowDeletePosition() {
        return mShowDeletePosition;
    }

    //给删除指定位置恢复到初始位置
    public void resetShowDeletePosition() {
        mShowDeletePosition = -1;
    }

    //删除指定位置s
    public void removeItem(int position) {
        // The position is cleared first so the delete button does not reappear on the row that
        // shifts into the removed slot.
        resetShowDeletePosition();
        mData.remove(position);
        notifyDataSetChanged();
    }

    //删除订单
    public void callDeleteOrder(final int position) {
        // A new task is built on each call, and the field holds only the latest one; the row
        // position is captured when the task is built.
        mDeleteOrderAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(mMainActivity, true, false) {
            @Override
            protected CommonAO doInBackground(Void aVoid) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException {
                return null;
            }

            @Override
            protected void doOnSuccess(CommonAO commonAO) {

            }
        };
        mDeleteOrderAsyncTask.execute();
    }
}
