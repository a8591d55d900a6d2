/*
 * Adapter for the nested sub-menu lists inside expanded items, where each row is a sub-menu-styled
 * MapleMainMenuItemCell naming one subcatalogue. Tapping a row makes a new ProductGridFragment,
 * carrying that catalogue's id, the navigation root of MainActivity. Only the first row shows its
 * top line.
 */
package com.elleto.maplefashion.adatper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleMainMenuItemCell;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO.Catalogue;

import java.util.List;

/**
 * 带展开Item类表的子列表适配器.
 * 
 */
public class MapleExpandableSubListViewAdapter extends BaseAdapter {
	private MainActivity mMainActivity;

	private List<Catalogue> mCatalogues;

	public MapleExpandableSubListViewAdapter(MainActivity mainActivity) {
		super();
		mMainActivity = mainActivity;
	}

	public void setData(List<Catalogue> catalogues) {
		mCatalogues = catalogues;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no catalogues set, the sub list has no rows.
		return mCatalogues != null ? mCatalogues.size() : 0;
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
		MapleMainMenuItemCell itemCell = null;
		if (convertView == null) {
			itemCell = new MapleMainMenuItemCell(mMainActivity);
		} else {
			itemCell = (MapleMainMenuItemCell) convertView;
		}

		itemCell.subMenuStyle();
		// Set on both branches because cells are recycled: a cell that was row 0 must hide its
		// line again when reused for a later row.
		if (position == 0) {
			itemCell.setTopLineHidden(false);
		} else {
			itemCell.setTopLineHidden(true);
		}
		Catalogue currentCatalogue = mCatalogues.get(position);
		if (mCatalogues != null && mCatalogues.size() > position) {
			itemCell.setItemName(currentCatalogue.getName());
			// 把相关的内容保存下来。
			itemCell.setTag(currentCatalogue);
			itemCell.setOnClickListener(mCellOnClickListener);
		}
		return itemCell;
	}

	/**
	 * Shared by all rows, it reads the catalogue stored on the tapped view's tag, so rows need no
	 * listener of their own.
	 */
	private View.OnClickListener mCellOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Catalogue currentCatalogue = (Catalogue) v.getTag();
			Bundle extrasBundle = new Bundle();
			extrasBundle.putInt("EXTRAS_CATALOGUE_ID",
					currentCatalogue.getId());
			extrasBundle.putString(
					"EXTRAS_BUNDLE_CONTENT_EXTRAS",
					"EXTRAS_CATALOGUE_ID");
			MapleFragment rootFragment = new ProductGridFragment();
			rootFragment.setArguments(extrasBundle);
			mMainActivity.setNavigationRootFragment(rootFragment);
		}
	};
}
