/*
 * Adapter for the main menu list, where each row is a MapleMainMenuItemCell with an icon and a
 * name taken from two parallel lists by position. The row count follows the names list alone.
 * setItemName swaps only the names and keeps the icons already given.
 */
package com.elleto.maplefashion.adatper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleMainMenuItemCell;

import java.util.List;

/**
 * 主菜单列表适配器
 * 
 */
public class MainMenuListViewAdapter extends BaseAdapter {
	private MainActivity mMainActivity;

	private List<Integer> mIconResIds;
	private List<String> mItemNames;

	public MainMenuListViewAdapter(MainActivity mainActivity) {
		super();
		this.mMainActivity = mainActivity;
	}

	public void setData(List<Integer> iconResIds, List<String> itemNames) {
		this.mIconResIds = iconResIds;
		this.mItemNames = itemNames;
		notifyDataSetChanged();
	}
	
	public void setItemName(List<String> itemNames) {
		this.mItemNames = itemNames;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null names list gives 0 rows even when icons are set.
		return mItemNames != null ? mItemNames.size() : 0;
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
		// When the icons list is null or shorter than the names, no icon is set for that position,
		// so a recycled cell keeps whatever icon it last showed.
		if (mIconResIds != null && mIconResIds.size() > position) {
			itemCell.setItemIcon(mIconResIds.get(position));
		}
		if (mItemNames != null && mItemNames.size() > position) {
			itemCell.setItemName(mItemNames.get(position));
		}
		return itemCell;
	}

}
