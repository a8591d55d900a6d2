package com.elleto.maplefashion.component.listviewanimations.swinginadapters.prepared;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elleto.maplefashion.component.listviewanimations.swinginadapters.AnimationAdapter;

/**
 * {@link com.elleto.maplefashion.component.listviewanimations.swinginadapters.AnimationAdapter} that supplies no
 * animators of its own.
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {

    /**
     * Creates a new instance wrapping a BaseAdapter.
     *
     * @param baseAdapter The BaseAdapter.
     */
    public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        // An empty array means this adapter adds no animators of its own.
        return new Animator[0];
    }

    @Override
    protected long getAnimationDelayMillis() {
        // Delay in milliseconds passed to the base adapter.
        return 100;
    }

    @Override
    protected long getAnimationDurationMillis() {
        // Duration in milliseconds passed to the base adapter.
        return 300;
    }

}
