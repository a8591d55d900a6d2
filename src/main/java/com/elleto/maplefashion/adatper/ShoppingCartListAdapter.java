/*
 * Binds shopping-cart entries to reusable cart cells and turns each cell's plus, minus and remove
 * clicks into background edit or delete requests through APIManager. getView fills a cell from its
 * ShopCar and stores a status string as the cell's tag. The add handler reads that tag to decide
 * whether to warn before editing. Each request runs in a new MapleAsyncTask that reads the
 * logged-in member's email and session code. On a status of "0" it updates the cell and reports to
 * the optional CellContentChangeListener.
 */
package com.elleto.maplefashion.adatper;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleShoppingCartListCell;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.ShopCarListAO;
import com.elleto.maplefashion.pojo.ao.UpdateShopCarAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ShoppingCartListAdapter extends BaseAdapter {
    private static final String TAG = "ShoppingCartListAdapter";
    private MainActivity mMainActivity;
    private List<ShopCarListAO.ShopCar> mData;
	/**
	 * Each click replaces this with a new task, so only the latest edit task is referenced.
	 */
	private MapleAsyncTask<Void, Void, UpdateShopCarAO> mEditShopCarAsyncTask;
	private MapleAsyncTask<Void, Void, UpdateShopCarAO> mDeleteShopCarAsyncTask;
	/**
	 * When this is null, a successful edit only updates the cell, and a successful delete has no
	 * visible effect.
	 */
	private CellContentChangeListener mContentChangeListener;
	
    public ShoppingCartListAdapter(final MainActivity activity) {
        this.mMainActivity = activity;
    }
    
    public List<ShopCarListAO.ShopCar> getData() {
    	return this.mData;
    }
    
    /**
     * The list is kept as given and the view is refreshed. getCount treats null as empty, so
     * getView is never asked for rows before data exists.
     */
    public void setData(final List<ShopCarListAO.ShopCar> data) {
    	this.mData = data;
    	this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Every row yields null here and an id of 0 below, so callers must go through getData() to
     * reach an entry by position.
     */
    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        MapleShoppingCartListCell cell;
        if (convertView == null) {
            cell = new MapleShoppingCartListCell(this.mMainActivity);
        } else {
            // The cast holds because this adapter only ever creates MapleShoppingCartListCell
            // views.
            cell = (MapleShoppingCartListCell) convertView;
        }
        
        //当页面被重用的时候，清空Cell上的Tag防止之前被设置过的Tag值影响到Cell的加减按钮的可用状态
        cell.setTag(null);
        
        final ShopCarListAO.ShopCar currentShopCar = mData.get(position);
        // A null entry leaves the cell without the remove listener.
        if (currentShopCar != null) {
        	cell.setCurrentProduct(currentShopCar);
        	
        	final String url = currentShopCar.getThumbnail();
        	if (url != null) {
        		cell.setProductUrl(url);
        	}
        	final String name = currentShopCar.getName();
        	if (name != null) {
        		cell.setProductName(name);
        	} else {
        		cell.setProductName("");
        	}
        	
        	cell.setProductPrice(currentShopCar.getPrice());
        	
        	final String size = currentShopCar.getSize_name();
        	if (size != null) {
        		cell.setProductSize(size);
        	} else {
        		cell.setProductSize("");
        	}
        	
        	cell.setProductCode(currentShopCar.getProduct_id());
        	
        	final Integer inventory = currentShopCar.getInventory();
        	cell.setExtant(inventory);
        	
        	final Integer amount = currentShopCar.getAmount();
        	cell.setAmount(amount);
        	
        	// The checks run in order, so a removed product is reported as out of stock even if
        	// its inventory is also 0. The over-inventory warning applies only to products that
        	// still exist and have stock. For example, inventory 3 and amount 5 reaches the third
        	// branch, turns the amount red and tags the cell. A null inventory sets no status.
        	boolean productStatus = currentShopCar.isProd_status();
        	if (!productStatus) {//商品删除并从商品库中被移除了
        		final String strOutOfStock = mMainActivity.getString(R.string.out_of_Stock);
        		cell.setProductStatus(strOutOfStock);
        		cell.showDeleteProductBtn();
        		// onClickAddBtnListener compares this tag against the over-inventory resource
        		// text, so only that tag changes click behaviour.
        		cell.setTag(strOutOfStock);
        	} else if (inventory != null && inventory == 0) {//卖完了
        		final String strSoldOut = mMainActivity.getString(R.string.sold_out);
        		cell.setProductStatus(strSoldOut);
        		cell.showDeleteProductBtn();
        		cell.setTag(strSoldOut);
        	} else if (inventory != null && amount != null && amount > inventory) {//超出库存
            	cell.setAmountRed();
        		cell.setTag(mMainActivity.getString(R.string.more_than_the_inventory));
        	}
        	
        	//设定+-移除商品的监听器
        	cell.setRemoveCellOnClickListener(mRomveListener);
        }
        
        return cell;
    }
    
    private final MapleShoppingCartListCell.RemoveCellOnClickListener mRomveListener = new MapleShoppingCartListCell.RemoveCellOnClickListener() {

		@Override
		public void onClickReomveBtnListener(final ShopCarListAO.ShopCar shopCar, final MapleShoppingCartListCell cell) {
    		Log.i(TAG, " onClickReomveBtnListener  >>>>   onClickAddBtnListener");
            // The minus button always sends a decrement straight away, without any dialog.
            callEditShopCar(false, shopCar, cell);
		}

		@Override
		public void onClickAddBtnListener(final ShopCarListAO.ShopCar shopCar, final MapleShoppingCartListCell cell) {
    		Log.i(TAG, " ShoppingCartListAdapter  >>>>   onClickAddBtnListener");
    		
    		final String strTag = (String) cell.getTag();
    		// Only an over-inventory tag shows an alert, and the edit runs only when its single
    		// button is tapped. Out-of-stock, sold-out or empty tags edit immediately.
    		if (mMainActivity.getString(R.string.more_than_the_inventory).equals(strTag)) {
        		MapleDialogUtil.showCommonSingleAlert(mMainActivity, strTag, new MapleDialogUtil.OnMapleSingleBtnListener() {

					@Override
					public void clickSingleBtn() {
			    		callEditShopCar(true, shopCar, cell);
					}
	        		
	        	});
    		} else {
	    		callEditShopCar(true, shopCar, cell);
    		}
		}

		@Override
		public void onRemoveCurrentProductListener(final ShopCarListAO.ShopCar shopCar, final MapleShoppingCartListCell cell) {
    		Log.i(TAG, " ShoppingCartListAdapter  >>>>   onRemoveCurrentProductListener");
    		
    		// The delete request is sent only after the right button of the confirmation dialog is
    		// tapped.
    		MapleDialogUtil.showCommonTwoButtonAlert(mMainActivity, mMainActivity.getString(R.string.shopping_cart_delete), new MapleDialogUtil.OnMapleRightBtnListener() {
				
				@Override
				public void clickRightBtn() {
					callDeleteShopCar(shopCar);
				}
			});
		}
    };
    
	private void callEditShopCar(final boolean isAdd, final ShopCarListAO.ShopCar shopCar, final MapleShoppingCartListCell cell) {
		mEditShopCarAsyncTask = new MapleAsyncTask<Void, Void, UpdateShopCarAO>(mMainActivity, true, false) {
			// Carries the amount computed in doInBackground over to doOnSuccess; it stays -1 until
			// doInBackground runs.
			int amount = -1;
			@Override
			protected UpdateShopCarAO doInBackground(Void params)
					throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException {
				String email = null;
				String sessionCode = null;
				// Any missing link in user, account or member leaves both credentials null. In
				// that case no edit request is made and null is returned.
				final UserInfoPO userInfoForLoggedIn = mMainActivity.getUserInfoForLoggedIn();
				if (userInfoForLoggedIn != null) {
					final AccountAO account = userInfoForLoggedIn.getAccount();
					if (account != null) {
						final AccountAO.Member member = account.getMember();
						if (member != null) {
							email = member.getEmail();
							sessionCode = member.getSession_code();
						}
					}
				}
				
				// A null entry sends an id of -1.
				int shopCarId = -1;
				if (shopCar != null) {
					shopCarId = shopCar.getId();
				}
				amount = cell.getAmount();//本地Cell显示的数量
				final int inventory = cell.getExtant();//库存
				// The amount is read from the cell rather than the entry. Example: the cell shows
				// 5 with inventory 3, so the request sends 3 whether plus or minus was tapped.
				// With 2 and inventory 3, plus sends 3 and minus sends 1.
				if (amount > inventory) {
					amount = inventory;
				} else if (isAdd) {
					amount++;
				} else {
					amount--;
				}
				
				UpdateShopCarAO result = null;
				if (email != null && sessionCode != null) {
					result = APIManager.getInstance().editShopCar(email, sessionCode, shopCarId, amount);
					
					if ("0".equals(result.getStatus())) {
						// The entry is updated as well as the cell, so a later getView shows the
						// new count.
						shopCar.setAmount(amount);
					}
				}
				
				return result;
			}

			@Override
			protected void doOnSuccess(UpdateShopCarAO result) {
				// A null result, when the user is not logged in, changes nothing.
				if (result != null && "0".equals(result.getStatus())) {
					cell.setAmount(amount);
					// Clearing the tag stops the over-inventory alert for this cell until getView
					// binds it again.
					cell.setTag(null);
					
					if (mContentChangeListener != null) {
						mContentChangeListener.onContentChangListener(result);
					}
				}
			}
		};
		
		mEditShopCarAsyncTask.execute();
	}
	
	private void callDeleteShopCar(final ShopCarListAO.ShopCar shopCar) {
		// Unlike the edit, this sends the request even when the email or session code is null.
		mDeleteShopCarAsyncTask = new MapleAsyncTask<Void, Void, UpdateShopCarAO>(mMainActivity, true, false) {

			@Override
			protected UpdateShopCarAO doInBackground(Void params)
					throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException {
				String email = null;
				String sessionCode = null;
				final UserInfoPO userInfoForLoggedIn = mMainActivity.getUserInfoForLoggedIn();
				if (userInfoForLoggedIn != null) {
					final AccountAO account = userInfoForLoggedIn.getAccount();
					if (account != null) {
						final AccountAO.Member member = account.getMember();
						if (member != null) {
							email = member.getEmail();
							sessionCode = member.getSession_code();
						}
					}
				}
				
				int shopCarId = -1;
				if (shopCar != null) {
					shopCarId = shopCar.getId();
				}
				
				final UpdateShopCarAO result = APIManager.getInstance().deleteShopCar(email, sessionCode, shopCarId);
				return result;
			}

			@Override
			protected void doOnSuccess(UpdateShopCarAO result) {
				if (result != null && "0".equals(result.getStatus())) {
					if (mContentChangeListener != null) {
						// The entry stays in mData; only the listener is told about the removal.
						mContentChangeListener.onCellRemoveListener(result);
					}
				}
			}
		};
		
		mDeleteShopCarAsyncTask.execute();
	}
    
    public void setCellContentChangeListener(CellContentChangeListener listener) {
    	this.mContentChangeListener = listener;
    }
    
    /**
     * onContentChangListener follows a successful quantity edit and onCellRemoveListener a
     * successful delete. Both receive the server result.
     */
    public interface CellContentChangeListener {
    	public void onContentChangListener(UpdateShopCarAO result);
    	public void onCellRemoveListener(UpdateShopCarAO result);
    }

}
