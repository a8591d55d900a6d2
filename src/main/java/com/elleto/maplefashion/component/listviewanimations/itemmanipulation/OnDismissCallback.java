/*
 * Callback invoked with list positions, sorted in reverse, when list items are dismissed.
 */
package com.elleto.maplefashion.component.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

public interface OnDismissCallback {

    void onDismiss(final AbsListView listView, final int[] reverseSortedPositions);

}
