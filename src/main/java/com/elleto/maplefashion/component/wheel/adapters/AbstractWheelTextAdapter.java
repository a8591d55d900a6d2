package com.elleto.maplefashion.component.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the text wheel adapters: keeps the wheel's data set observers and tells them when the
 * rows change. Subclasses build the rows and supply each row's text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;

    private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Text of the row at index.
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * The wheel uses no spacer rows, so an empty row is a blank view.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Tells every registered wheel to rebuild its rows.
     */
    public void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(mObservers)) {
            observer.onChanged();
        }
    }
}
