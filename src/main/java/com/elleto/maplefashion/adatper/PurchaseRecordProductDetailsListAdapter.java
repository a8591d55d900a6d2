/*
 * Lists the line items of one order in a list view, with one detail cell per item showing its
 * photo, quantity, name, product code, size, color and total price. setData replaces the list and
 * refreshes it. getView reuses recycled cells and copies across only the fields that are non-null.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MaplePurchaseRecordProductDetailsCell;
import com.elleto.maplefashion.pojo.ao.OrderListAO;

import java.util.List;

public class PurchaseRecordProductDetailsListAdapter extends BaseAdapter {

    //MainActivity
    private MainActivity mMainActivity;
    //数据源
    private List<OrderListAO.Order.Detail> mData;

    public PurchaseRecordProductDetailsListAdapter( MainActivity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public void setData(List<OrderListAO.Order.Detail> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<OrderListAO.Order.Detail> getData() {
        return mData != null ? mData : null;
    }

    @Override
    public int getCount() {
        // Null data counts as empty, so no rows are drawn.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MaplePurchaseRecordProductDetailsCell cell;
        if (convertView == null) {
            cell = new MaplePurchaseRecordProductDetailsCell(mMainActivity);
        } else {
            cell = (MaplePurchaseRecordProductDetailsCell) convertView;
        }
        // Each field is set only when non-null, so a recycled cell keeps the previous item's value
        // for any field that is missing here.
        if (mData != null) {
            OrderListAO.Order.Detail currentDetail = mData.get(position);
            String productPhotoUrl = currentDetail.getThumbnail();
            if (productPhotoUrl != null) {

                cell.setProductPhoto(productPhotoUrl);
            }
            Integer productAmount = currentDetail.getAmount();
            if (productAmount != null) {

                cell.setProductAmount(productAmount);
            }
            String productName = currentDetail.getName();
            if (productName != null) {

                cell.setProductName(productName);
            }
            String productCompleteCode = currentDetail.getComplete_code();
            if (productCompleteCode != null) {

                // Only the text before the first hyphen is shown; for example, "A123-RED-M" shows
                // as "A123", and a code without a hyphen is shown whole.
                cell.setProductCode(productCompleteCode.split("-")[0]);
            }
            String productSize = currentDetail.getSize_name();
            if (productSize != null) {

                cell.setProductSize(productSize);
            }
            String productColor = currentDetail.getColor_name();
            if (productColor != null) {

                cell.setProductColor(productColor);
            }
            Float productTotalPrice = currentDetail.getTotal();
            if (productTotalPrice != null) {

                cell.setProductTotalPrice(productTotalPrice);
            }
        }
        return cell;
    }

}
