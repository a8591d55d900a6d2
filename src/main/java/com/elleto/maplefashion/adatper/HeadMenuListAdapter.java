/*
 * Fills the head menu list with one gray, centered text cell per catalogue. Tapping a cell hides
 * the head menu and makes a new ProductGridFragment, carrying that catalogue's id, the navigation
 * root of MainActivity. getItem and getItemId return fixed placeholders, so callers rely on the
 * clicks wired in getView rather than on item lookups.
 */
package com.elleto.maplefashion.adatper;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO.Catalogue;

import java.util.List;

/**
 * 头部菜单listView子视图适配器
 * 
 */
public class HeadMenuListAdapter extends BaseAdapter {
	private MainActivity mMainActivity;
	private List<Catalogue> mData;

	public HeadMenuListAdapter(MainActivity mainActivity) {
		super();
		mMainActivity = mainActivity;
	}

	public List<Catalogue> getData() {
		return mData;
	}

	public void setData(List<Catalogue> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no data set yet, the list shows no rows.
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
		MapleTextView cell = null;
		if (convertView == null) {
			cell = new MapleTextView(mMainActivity);

		} else {
			// The cast assumes this list only ever recycles the MapleTextView cells created above.
			cell = (MapleTextView) convertView;
		}
		Log.i("", "---position---" + position);
		// Kept final so the click listener below captures this row's catalogue. A fresh listener
		// is set on every bind, so a recycled cell opens the catalogue it now shows.
		final Catalogue cat = mData.get(position);
		cell.changeFontStyleForHelveticaNeue(true);
		cell.setTextColor(Color.GRAY);
		cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		cell.setText(cat.getName());
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundResource(R.drawable.bg_head_menu_item);
		cell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMainActivity.hideHeadMenuView();
				Bundle extrasBundle = new Bundle();
				extrasBundle.putInt("EXTRAS_CATALOGUE_ID", cat.getId());
				// The value is the very key the id was stored under on the previous line, telling
				// the fragment which extra holds its content.
				extrasBundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_CATALOGUE_ID");
				MapleFragment rootFragment = new ProductGridFragment();
				rootFragment.setArguments(extrasBundle);
				mMainActivity.setNavigationRootFragment(rootFragment);
			}
		});
		return cell;
	}

}
