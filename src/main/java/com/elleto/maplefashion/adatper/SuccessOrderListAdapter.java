/*
 * Shows the detail lines of an order in read-only MapleSuccessOrderListCell views. Only the first
 * row is given showProductItem(true), and each text field is set from a Detail only when its value
 * is non-null.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleSuccessOrderListCell;
import com.elleto.maplefashion.pojo.ao.ComputingOrderAO;

import java.util.List;

public class SuccessOrderListAdapter extends BaseAdapter {

    private MainActivity mMainActivity;
    /**
     * Set only through setData; a null list gives zero rows.
     */
    private List<ComputingOrderAO.Order.Detail> mData;
	
    public SuccessOrderListAdapter(final MainActivity activity) {
        this.mMainActivity = activity;
    }
    
    public void setData(final List<ComputingOrderAO.Order.Detail> data) {
    	this.mData = data;
    	this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        MapleSuccessOrderListCell cell;
        if (convertView == null) {
            cell = new MapleSuccessOrderListCell(this.mMainActivity);
        } else {
            cell = (MapleSuccessOrderListCell) convertView;
        }
        
    	ComputingOrderAO.Order.Detail currentDetail = mData.get(position);
    	
    	// The flag depends on position, not on the data, so it is reset on every bind of a
    	// recycled cell.
    	if (position == 0) {
    		cell.showProductItem(true);
    	} else {
    		cell.showProductItem(false);
    	}
    	
    	// A null detail still gets the first-row flag set but no text.
    	if (currentDetail != null) {
    		if (currentDetail.getName() != null) {
    			cell.setProductName(currentDetail.getName());
    		}
    		if (currentDetail.getAmount() != null) {
    			// The amount object is turned into text with toString.
    			cell.setProductAmount(currentDetail.getAmount().toString());
    		}
    		if (currentDetail.getComplete_code() != null) {
    			// Only the part before the first hyphen is shown. For example, "A12-M-3" displays
    			// "A12", and a code with no hyphen displays whole.
    			final String strIdCode = currentDetail.getComplete_code().split("-")[0];
    			cell.setProductCode(strIdCode);
    		}
    		if (currentDetail.getSize_name() != null) {
    			cell.setProductSize(currentDetail.getSize_name());
    		}
    	}
    	
        return cell;
    }

}
