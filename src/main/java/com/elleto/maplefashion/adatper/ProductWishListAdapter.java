/*
 * Shows the user's wish list in a list view, where one row at a time can reveal a delete button
 * that, once confirmed, removes the wish on the server and then locally. setData and removeItem
 * both tell an optional OnDateChangeListener whether the list is now empty. getView binds each
 * wish and wires its delete button to a two-button dialog whose right button starts
 * callDeleteMessage. That task's background step reads the logged-in member's email and session
 * code and calls APIManager; its success step removes the wish by finding the same object again,
 * not by its old position.
 */
package com.elleto.maplefashion.adatper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleAlertDialog;
import com.elleto.maplefashion.component.MapleWishListCell;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.pojo.ao.WishListAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ProductWishListAdapter extends BaseAdapter {

    private MainActivity mMainActivity;

    private List<WishListAO.Wish> mData;

    //显示删除按钮的条目位置，-1表示不显示
    private int mShowDeletePosition = -1;
    //弹框
    private MapleAlertDialog deleteAlertDialog;

    /**
     * Holds the most recent delete task; each call to callDeleteMessage replaces it.
     */
    private MapleAsyncTask<Void, Void, CommonAO> mDeleteMessageAsyncTask;
    //收藏数量改变的监听器
    private ProductWishListAdapter.OnDateChangeListener onDateChangeListener;

    public ProductWishListAdapter(MainActivity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public List<WishListAO.Wish> getData() {
        return mData;
    }

    public void setData(List<WishListAO.Wish> data) {
        // Only the reference is kept, so removeItem removes entries from this same list.
        mData = data;
        notifyDataSetChanged();
        if (onDateChangeListener != null) {
            // Reports emptiness after the refresh; for example, an empty list passes true.
            onDateChangeListener.onDataChange(mData.size() == 0);
        }
    }

    @Override
    public int getCount() {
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
        MapleWishListCell cell;
        if (convertView == null) {
            cell = new MapleWishListCell(mMainActivity);
        } else {
            cell = (MapleWishListCell) convertView;
        }
        Log.i("", "---position---" + position);

        // Every wish field is set unconditionally, so each bind overwrites whatever a recycled
        // cell showed.
        WishListAO.Wish wish = mData.get(position);
        cell.setPhoto(wish.getImage());
        cell.setProductName(wish.getProdName());
        cell.setCode(wish.getProduct_id());
        cell.setPrice(wish.getPrice());
        cell.getDeleteWishButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a dialog is showing; both buttons clear the field so the
                // next tap can open a new dialog.
                if (deleteAlertDialog == null) {
                    deleteAlertDialog = MapleDialogUtil.showTwoButtonAlert(mMainActivity,
                            mMainActivity.getString(R.string.wish_confirm_delete),
                            mMainActivity.getString(R.string.common_cancel),
                            mMainActivity.getString(R.string.common_confirm),
                            new MapleDialogUtil.OnMapleLeftBtnListener() {
                                @Override
                                public void clickLeftBtn() {
                                    deleteAlertDialog = null;
                                }
                            }, new MapleDialogUtil.OnMapleRightBtnListener() {
                                @Override
                                public void clickRightBtn() {
                                    // The position captured at bind time selects the wish to
                                    // delete; the dialog field is then cleared.
                                    callDeleteMessage(position);
                                    deleteAlertDialog = null;
                                }
                            });
                }
            }
        });
        //判断要隐藏的类型，在getView中最方便，因为在滑动的时候，都会调用这个方法，这样
        //共用一份代码，就不需要重载其他的方法进行判断了
        if (mShowDeletePosition != -1) {//该应该显示的时候

            // Only the chosen row shows its delete button, and every other row, including recycled
            // cells, is hidden again.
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
        resetShowDeletePosition();
        // The position is cleared before removal so that no shifted row inherits a visible delete
        // button.
        mData.remove(position);
        notifyDataSetChanged();
        if (onDateChangeListener != null) {
            // Passes true once the last wish has been removed.
            onDateChangeListener.onDataChange(mData.size() == 0);
        }
    }

    public void callDeleteMessage(final int position) {
        // The wish object is resolved now, not when the request finishes, so the request stays
        // tied to this item even if rows shift meanwhile.
        final WishListAO.Wish targetWish = mData.get(position);
        mDeleteMessageAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(mMainActivity, true, true) {
            @Override
            protected CommonAO doInBackground(Void aVoid) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
                // The wish was taken from the list when the delete was requested.
                Integer productId = targetWish.getProduct_id();

                String member_id = null;
                String session_code = null;
                // Returns null without contacting the server when there is no logged-in user,
                // account, member email or session code; a null result falls into the failure
                // branch of doOnSuccess.
                UserInfoPO userInfoPO = mMainActivity.getUserInfoForLoggedIn();
                if (userInfoPO == null) return null;
                AccountAO accountAO = userInfoPO.getAccount();
                if (accountAO == null) return null;
                AccountAO.Member member = accountAO.getMember();
                if (member != null) {
                    member_id = member.getEmail();
                    session_code = member.getSession_code();
                }
                if (member_id == null || session_code == null) return null;
                return APIManager.getInstance().deleteWishList(member_id, session_code, productId);
            }

            @Override
            protected void doOnSuccess(CommonAO commonAO) {
                // A status of "0" is taken as success; any other status, or a null result, shows
                // the failure tip.
                if (commonAO != null && commonAO.getStatus().equals("0")) {
                    // The wish is looked up again because the list may have changed while the
                    // request ran; if it is gone, indexOf gives -1 and nothing is removed.
                    int index = mData.indexOf(targetWish);
                    if (index >= 0) {
                        removeItem(index);
                    }
                } else {
                    MapleDialogUtil.showCommonSingleAlert(mMainActivity, mMainActivity.getString(R.string.delete_wish_fail_tip));
                }

            }
        };
        mDeleteMessageAsyncTask.execute();
    }

    public void setOnDateChangeListener(OnDateChangeListener onDateChangeListener) {
        // Set this before setData to receive the first emptiness callback.
        this.onDateChangeListener = onDateChangeListener;
    }

    public interface OnDateChangeListener {
        /**
         * isAllRead is true when the list holds no wishes.
         */
        void onDataChange(boolean isAllRead);
    }
}
