/*
 * Shopping cart row that shows a product's photo, status, name, code, size, price and stock,
 * together with either a quantity stepper or a delete action. Callers fill the row through the
 * setters and must call setCurrentProduct, so that taps can report which cart entry they belong
 * to. Add, decrement and remove taps go to the RemoveCellOnClickListener along with this cell, so
 * the handler can update the row. The unit price given to setProductPrice is kept, and setAmount
 * multiplies it by the quantity to show the line total. The context must be a MainActivity, as
 * both constructors cast it.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.pojo.ao.ShopCarListAO;
import com.elleto.maplefashion.util.MapleUtil;

public class MapleShoppingCartListCell extends RelativeLayout {

	/**
	 * Each callback gets the cart entry and this cell; remove-current is raised both when
	 * decrementing from 1 and when the delete text is tapped.
	 */
	public interface RemoveCellOnClickListener {
		void onClickAddBtnListener(ShopCarListAO.ShopCar shopCar, MapleShoppingCartListCell currentCell);
		void onRemoveCurrentProductListener(final ShopCarListAO.ShopCar shopCar, MapleShoppingCartListCell currentCell);
		void onClickReomveBtnListener(ShopCarListAO.ShopCar shopCar, MapleShoppingCartListCell currentCell);
	}

	private MainActivity mMainActivity;
	private RemoveCellOnClickListener mAddAndRemoveBtnListener;

	private MapleSmartImageView mCLBitmapProductPhoto;
	private MapleTextView mTxtProductStatus;
	private MapleTextView mTxtProductName;
	private MapleTextView mTxtProductCode;
	private MapleTextView mTxtProductSize;
	private MapleTextView mTxtProductPrice;
	private MapleTextView mTxtExtantItems;
	private LinearLayout mLLAddAndRomve;
	private ImageView mBtnRemove;
	private MapleTextView mTxtBox;
	private ImageView mBtnAdd;
	private MapleTextView mTxtDeleteProduct;

	/**
	 * Unit price kept for setAmount; while it is null, setAmount leaves the price text unchanged.
	 */
	private Float mProductPrice;

	public MapleShoppingCartListCell(Context context) {
		super(context);
		this.mMainActivity = (MainActivity)context;
		init();
	}

	public MapleShoppingCartListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mMainActivity = (MainActivity)context;
		init();
	}

	private void init() {
		initView();
		initData();
		initListener();
	}

	private void initView() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_shopping_cart_list_cell, this);
		mCLBitmapProductPhoto = (MapleSmartImageView) findViewById(R.id.view_shopping_cart_list_cell_mCLBitmapProductPhoto);
		mTxtProductStatus = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mTxtProductStatus);
		mTxtProductName = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mTxtProductName);
		mTxtProductCode = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mTxtProductCode);
		mTxtProductSize = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mTxtProductSize);
		mTxtProductPrice = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mTxtProductPrice);
		mTxtExtantItems = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mTxtExtantItems);
		mLLAddAndRomve = (LinearLayout) findViewById(R.id.view_shopping_cart_list_cell_mLLAddAndRomve);
		mBtnRemove = (ImageView) findViewById(R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mBtnRemove);
		mTxtBox = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mTxtBox);
		mBtnAdd = (ImageView) findViewById(R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mBtnAdd);
		mTxtDeleteProduct = (MapleTextView) findViewById(R.id.view_shopping_cart_list_cell_mTxtDeleteProduct);
	}

	private void initData() {
		mTxtProductPrice.changeFontStyleForHelveticaNeue(true);
		mTxtBox.changeFontStyleForHelveticaNeue(true);
	}

	private void initListener() {
		// Instance field initialisers run before the constructor body, so this listener is already
		// non-null here even though it is declared further down.
		mBtnRemove.setOnClickListener(mNumberAddOrRemoveBtnOnClickListener);
		mBtnAdd.setOnClickListener(mNumberAddOrRemoveBtnOnClickListener);
	}

	public void setProductUrl(String url) {
		// A null, empty or whitespace-only URL clears the image.
		if (url != null && !url.trim().isEmpty()) {
			mCLBitmapProductPhoto.setImageUrlForMapleLoadingType(url);
		} else {
			mCLBitmapProductPhoto.setImage(null);
		}


		// The status label is hidden on every new URL, so setProductStatus must be called after
		// setProductUrl for the status to stay visible.
		mTxtProductStatus.setVisibility(View.GONE);
	}

	public void setProductStatus(String strStatus) {
		mTxtProductStatus.setVisibility(View.VISIBLE);
		mTxtProductStatus.setText(strStatus);
	}

	public void setProductName(String productName) {
		mTxtProductName.setText(productName);
	}
	
	public void setProductCode(Integer productCode) {
		// The string is built before the null check, and a null code ends up as empty text.
		String strProductCode = this.getResources().getString(R.string.code) + "  " + productCode;
		if (productCode == null) {
			strProductCode = "";
		}
		mTxtProductCode.setText(strProductCode);
	}
	
	public void setProductSize(String productSize) {
		String strProductSize = this.getResources().getString(R.string.size) + "  " + productSize;
		mTxtProductSize.setText(strProductSize);
	}

	public void setProductPrice(Float productPrice) {
		// Shows the price as the total for quantity one, then stores it as the unit price for
		// setAmount.
		setTotalPrice(productPrice);
		mProductPrice = productPrice;
	}

	/**
	 * 这是设置的真的总价
	 * @param totalPrice
     */
	private void setTotalPrice(Float totalPrice) {
		String strProductPrice = "";
		if (totalPrice != null) {
			// For example, 1234.5 formats as "1,234.50" and is shown after the price label as "
			// $1,234.50"; a null total shows empty text.
			final String strPrice = CLPriceUtil.priceFormat(totalPrice,"###,##0.00");
			strProductPrice = this.getResources().getString(R.string.price) + "  $" + strPrice;
		}
		mTxtProductPrice.setText(strProductPrice);
	}

	public void setExtant(Integer strExtant) {
		// A null count turns the whole text empty.
		String strExtantItems = this.getResources().getString(R.string.extant) + "  " + strExtant + "  " + this.getResources().getString(R.string.items);
		if (strExtant == null) {
			strExtantItems = "";
		}
		mTxtExtantItems.setText(strExtantItems);
	}

	View.OnClickListener mNumberAddOrRemoveBtnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns early when MapleUtil.isFastDoubleClick(500) reports a repeat tap, so one
			// quick double tap does not change the quantity twice.
			if (MapleUtil.isFastDoubleClick(500)) {
				return;
			}

			switch (v.getId()) {
			case R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mBtnRemove:
				// At quantity 1, a decrement would reach zero, so the handler is asked to remove
				// the product instead.
				if (getAmount() == 1 && mAddAndRemoveBtnListener != null) {
					mAddAndRemoveBtnListener.onRemoveCurrentProductListener(mCurrentShopCar, MapleShoppingCartListCell.this);
				} else if(mAddAndRemoveBtnListener != null) {
					mAddAndRemoveBtnListener.onClickReomveBtnListener(mCurrentShopCar,MapleShoppingCartListCell.this);
				}
				break;
			case R.id.view_shopping_cart_list_cell_mLLAddAndRomve_mBtnAdd:
				if (mAddAndRemoveBtnListener != null) {
					mAddAndRemoveBtnListener.onClickAddBtnListener(mCurrentShopCar, MapleShoppingCartListCell.this);
				}
				break;
			default:
				break;
			}
		}
	};

	public void setAmount(int amount) {
		// Shows the stepper instead of the delete text and resets the count colour to black,
		// undoing setAmountRed.
		mLLAddAndRomve.setVisibility(View.VISIBLE);
		mTxtDeleteProduct.setVisibility(View.GONE);
		mTxtBox.setTextColor(mMainActivity.getResources().getColor(R.color.black));
		mTxtBox.setText(amount+"");
		if (mProductPrice != null) {
			// 如果mProductPrice不为空，通过数量计算总价
			Float totalPrice = mProductPrice * amount;
			// For example, a unit price of 19.99 and an amount of 3 shows about 59.97, since the
			// product is computed in float.
			setTotalPrice(totalPrice);
		}
	}

	public void setAmountRed() {
		mTxtBox.setTextColor(mMainActivity.getResources().getColor(R.color.red));
	}

	public int getAmount() {
		// Parses the stepper text written by setAmount, so setAmount must have run first.
		int amount = Integer.parseInt(mTxtBox.getText().toString());
		return amount;
	}

	public int getExtant() {
		Integer extant = mCurrentShopCar.getInventory();
		// A null inventory counts as 1; setCurrentProduct must have been called first.
		return extant != null ? extant.intValue() : 1;
	}

	// 当前是哪个商品
	private ShopCarListAO.ShopCar mCurrentShopCar;
	public void setCurrentProduct(ShopCarListAO.ShopCar shopCarListModel) {
		mCurrentShopCar = shopCarListModel;
	}

	/**
	 * Swaps the stepper for the delete text, whose tap reports removal of the whole product.
	 */
	public void showDeleteProductBtn() {
		mLLAddAndRomve.setVisibility(View.GONE);
		mTxtDeleteProduct.setVisibility(View.VISIBLE);
		mTxtDeleteProduct.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mAddAndRemoveBtnListener != null) {
					mAddAndRemoveBtnListener.onRemoveCurrentProductListener(mCurrentShopCar, MapleShoppingCartListCell.this);
				}
			}
		});
	}

	public void setRemoveCellOnClickListener(RemoveCellOnClickListener removeCellOnClickListener) {
		mAddAndRemoveBtnListener = removeCellOnClickListener;
	}

}
