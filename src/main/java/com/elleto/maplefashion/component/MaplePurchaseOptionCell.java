/*
 * Runs a product purchase panel with colour swatches, size chips, a quantity stepper of 1 to 100,
 * price texts, and wish-list, share and buy buttons. Callers fill it with setColors and setSizes,
 * then call setDefaultSelect. Every swatch and chip is a FrameLayout whose child id 1 is the
 * selectable view and whose child id 2 is an overlay; other methods read the overlay's visibility
 * as "unavailable". Picking a colour shows only that colour's chips, and picking a size records
 * the size's special price. Buy checks colour, size and stock, then passes the quantity and the
 * size's complete code to BuyOptionBtnOnClickListener.
 */
package com.elleto.maplefashion.component;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO.Product;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO.Product.Color;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.gt.ga.v2.GAManager;

/**
 * @description 选择颜色，大小，购买数量
 */
public class MaplePurchaseOptionCell extends LinearLayout implements OnClickListener {

	private MapleTextView mTxtProductCode, mTxtColorTip, mTxtSizeTip, mTxtQtyTip, mEditNumber, mTxtPrice, mTxtPrice2, mTxtSpecialOffer2, mTxtBuy;
	private LinearLayout mTxtColorLayout, mTxtSizeLayout;
	private ImageView mBtnReduceSign, mBtnPlusSign, mBtnWishList, mBtnShare, mImgVDelLine;
	/**
	 * Unit price for the main price line; the total shown is this times the quantity.
	 */
	private float mUnitPrice;
	/**
	 * Boxed so that null means "not set". A null special offer also makes setPrice2 show a
	 * quantity total rather than a unit price.
	 */
	private Float mUnitPrice2, mUnitSpecialOffer;
	private BuyOptionBtnOnClickListener mBuyOptionOnClickListener;
	/**
	 * Kept by setSizes and cleared by removeAllData.
	 */
	private Map<Product.Color, List<Product.Color.Size>> mAllSizes;
	private Product.Color mSelectColor;
	/**
	 * Trimmed text of the selected size chip. It stays null until a size is picked, and
	 * selectColor resets it on each colour change.
	 */
	private String mSelectSize;
	private ColorOnChangeListener mColorOnChangeListener;
	private SizeOnChangeListener mSizeOnChangeListener;
	/**
	 * Category for the analytics event sent in selectSize; null is sent as an empty category.
	 */
	private String mPageViewStr;

	public MaplePurchaseOptionCell(Context context) {
		super(context);
		init();
	}

