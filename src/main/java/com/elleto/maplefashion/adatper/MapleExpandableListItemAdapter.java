/*
 * Expandable menu adapter whose title rows show a parent catalogue's thumbnail, name and an arrow,
 * and whose content rows are nested ListViews of that parent's subcatalogues. The parent and sub
 * lists given to setData are matched by position. A parent without subcatalogues opens its product
 * grid directly when tapped. A parent with subcatalogues leaves the tap to the list and shows the
 * arrow instead. getView wraps the base class's view so the arrow's selected state follows whether
 * the content part is visible.
 */
package com.elleto.maplefashion.adatper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleMainMenuBitmapItemCell;
import com.elleto.maplefashion.component.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.products.ProductGridFragment;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO.Catalogue;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.List;

/**
 * 可展开的ListViewItem的适配器
 * 
 */
public class MapleExpandableListItemAdapter extends ExpandableListItemAdapter<Integer> {
	private MainActivity mMainActivity;

	private List<Catalogue> mParentCatalogues;
	/**
	 * Indexed in parallel with mParentCatalogues: entry i holds the subcatalogues of parent i.
	 */
	private List<List<Catalogue>> mSubProducts;

	public MapleExpandableListItemAdapter(MainActivity mainActivity, List<Integer> items) {
		super(mainActivity, R.layout.view_expandablelistitem_cell,
				R.id.view_expandablelistitem_cell_parent, R.id.view_expandablelistitem_cell_content,
				items);
		this.mMainActivity = mainActivity;
	}

	public void setData(List<Catalogue> parentCatalogues, List<List<Catalogue>> subProducts) {
		this.mParentCatalogues = parentCatalogues;
		this.mSubProducts = subProducts;
		notifyDataSetChanged();
	}

	public int getTitleCount() {
		return mParentCatalogues != null ? mParentCatalogues.size() : 0;
	}

	private int getCOntentCount() {
		return 0;
	}

	@Override
	public View getTitleView(int position, View convertView, ViewGroup parent) {
		MapleMainMenuBitmapItemCell itemCell = null;
		if (convertView == null) {
			itemCell = new MapleMainMenuBitmapItemCell(mMainActivity);
		} else {
			itemCell = (MapleMainMenuBitmapItemCell) convertView;
		}
		if (mParentCatalogues != null && position < mParentCatalogues.size()) {
			final Catalogue currentCatalogue = mParentCatalogues.get(position);
			String url = currentCatalogue.getThumbnail();
			if (url != null) {
				itemCell.setItemIcon(url);
			}
			String name = currentCatalogue.getName();
			if (name != null) {
				itemCell.setItemName(name);
			}
			
			// Assumes setData gave an entry here for every parent position, since this lookup has
			// no null or size check.
			List<Catalogue> catalogues = mSubProducts.get(position);
			if (catalogues != null && catalogues.size() >0) {
				itemCell.showArrow(true);
				// The order matters: setting a click listener, even a null one, makes an Android
				// view clickable, so setClickable(false) must come after it for the tap to pass
				// through to the list.
				itemCell.setOnClickListener(null);
				itemCell.setClickable(false);
			}else{
				itemCell.showArrow(false);
				// The catalogue rides on the cell's tag so the single shared listener can tell
				// which cell was tapped.
				itemCell.setTag(currentCatalogue);
				itemCell.setOnClickListener(mCellOnClickListener);
			}
		}

		return itemCell;
	}

	/**
	 * One listener serves every direct-open title cell, reading the catalogue from the tapped
	 * view's tag and opening a ProductGridFragment with its id.
	 */
	private View.OnClickListener mCellOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Catalogue currentCatalogue = (Catalogue) v.getTag();
			Bundle extrasBundle = new Bundle();
			extrasBundle.putInt("EXTRAS_CATALOGUE_ID", currentCatalogue.getId());
			extrasBundle.putString("EXTRAS_BUNDLE_CONTENT_EXTRAS", "EXTRAS_CATALOGUE_ID");
			MapleFragment rootFragment = new ProductGridFragment();
			rootFragment.setArguments(extrasBundle);
			mMainActivity.setNavigationRootFragment(rootFragment);
		}
	};
	
	@Override
	public View getContentView(int position, View convertView, ViewGroup parent) {
		ListView subListView = null;
		// A new nested ListView starts at full width and zero height, without dividers.
		if (convertView == null) {
			subListView = new ListView(mMainActivity);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 0);
			subListView.setLayoutParams(layoutParams);
			subListView.setDividerHeight(0);
		} else {
			subListView = (ListView) convertView;
		}

		// A fresh sub adapter is attached on every call, including for a recycled ListView, so the
		// rows always match this position's subcatalogues.
		MapleExpandableSubListViewAdapter tempAdapter = new MapleExpandableSubListViewAdapter(mMainActivity);
		subListView.setAdapter(tempAdapter);
		if (mSubProducts != null && mSubProducts.size() > position) {
			tempAdapter.setData(mSubProducts.get(position));
		}
		
		// Called only after the data is set, so the measurement sees this position's rows.
		MapleUtil.setListViewHeightBasedOnChildren(subListView);
		return subListView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		MapleExpandableListItemAdapter.ViewHolder viewHolder = (MapleExpandableListItemAdapter.ViewHolder)view.getTag();
		// The content part being visible is taken to mean the item is expanded.
		boolean isExpanded = viewHolder.contentParent.getVisibility() == View.VISIBLE;
		
		MapleMainMenuBitmapItemCell itemCell = (MapleMainMenuBitmapItemCell) viewHolder.getTitleView();
		itemCell.selectedArrow(isExpanded);
		return view;
	}
}
