/*
 * Grid adapter that binds each ProductAO to a MapleProductGridCell, showing its thumbnail, name,
 * id, price and a "new" label. getItem and getItemId return fixed placeholders. A grid with no
 * data set has no cells.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleProductGridCell;
import com.elleto.maplefashion.pojo.ao.ProductAO;

import java.util.List;

/**
 * 产品网格样式的适配器
 * 
 */
public class ProductGridAdapter extends BaseAdapter {
	private MainActivity mMainActivity;
	private List<ProductAO> mData;

	public ProductGridAdapter(MainActivity mainActivity) {
		super();
		mMainActivity = mainActivity;
	}

	public List<ProductAO> getData() {
		return mData;
	}

	public void setData(List<ProductAO> data) {
		mData = data;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MapleProductGridCell cell = null;
		if (convertView == null) {
			cell = new MapleProductGridCell(mMainActivity);
		} else {
			cell = (MapleProductGridCell) convertView;
		}
		// All fields are reset before binding so a recycled cell never shows the previous
		// product's values when this position has no product.
		cell.setPhoto("");
		cell.setProductName("");
		cell.setProductCode(0);
		cell.setProductPrice(0);
		if (mData != null && mData.size() > position) {
			ProductAO currentProduct = mData.get(position);
			cell.setPhoto(currentProduct.getThumbnail());
			cell.setProductName(currentProduct.getName());
			cell.setProductCode(currentProduct.getId());
			cell.setProductPrice(currentProduct.getPrice());
			
			boolean isNew = currentProduct.isCkbNew();
			// Both branches set the label, so a recycled cell doesn't keep the label of the
			// product it showed before.
			if (isNew) {
				cell.setLabel(R.drawable.icon_new);
			}else {
				cell.setLabel(0);
			}
		}
		return cell;
	}

}
