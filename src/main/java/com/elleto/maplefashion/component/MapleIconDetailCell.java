/*
 * Compound row that shows an icon beside a text label, both read from the ItemIconDetail styleable
 * attributes when the view is inflated. The shorter constructors chain down to the three-argument
 * one. It stores the attribute values in fields before inflating the child layout, so initViews
 * can apply them at once. The two public setters can later replace the icon or the label and its
 * colour.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

public class MapleIconDetailCell extends RelativeLayout {
    private int iconImage;
    private String labelText;
    private Integer labelColor;

    private ImageView mImgVIcon;
    private MapleTextView mTxtLabel;

    public MapleIconDetailCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Get the attributes
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemIconDetail);

        // Attribute index 0 is read as the icon resource, index 1 as the label text and index 2 as
        // the colour; -1 is the fallback icon id when the attribute is absent.
        iconImage = ta.getResourceId(0, -1);
        labelText = ta.getString(1);

        // The colour is read as a plain integer with 0 as fallback and is passed unchanged to
        // setTextColor.
        labelColor = ta.getInteger(2, 0);
        // Recycling hands the TypedArray back to the framework, so it must come after every read
        // above.
        ta.recycle();

        // Init the views
        initViews();
    }

    public MapleIconDetailCell(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapleIconDetailCell(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout attached to this view, then looks up the icon and label children; the
     * public setters depend on these lookups being done.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_icon_detail_cell, this, true);

        mImgVIcon = (ImageView) view.findViewById(R.id.view_icon_detail_cell_mImgVIcon);
        mTxtLabel = (MapleTextView) view.findViewById(R.id.view_icon_detail_cell_mTxtLabel);

        mTxtLabel.changeFontStyleForHelveticaNeue(true);
        // Applies the values stored by the constructor; a null label from getString leaves the
        // text empty.
        setIconImage(iconImage);
        setIconILabel(labelText, labelColor);
    }

    /**
     * Set the Icon image
     *
     * @param resId
     */
    public void setIconImage(int resId) {
        mImgVIcon.setImageResource(resId);
    }

    /**
     * Set the content label
     *
     * @param text
     */
    public void setIconILabel(String text, int color) {
        mTxtLabel.setText(text);
        mTxtLabel.setTextColor(color);
    }
}
