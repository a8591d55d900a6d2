package com.elleto.maplefashion.component.verticalviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter type taken by VerticalViewPager. It keeps the PagerAdapter contract unchanged; the pager
 * follows count changes through the public data set observer.
 */
public abstract class MaplePagerAdapter extends PagerAdapter {
}
