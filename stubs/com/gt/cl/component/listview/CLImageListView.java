// Small replacement for the maker's common library (com.gt.cl), which isn't available.
package com.gt.cl.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose rows show images. The rows here load their own images, so with auto loading
 * on, sendScrollStatusMsg only asks the visible rows to redraw.
 */
public class CLImageListView extends ListView {

	private boolean mIsAutoLoadImage;

	public CLImageListView(Context context) {
		super(context);
	}

	public CLImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CLImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setIsAutoLoadImage(boolean isAutoLoadImage) {
		mIsAutoLoadImage = isAutoLoadImage;
	}

	/** Reports the visible range after the data or the scroll position changed. */
	public void sendScrollStatusMsg(int firstVisibleItem, int visibleItemCount) {
		if (mIsAutoLoadImage) {
			for (int i = 0; i < visibleItemCount && i < getChildCount(); i++) {
				getChildAt(i).invalidate();
			}
		}
	}

	/** Scroll events of the list, with a callback once scrolling has settled. */
	public interface OnListViewScrollListener {
		void onScrollWidthDelay(int firstVisibleItem, int visibleItemCount);

		void onScrollStateChanged(AbsListView view, int scrollState);

		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
