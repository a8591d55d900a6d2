package com.elleto.maplefashion.component.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {

	/** Gets items count */
    public int getItemsCount();
    
    /**
     * Get a view for an item in the adapter 
     *
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * Get a view empty item in the adapter 
     *
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /** 
     * Register an observer that is called when changes happen to the data used by this adapter
     *
     * @param observer the object that gets notified when the data set changes
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this
     *
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
