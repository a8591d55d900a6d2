/*
 * Builds a product detail header from an inflated layout. initView inflates the layout into this
 * LinearLayout, looks up the text views and switches every label and the product name to the
 * Helvetica Neue style, while the content views keep the layout's own font. Callers then fill in
 * the code, name, description, details and model details through the setters, which write straight
 * into the matching content views. Both constructors run the same setup, so the views exist before
 * any setter is called.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;

public class MapleAboutProductHeaderContentCell extends LinearLayout {
	/**
	 * Fields come in label/content pairs: the Tip views keep their captions from the layout, and
	 * only the content views and the product name are changed by the setters.
	 */
	private MapleTextView mTxtCodeTip;
	private MapleTextView mTxtCodeContent;
	
	private MapleTextView mTxtProductName;

	private MapleTextView mTxtDescriptionTip;
	private MapleTextView mTxtDescriptionContent;

	private MapleTextView mTxtDetailsTip;
	private MapleTextView mTxtDetailsContent;

	private MapleTextView mTxtModelDetailsTip;
	private MapleTextView mTxtModelDetailsContent;

	private MapleTextView mTxtWashInstructionTip;

	public MapleAboutProductHeaderContentCell(Context context) {
		super(context);
		init();
	}
	public MapleAboutProductHeaderContentCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init() {
		initView();
		initData();
		initListener();
	}
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this view, which is
		// why the findViewById calls below can find them.
		inflater.inflate(R.layout.view_about_product_header_content_cell, this);

		mTxtCodeTip = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtCodeTip);
		mTxtCodeTip.changeFontStyleForHelveticaNeue(true);
		mTxtCodeContent = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtCodeContent);

		mTxtProductName = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtProductName);
		mTxtProductName.changeFontStyleForHelveticaNeue(true);
		
		mTxtDescriptionTip = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtDescriptionTip);
		mTxtDescriptionTip.changeFontStyleForHelveticaNeue(true);
		mTxtDescriptionContent = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtDescriptionContent);

		mTxtDetailsTip = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtDetailsTip);
		mTxtDetailsTip.changeFontStyleForHelveticaNeue(true);
		mTxtDetailsContent = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtDetailsContent);

		mTxtModelDetailsTip = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtModelDetailsTip);
		mTxtModelDetailsTip.changeFontStyleForHelveticaNeue(true);
		mTxtModelDetailsContent = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtModelDetailsContent);

		mTxtWashInstructionTip = (MapleTextView) findViewById(R.id.view_about_product_header_content_cell_mTxtWashInstructionTip);
		mTxtWashInstructionTip.changeFontStyleForHelveticaNeue(true);
	}
	private void initData() {

	}
	private void initListener() {

	}

	public void setCode(int code) {
		// The code is shown as plain decimal text, so 40213 becomes "40213", with no padding or
		// grouping.
		mTxtCodeContent.setText(new StringBuilder(String.valueOf(code)).toString());
	}
	public void setProductName(String productName) {
		mTxtProductName.setText(productName);
	}
	public void setDescription(String description) {
		mTxtDescriptionContent.setText(description);
	}
	public void setDetails(String details) {
		mTxtDetailsContent.setText(details);
	}
	public void setModelDetails(String modelDetails) {
		mTxtModelDetailsContent.setText(modelDetails);
	}

}