	public MaplePurchaseOptionCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Views must be found before fonts and listeners are applied to them, so this order is
	 * required.
	 */
	private void init() {
		initView();
		initData();
		initListener();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_purchase_option_cell, this);
		mTxtProductCode = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mTxtProductCode);
		mTxtColorTip = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLColorOptions_mTxtColorTip);
		mTxtColorLayout = (LinearLayout) findViewById(R.id.view_purchase_option_cell_mLLColorOptions_mTxtColorLayout);
		mTxtSizeTip = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLSizeOptions_mTxtSizeTip);
		mTxtSizeLayout = (LinearLayout) findViewById(R.id.view_purchase_option_cell_mLLSizeOptions_mTxtSizeLayout);
		mTxtQtyTip = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLQtyOptions_mTxtQtyTip);
		mBtnReduceSign = (ImageView) findViewById(R.id.view_purchase_option_cell_mLLQtyOptions_mBtnReduceSign);
		mEditNumber = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLQtyOptions_mEditNumber);
		mBtnPlusSign = (ImageView) findViewById(R.id.view_purchase_option_cell_mLLQtyOptions_mBtnPlusSign);
		mTxtPrice2 = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtPrice2);
		mImgVDelLine = (ImageView) findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_Price2_mImgVDelLine);
		mTxtSpecialOffer2 = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtSpecialOffer2);
		mTxtPrice = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtPrice);
		mBtnWishList = (ImageView) findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnWishList);
		mBtnShare = (ImageView) findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnShare);
		mTxtBuy = (MapleTextView) findViewById(R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtVBuy);
	}

	private void initData() {
		mTxtProductCode.changeFontStyleForHelveticaNeue(true);
		mTxtSizeTip.changeFontStyleForHelveticaNeue(true);
		mTxtColorTip.changeFontStyleForHelveticaNeue(true);
		mTxtQtyTip.changeFontStyleForHelveticaNeue(true);
		mEditNumber.changeFontStyleForHelveticaNeue(true);
		mTxtPrice.changeFontStyleForHelveticaNeue(true);
		mTxtPrice2.changeFontStyleForHelveticaNeue(true);
		mTxtSpecialOffer2.changeFontStyleForHelveticaNeue(true);
		mTxtBuy.changeFontStyleForHelveticaNeue(true);
	}

	private void initListener() {
		mBtnReduceSign.setOnClickListener(this);
		mBtnPlusSign.setOnClickListener(this);
		mBtnWishList.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		mTxtBuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click is ignored while MapleUtil.isFastDoubleClick(500) reports true.
		if (!MapleUtil.isFastDoubleClick(500)) {
			int id_v = v.getId();
			if (id_v == R.id.view_purchase_option_cell_mLLQtyOptions_mBtnReduceSign) {
				String number = mEditNumber.getText().toString();
				// The stepper keeps the quantity within 1 to 100, so minus does nothing at 1 and
				// plus does nothing at 100. After each change the price setters run again to
				// redraw totals from the stored unit prices.
				int num = Integer.parseInt(number);
				if (num > 1) {
					mEditNumber.setText(num - 1 + "");
					// setPrice2 must run before setSpecialOffer. It reads mUnitSpecialOffer to
					// choose between a unit and a total display.
					setPrice(mUnitPrice);
					setPrice2(mUnitPrice2);
					setSpecialOffer(mUnitSpecialOffer);
				}
			} else if (id_v == R.id.view_purchase_option_cell_mLLQtyOptions_mBtnPlusSign) {
				String number = mEditNumber.getText().toString();
				int num = Integer.parseInt(number);
				if (num < 100) {
					mEditNumber.setText(num + 1 + "");
					setPrice(mUnitPrice);
					setPrice2(mUnitPrice2);
					setSpecialOffer(mUnitSpecialOffer);
				}
			} else if (id_v == R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnWishList) {
				if (mBuyOptionOnClickListener != null) {
					mBuyOptionOnClickListener.onClickWishListBtnListener();
				}
			} else if (id_v == R.id.view_purchase_option_cell_mLLPriceAndBuy_mBtnShare) {
				if (mBuyOptionOnClickListener != null) {
					mBuyOptionOnClickListener.onClickShareBtnListener();
				}
			} else if (id_v == R.id.view_purchase_option_cell_mLLPriceAndBuy_mTxtVBuy) {
				if (mBuyOptionOnClickListener != null) {
					// Without a colour, buy stops with an alert and the listener is not called.
					if (mSelectColor == null) {
						MapleDialogUtil.showCommonSingleAlert(getContext(), getResources().getString(R.string.select_color));
						return;
					}

					String uniqueID = null;
					if (mSelectSize != null) {
						List<Product.Color.Size> sizeList = mSelectColor.getSizeList();
						String strSeletColorCode = mSelectColor.getColorCode().trim();
						uniqueID = null;
						int inventory = 0;
						// For each size whose trimmed name matches the selection, uniqueID takes
						// the complete code. The stock count is taken only when the code's second
						// "-" segment equals the selected colour code, so each complete code needs
						// at least two segments. When several sizes match, the last one wins.
						for (int i = 0; i < sizeList.size(); i++) {// 根据选中的大小和颜色找出对应商品的编号及库存
							Product.Color.Size size = sizeList.get(i);
							String sizeName = size.getName().trim();
							if (mSelectSize.equals(sizeName)) {
								uniqueID = size.getCompleteCode();
								String[] splitArray = uniqueID.split("-");
								String colorCode = splitArray[1].trim();
								if (colorCode.equals(strSeletColorCode)) {
									inventory = size.getInventory();
								}
							}
						}

						int amount = Integer.parseInt(mEditNumber.getText().toString());
						// Stock stays 0 when no size matched the colour, and this also blocks the
						// purchase. For example, stock 3 with quantity 5 shows an alert of the
						// size name, the stock label and 3.
						if (inventory < 1 || (inventory < amount)) {
							String strInventory = mSelectSize + " " + getResources().getString(R.string.inventory) + " " + inventory;
							MapleDialogUtil.showCommonSingleAlert(getContext(), strInventory);
							return;
						}

						// Only after these checks does the listener receive the quantity and the
						// complete code.
						if (uniqueID != null) {
							mBuyOptionOnClickListener.onClickBuyBtnListener(amount, uniqueID);
						} else {
							MapleDialogUtil.showCommonSingleAlert(getContext(), getResources().getString(R.string.data_error));
						}
					} else {
						MapleDialogUtil.showCommonSingleAlert(getContext(), getResources().getString(R.string.select_size));
					}
				}
			}
		}
	}

	public int getNumber() {
		// Parses the stepper text. This class only ever writes whole numbers there.
		return Integer.parseInt(mEditNumber.getText().toString());
	}

	public void setProductCode(int productCode) {
		String pCode = getResources().getString(R.string.product_code);
		// A code of 0 or less leaves only the label, which removeAllData relies on to clear the
		// field.
		if (productCode > 0) {
			pCode += productCode;
		}
		mTxtProductCode.setText(pCode);
	}

	public void resetNumber(boolean resetNumber) {
		if (resetNumber) {
			mEditNumber.setText("1");
		}
	}

	public void setPrice2(Float price) {
		// A value of null or 0 or less clears the text but keeps the earlier stored unit price.
		// When a special offer is stored, the unit price is shown; otherwise unit times quantity
		// is shown. For example, 200 at quantity 3 shows "HKD 600.00" with no offer and "HKD
		// 200.00" with one. The delete-line view is hidden either way; only setSpecialOffer can
		// show it.
		if (price != null && price > 0) {
			mImgVDelLine.setVisibility(View.GONE);
			mUnitPrice2 = price;
			float totlaPrice = mUnitPrice2;
			if (mUnitSpecialOffer == null) {
				totlaPrice = mUnitPrice2 * getNumber();
			}
			String formatPrice = CLPriceUtil.priceFormat(totlaPrice, "###,##0.00");
			mTxtPrice2.setText("HKD " + formatPrice);
		} else {
			mImgVDelLine.setVisibility(View.GONE);
			mTxtPrice2.setText("");
		}
	}

	public void setSpecialOffer(Float price) {
		// Shows offer times quantity, with no currency prefix, and makes the delete-line view
		// visible. A value of null or 0 or less hides that view and clears the text, but keeps the
		// stored offer.
		if (price != null && price > 0) {
			mImgVDelLine.setVisibility(View.VISIBLE);
			mUnitSpecialOffer = price;
			String formatPrice = CLPriceUtil.priceFormat(mUnitSpecialOffer * getNumber(), "###,##0.00");
			mTxtSpecialOffer2.setText(formatPrice);
		} else {
			mImgVDelLine.setVisibility(View.GONE);
			mTxtSpecialOffer2.setText("");
		}
	}

	public void setPrice(float price) {
		// Always stores the price. For example, 99.5 at quantity 2 is formatted as "199.00" after
		// the price label and "  $".
		mUnitPrice = price;
		String strTotlaPrice = CLPriceUtil.priceFormat(mUnitPrice * getNumber(), "###,##0.00");
		String strPrice = getResources().getString(R.string.price) + "  $" + strTotlaPrice;
		mTxtPrice.setText(strPrice);
	}

	public LinearLayout getSizeLayout() {
		return mTxtSizeLayout;
	}

	public void setColors(List<Product.Color> productColors) {
		// Appends to existing swatches without clearing them, so removeColors should run before a
		// refill. A null list is ignored.
		if (productColors != null) {
			for (int i = 0; i < productColors.size(); i++) {
				Product.Color currentColor = productColors.get(i);
				FrameLayout frameLayout = getColorLayout(currentColor);
				mTxtColorLayout.addView(frameLayout);
			}
		}
	}

	private FrameLayout getColorLayout(Product.Color color) {
		FrameLayout colorFrameLayout = new FrameLayout(getContext());
		// A 44dp square frame with a right margin of 30 raw pixels. Its tag is the colour object
		// that selectColor later reads back.
		LayoutParams flLp = new LayoutParams((int) MapleUtil.dip2px(getContext(), 44), (int) MapleUtil.dip2px(getContext(), 44));
		flLp.gravity = Gravity.CENTER;
		flLp.setMargins(0, 0, 30, 0);
		colorFrameLayout.setLayoutParams(flLp);
		colorFrameLayout.setTag(color);

		MapleSmartImageView colorView = new MapleSmartImageView(getContext());
		// Id 1 marks the swatch image; selectColor toggles its selected state and both listeners
		// read it.
		colorView.setId(1);
		LinearLayout.LayoutParams colorLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		colorView.setLayoutParams(colorLp);
		colorView.setPadding((int) MapleUtil.dip2px(getContext(), 3), (int) MapleUtil.dip2px(getContext(), 3), (int) MapleUtil.dip2px(getContext(), 3), (int) MapleUtil.dip2px(getContext(), 3));
		colorView.setBackgroundResource(R.drawable.sl_btn_color);
		colorView.setScaleType(ScaleType.CENTER_INSIDE);
		String url = color.getImage();
		String filePath = Constants.PATH_LOCAL_IMAGE_CACHE + MapleUtil.toMd5(url.getBytes());
		colorView.setImageUrlForMapleLoadingType(url);

		colorFrameLayout.addView(colorView);

		ImageView imageVnoInventory = new ImageView(getContext());
		// Id 2 marks the "none" overlay that setDefaultSelect checks to find an available colour.
		imageVnoInventory.setId(2);
		LayoutParams imageViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageVnoInventory.setLayoutParams(imageViewLp);
		imageVnoInventory.setImageDrawable(getResources().getDrawable(R.drawable.btn_color_none));

		colorFrameLayout.addView(imageVnoInventory);

		List<Product.Color.Size> colorSizeList = color.getSizeList();
		int totalInventory = 0;
		// The inventories of all sizes are summed. Only a colour with a positive total gets a
		// click listener and a hidden overlay, so a sold-out colour, or one with a null or empty
		// size list, cannot be tapped.
		if (colorSizeList != null && colorSizeList.size() > 0) {

			for (int j = 0; j < colorSizeList.size(); j++) {
				Product.Color.Size currentsize = colorSizeList.get(j);
				int inventory = currentsize.getInventory();
				totalInventory += inventory;
			}

			if (totalInventory > 0) {
				imageVnoInventory.setVisibility(View.GONE);
				colorFrameLayout.setOnClickListener(mColorOnClickListener);
			} else {
				imageVnoInventory.setVisibility(View.VISIBLE);
			}
		} else {
			imageVnoInventory.setVisibility(View.VISIBLE);
		}

		return colorFrameLayout;
	}

	public void removeColors() {
		int size = mTxtColorLayout.getChildCount();
		// Each frame's children are removed before the container is emptied.
		for (int i = 0; i < size; i++) {
			FrameLayout currentFrameLayout = (FrameLayout) mTxtColorLayout.getChildAt(i);
			currentFrameLayout.removeAllViews();
		}
		mTxtColorLayout.removeAllViews();
	}

	public void setSizes(Map<Product.Color, List<Product.Color.Size>> productSizes) {
		// A null map is ignored and leaves mAllSizes unchanged. Each chip is tagged with its map
		// key colour and starts hidden; selectColor later shows only the chips whose tag has the
		// selected colour code.
		if (productSizes != null) {
			mAllSizes = productSizes;
			Iterator<Map.Entry<Product.Color, List<Product.Color.Size>>> iter = productSizes.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Product.Color, List<Product.Color.Size>> entry = iter.next();
				Product.Color currentColor = entry.getKey();
				List<Product.Color.Size> currentSizes = entry.getValue();
				for (int i = 0; i < currentSizes.size(); i++) {
					Product.Color.Size currentSize = currentSizes.get(i);
					String currentSizeName = currentSize.getName();
					FrameLayout currentTxtSize = getSizeLayout(currentSizeName, currentSize);
					currentTxtSize.setTag(currentColor);
					currentTxtSize.setVisibility(View.GONE);
					mTxtSizeLayout.addView(currentTxtSize);
				}
			}
		}
	}

	private FrameLayout getSizeLayout(String sizeName, Product.Color.Size size) {
		FrameLayout sizeFrameLayout = new FrameLayout(getContext());
		// A 40 by 25dp chip. The text child takes id 1 and is the view the size listener is
		// attached to.
		LayoutParams flLp = new LayoutParams((int) MapleUtil.dip2px(getContext(), 40), (int) MapleUtil.dip2px(getContext(), 25));
		flLp.gravity = Gravity.CENTER;
		flLp.setMargins(0, 0, 30, 0);
		sizeFrameLayout.setLayoutParams(flLp);

		MapleTextView textView = new MapleTextView(getContext());
		textView.changeFontStyleForHelveticaNeue(true);
		LinearLayout.LayoutParams txtLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(txtLp);
		textView.setPadding((int) MapleUtil.dip2px(getContext(), 2), 0, (int) MapleUtil.dip2px(getContext(), 2), 0);
		textView.setBackgroundResource(R.drawable.sl_btn_size);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setEllipsize(TruncateAt.MARQUEE);
		textView.setText(sizeName);
		textView.setId(1);

		sizeFrameLayout.addView(textView);

		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
		imageView.setId(2);
		LayoutParams imageLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(imageLp);
		imageView.setImageResource(R.drawable.btn_size_none);
		// The overlay starts visible, so a chip counts as unavailable until selectColor hides the
		// overlay for a size in stock.
		imageView.setVisibility(View.VISIBLE);

		sizeFrameLayout.addView(imageView);

		return sizeFrameLayout;
	}

	public void removeSizes() {
		mTxtSizeLayout.removeAllViews();
	}

	public int setDefaultSelect() {
		// Selects the first swatch whose overlay is not shown, then that colour's first available
		// size, and returns the swatch index. It also returns 0 when no swatch qualifies, which
		// matches the first swatch's index. isShown() is true only when the overlay and all its
		// ancestors are visible.
		int colorChildCount = mTxtColorLayout.getChildCount();
		for (int i = 0; i < colorChildCount; i++) {
			FrameLayout currentColorFrameLayout = (FrameLayout) mTxtColorLayout.getChildAt(i);
			boolean isShown = currentColorFrameLayout.findViewById(2).isShown();
			if (!isShown) {
				selectColor(currentColorFrameLayout);
				setDefaultFirstSize();
				return i;
			}
		}
		return 0;
	}

	/*
	 * color click default set first size which not show
	 */
	private void setDefaultFirstSize() {
		// Reads the overlay's own visibility rather than isShown(). selectColor resets every
		// overlay to visible and hides only those of the chosen colour's sizes in stock, so this
		// picks the first such chip. Before any colour is chosen, every overlay is visible and
		// nothing is picked.
		int sizeChildCount = mTxtSizeLayout.getChildCount();
		for (int j = 0; j < sizeChildCount; j++) {
			FrameLayout currentSizeFrameLayout = (FrameLayout) mTxtSizeLayout.getChildAt(j);
			int visibility = currentSizeFrameLayout.findViewById(2).getVisibility();
			boolean isShown = (visibility == View.VISIBLE);
			if (!isShown) {
				selectSize(currentSizeFrameLayout.findViewById(1));
				break;
			}
		}
	}

	public void removeAllData() {
		// The zero arguments clear the price texts but leave the stored second price and special
		// offer as they were.
		setPrice2(0f);
		setSpecialOffer(0f);
		setProductCode(0);
		resetNumber(true);
		setPrice(0f);
		mUnitPrice = 0f;
		removeSizes();
		mSelectSize = null;
		mAllSizes = null;
		removeColors();
		mSelectColor = null;
	}

	/* color click listener */
	private final OnClickListener mColorOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Read before selectColor changes it. Tapping the colour that is already selected
			// keeps the stored special offer.
			boolean wasSelected = v.findViewById(1).isSelected();
			selectColor(v);
			setPrice2(mUnitPrice2);
			// The special price belongs to a size, and a newly chosen colour has no size selected yet.
			// setDefaultFirstSize below restores it through selectSize.
			if (!wasSelected) {
				mUnitSpecialOffer = null;
			}
			setSpecialOffer(mUnitSpecialOffer);

			if (mColorOnChangeListener != null) {
				// The tapped swatch's index is found by searching the container, because the frame
				// does not store its position.
				int colorChildCount = mTxtColorLayout.getChildCount();
				for (int i = 0; i < colorChildCount; i++) {
					FrameLayout tempColorFrameLayout = (FrameLayout) mTxtColorLayout.getChildAt(i);
					if (tempColorFrameLayout == v) {
						mColorOnChangeListener.onColorChange(i);
					}
				}
			}

			// Runs even when the same colour is tapped again. This moves the size selection back
			// to the first available chip of that colour.
			setDefaultFirstSize();
		}
	};

	/*
	 * color click set size
	 */
	private void selectColor(View v) {
		// Does nothing for an already selected colour. Otherwise it sets the quantity back to 1
		// before setPrice, so the main price shows a single item. The second price and the offer
		// are left to the caller.
		boolean isSelected = v.findViewById(1).isSelected();
		if (!isSelected) {
			mEditNumber.setText("1");
			setPrice(mUnitPrice);
			mSelectSize = null;
			int colorCount = mTxtColorLayout.getChildCount();
			for (int i = 0; i < colorCount; i++) {
				mTxtColorLayout.getChildAt(i).findViewById(1).setSelected(false);
			}

			int sizeCount = mTxtSizeLayout.getChildCount();
			// Every chip is hidden, deselected, stripped of its listener and given a visible
			// overlay, so no chip of a previous colour stays usable.
			for (int j = 0; j < sizeCount; j++) {
				FrameLayout frameLayout = (FrameLayout) mTxtSizeLayout.getChildAt(j);
				frameLayout.findViewById(1).setSelected(false);
				frameLayout.findViewById(1).setOnClickListener(null);
				frameLayout.findViewById(2).setVisibility(View.VISIBLE);
				frameLayout.setVisibility(View.GONE);
			}
			v.findViewById(1).setSelected(true);
			mSelectColor = (Color) v.getTag();
			List<Product.Color.Size> sizeList = mSelectColor.getSizeList();
			// A chip is shown when its tag has the selected colour code and its untrimmed text
			// equals one of this colour's size names. A size with zero inventory stays visible
			// with its overlay and no listener. Chips whose tag has another colour code are never
			// shown.
			for (int k = 0; k < sizeList.size(); k++) {
				Product.Color.Size currentSzie = sizeList.get(k);
				for (int k2 = 0; k2 < sizeCount; k2++) {
					FrameLayout frameLayout = (FrameLayout) mTxtSizeLayout.getChildAt(k2);
					Product.Color tempColor = (Color) frameLayout.getTag();
					if (mSelectColor.getColorCode().equals(tempColor.getColorCode())) {
						MapleTextView flTxtView = (MapleTextView) frameLayout.findViewById(1);
						String viewString = flTxtView.getText().toString();
						if (viewString.equals(currentSzie.getName())) {
							frameLayout.setVisibility(View.VISIBLE);
							if (currentSzie.getInventory() == 0) {
								frameLayout.findViewById(1).setOnClickListener(null);
							} else {
								frameLayout.findViewById(2).setVisibility(View.GONE);
								frameLayout.findViewById(1).setOnClickListener(mSizeTxtViewOnClickListener);
							}
						}
					}
				}
			}
		}
	}

	/* size text view click listener */
	private final OnClickListener mSizeTxtViewOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			selectSize(v);
		}
	};

	private void selectSize(View v) {
		// Does nothing for a chip that is already selected. Otherwise all chips are deselected
		// first, so at most one size stays selected.
		boolean isSelected = v.isSelected();
		if (!isSelected) {
			int sizeCount = mTxtSizeLayout.getChildCount();
			for (int l = 0; l < sizeCount; l++) {
				FrameLayout framLayout = (FrameLayout) mTxtSizeLayout.getChildAt(l);
				framLayout.findViewById(1).setSelected(false);
			}

			v.setSelected(true);
			MapleTextView flTxtView = (MapleTextView) v;
			mSelectSize = flTxtView.getText().toString().trim();

			// GA tracking
			String category = "";
			if (mPageViewStr != null) {
				category = mPageViewStr;
			}
			// The event action is built from a template. For example, page "Dresses", colour "Red"
			// and size "M" give the action "Dresses/Red/M" under the category "Dresses". No event
			// is sent when the colour name is null.
			String action = "%CatProduct%/%keywords%";
			action = action.replace("%CatProduct%", category);
			// mSelectColor is set here because chips get a listener only in selectColor, and
			// setDefaultFirstSize runs only after a colour is chosen.
			if ((mSelectColor.getName() != null) && (mSelectSize != null)) {
				action = action.replace("%keywords%", mSelectColor.getName() + "/" + mSelectSize);
				GAManager.getInstance().trackEvent(category, action, null);
			}

			List<Product.Color.Size> currentSizeList = mSelectColor.getSizeList();
			// Trimmed names are matched to take the size's special price, and the last match wins.
			// If nothing matches, the earlier offer stays. The price texts are not redrawn here;
			// the change listener receives the values.
			for (int i = 0; i < currentSizeList.size(); i++) {
				Product.Color.Size currentSize = currentSizeList.get(i);
				String currentSizeName = currentSize.getName().trim();
				if (mSelectSize.equals(currentSizeName)) {
					mUnitSpecialOffer = currentSize.getSpecial_price();
				}
			}

			if (mSizeOnChangeListener != null) {
				mSizeOnChangeListener.onSizeChange(mUnitPrice2, mUnitSpecialOffer);
			}
		}
	}

	/*
	 * get wish list button
	 */
	public ImageView getBtnWishList() {
		return mBtnWishList;
	}

	/**
	 * Callbacks for the three action buttons. Buy receives the checked quantity and the size's
	 * complete code.
	 */
	public interface BuyOptionBtnOnClickListener {
		public void onClickWishListBtnListener();

		public void onClickShareBtnListener();

		public void onClickBuyBtnListener(int numberOfPcs, String uniqueID);
	}

	public void setBuyBtnOnClickListener(BuyOptionBtnOnClickListener listener) {
		// A null listener is ignored, so these setters cannot remove a listener once it is set.
		if (listener != null) {
			this.mBuyOptionOnClickListener = listener;
		}
	}

	/*
	 * on change color listener
	 */
	public interface ColorOnChangeListener {
		public void onColorChange(int position);
	}

	public void setOnColorChangeListener(ColorOnChangeListener listener) {
		if (listener != null) {
			this.mColorOnChangeListener = listener;
		}
	}

	/*
	 * on change size listener
	 */
	public interface SizeOnChangeListener {
		public void onSizeChange(Float unitPrice, Float specialOffer);
	}

	public void setOnSizeChangeListener(SizeOnChangeListener listener) {
		if (listener != null) {
			this.mSizeOnChangeListener = listener;
		}
	}

	public void setPageViewStr(String pageViewStr) {
		// Used as both the analytics category and the first segment of the action.
		this.mPageViewStr = pageViewStr;
	}

}
