/*
 * Decorates another BaseAdapter. Counts, items and ids are forwarded to it, and its change
 * notifications are relayed so a list bound to this wrapper refreshes. Row views come from the
 * wrapped adapter. The first time a position beyond all earlier ones is drawn, the view starts
 * transparent and plays the subclass's animators together with a fade to full opacity, using the
 * subclass's delay and duration.
 */
package com.elleto.maplefashion.component.listviewanimations.swinginadapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a BaseAdapter and fades each row in, together with the subclass's animators, the first
 * time its position is shown, after the subclass's delay.
 */
public abstract class AnimationAdapter extends BaseAdapter {
    private final BaseAdapter mDecoratedBaseAdapter;
    /**
     * The highest position animated so far; it starts at -1 so that position 0 animates. It is
     * never reset, so rows shown after a data change animate only if they lie past this mark.
     */
    private int mLastAnimatedPosition = -1;

    public AnimationAdapter(BaseAdapter baseAdapter) {
        this.mDecoratedBaseAdapter = baseAdapter;
        // Without this relay, a list attached to the wrapper would not learn of changes made to
        // the wrapped adapter.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public abstract Animator[] getAnimators(ViewGroup parent, View view);

    protected abstract long getAnimationDelayMillis();

    protected abstract long getAnimationDurationMillis();

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        // For example, after positions 0 to 5 have animated, showing position 3 again skips this
        // block, while position 6 runs it.
        if (position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            view.setAlpha(0f);
            List<Animator> animators = new ArrayList<Animator>();
            for (Animator animator : getAnimators(parent, view)) {
                animators.add(animator);
            }
            animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setStartDelay(getAnimationDelayMillis());
            // Applies to every animator in the set, overriding each one's own duration.
            set.setDuration(getAnimationDurationMillis());
            set.start();
        }
        return view;
    }
}
