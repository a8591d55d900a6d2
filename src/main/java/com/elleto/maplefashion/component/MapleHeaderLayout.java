/*
 * Drives the top bar: a title or logo, a drop-down arrow, back, list, cart and help buttons, and a
 * cart item badge. initViews inflates the layout and sends clicks on the title area and the four
 * buttons to onClick, which forwards them to the registered listener. The title comes either from
 * a string resource or from a catalogue name, and the last source is remembered so
 * handleUpdateLanguage can set it again. The show/hide methods switch the button set for each
 * screen type. Showing the cart also calls refreshShopCarProductCount, which fetches the cart
 * count in the background and updates the badge, and this requires the hosting context to be
 * MainActivity.
 */
package com.elleto.maplefashion.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLHttpClient;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLDeviceUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO;
import com.elleto.maplefashion.pojo.ao.ShopCarCountAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleUtil;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Header layout with title, navigation buttons and shopping cart count.
 */
public class MapleHeaderLayout extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mRLTittle;
    private ImageView mImgVHeadLogo;
    private MapleTextView mTxtTitle;
    private ImageView mImgVDropDownArrow;
    private MapleTextView mBtnBack, mBtnList, mBtnCart, mBtnHelp;
    private MapleTextView mProductAmount;

    private MapleItemHeaderListener mMapleHeaderListener;

    /**
     * -1 marks that no resource title has been set, so handleUpdateLanguage skips it.
     */
    private int mCurrentTitleResId = -1;
    /**
     * Last catalogue whose name was shown, or null when there is none.
     */
    private CatalogueListAO.Catalogue mCatalogue = null;
    /**
     * The one cart count request in flight; refreshShopCarProductCount abandons it before starting
     * another.
     */
    private MapleAsyncTask<Void, Void, ShopCarCountAO> mGetShopCarCountAsyncTask;

    public MapleHeaderLayout(Context context) {
        super(context);
        initViews();
    }

    public MapleHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_header_layout, this);

        mRLTittle = (RelativeLayout) findViewById(R.id.view_header_layout_mRLTittle);
        mImgVHeadLogo = (ImageView) findViewById(R.id.view_header_mImgVHeadLogo);
        mTxtTitle = (MapleTextView) findViewById(R.id.view_header_mTxtTitle);
        mTxtTitle.changeFontStyleForHelveticaNeue(true);
        mImgVDropDownArrow = (ImageView) findViewById(R.id.view_header_mImgVDropDownArrow);
        mBtnBack = (MapleTextView) findViewById(R.id.view_header_mBtnBack);
        mBtnList = (MapleTextView) findViewById(R.id.view_header_mBtnList);
        mBtnCart = (MapleTextView) findViewById(R.id.view_header_mBtnCart);
        mBtnHelp = (MapleTextView) findViewById(R.id.view_header_mBtnHelp);
        mProductAmount = (MapleTextView) findViewById(R.id.view_header_mProductAmount);

        mRLTittle.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnList.setOnClickListener(this);
        mBtnCart.setOnClickListener(this);
        mBtnHelp.setOnClickListener(this);
    }
    /**
     * Re-applies the current title so it picks up the current language.
     */
    public void handleUpdateLanguage() {
        // The resource title is applied before the catalogue name, so when both are remembered the
        // catalogue name ends up on screen.
        if (mCurrentTitleResId != -1) {
            setHeaderTitleResId(mCurrentTitleResId);
        }
        if (mCatalogue != null) {
            setHeaderDetailTitle(mCatalogue);
        }
    }

    public void setHeaderTitleResId(int titleResId) {
        mCurrentTitleResId = titleResId;
        // The string is looked up on each call rather than stored, which lets a later call show
        // the text for the current locale.
        mTxtTitle.setText(getResources().getString(mCurrentTitleResId));
    }

    public void setHeaderDetailTitle(CatalogueListAO.Catalogue cat) {
        // A null catalogue clears the remembered value but leaves the current title text on
        // screen.
        mCatalogue = cat;
        if (mCatalogue != null) {
            mTxtTitle.setText(mCatalogue.getName());
        }
    }

    public void setHeaderDetailTitle(CatalogueListAO.Catalogue cat, CatalogueListAO.Catalogue subCat) {
        // Only the sub-catalogue is remembered, so handleUpdateLanguage restores its name through
        // the one-argument form. The parent name goes into the title view's tag and is not written
        // when either catalogue is null.
        mCatalogue = subCat;
        if (mCatalogue != null) {
            mTxtTitle.setText(subCat.getName());
            if (cat != null) {
                mTxtTitle.setTag(cat.getName());
            }
        }
    }

    public MapleTextView getHeaderDetailTitle() {
        return mTxtTitle;
    }

    public void setHeaderDetailTitleArrowStatus(boolean isShow) {
        if (isShow) {
            mImgVDropDownArrow.setVisibility(View.VISIBLE);
        } else {
            mImgVDropDownArrow.setVisibility(View.GONE);
        }
    }

    public void showHeadLogoViewForLandingPage() {
        mImgVHeadLogo.setVisibility(View.VISIBLE);
        mTxtTitle.setVisibility(View.GONE);
    }

    public void hideHeadLogoViewForLandingPage() {
        mImgVHeadLogo.setVisibility(View.GONE);
        mTxtTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Root screen: no back button, the title and list button shown, and the cart shown, which also
     * starts a count refresh and hides help.
     */
    public void showHeaderButtonForRoot() {
        hideHeaderButtonForBack();
        mTxtTitle.setVisibility(View.VISIBLE);

        mBtnList.setVisibility(View.VISIBLE);

        showHeaderButtonForCart();
    }

    public void hideHeaderButtonForRoot() {
        mBtnList.setVisibility(View.GONE);
        mBtnCart.setVisibility(View.GONE);
        mProductAmount.setVisibility(View.GONE);
    }

    /**
     * Back mode hides the list, cart and badge but leaves help and the title as they were.
     */
    public void showHeaderButtonForBack() {
        mBtnBack.setVisibility(View.VISIBLE);
        hideHeaderButtonForRoot();
    }
    /**
     * Help mode hides the cart and badge through showHeaderButtonForHelp and hides the list here;
     * the title is untouched.
     */
    public void showHeaderButtonForBackAndHelp() {
        mBtnBack.setVisibility(View.VISIBLE);
        showHeaderButtonForHelp();
        mBtnList.setVisibility(View.GONE);
    }

    public void hideHeaderButtonForBack() {
        mBtnBack.setVisibility(View.GONE);
    }

    public void showHeaderButtonForCart() {
        mBtnCart.setVisibility(View.VISIBLE);
        // Each time the cart is shown, its badge is refreshed from the server, or cleared when
        // offline or logged out.
        refreshShopCarProductCount();

        mBtnHelp.setVisibility(View.GONE);
    }

    public boolean checkShopCartButton() {
        // isShown is true only when the cart and every ancestor are visible and the view is
        // attached to a window.
        return mBtnCart.isShown();
    }
    
    public void showHeaderButtonForHelp() {
        mBtnHelp.setVisibility(View.VISIBLE);

        mBtnCart.setVisibility(View.GONE);
        mProductAmount.setVisibility(View.GONE);
    }

    public void setShopCarProductAmount(int amount) {
        // A count of zero or less hides the badge.
        if (amount > 0) {
            mProductAmount.setVisibility(View.VISIBLE);
            // Two or more digits use a smaller font: 12 items get 24 px passed through px2sp, and
            // 5 items get 28 px.
            if (amount > 9) {
                mProductAmount.setTextSize(MapleUtil.px2sp(getContext(), 24.0f));
            } else {
                mProductAmount.setTextSize(MapleUtil.px2sp(getContext(), 28.0f));
            }
            mProductAmount.setText(new StringBuilder(String.valueOf(amount)).toString());
        } else {
            mProductAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the whole bar, logo and title included. The title area itself stays, but onClick
     * drops its clicks because the arrow is gone.
     */
    public void hideHeaderButtonForAll() {
        mBtnList.setVisibility(View.GONE);
        mBtnCart.setVisibility(View.GONE);
        mProductAmount.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.GONE);
        mBtnHelp.setVisibility(View.GONE);
        mImgVHeadLogo.setVisibility(View.GONE);
        mTxtTitle.setVisibility(View.GONE);
        mImgVDropDownArrow.setVisibility(View.GONE);
    }

    public boolean isShowArrow() {
        return mImgVDropDownArrow.getVisibility() == View.VISIBLE;
    }

    public void setMapleHeaderListener(MapleItemHeaderListener headerListener) {
        mMapleHeaderListener = headerListener;
    }

    @Override
    public void onClick(View v) {
        // Title area clicks are dropped while the arrow is gone; all other clicks reach the
        // listener, if one is set.
        if (v.getId() == R.id.view_header_layout_mRLTittle || v.getId() == R.id.view_header_mTxtTitle
                || v.getId() == R.id.view_header_mImgVDropDownArrow) {
            if (mImgVDropDownArrow.getVisibility() == View.GONE) {
                return;
            }
        }

        if (mMapleHeaderListener != null) {
            mMapleHeaderListener.onClick(v);
        }
    }

    public void refreshShopCarProductCount() {
        // When offline, the badge is hidden without sending any request.
        if (!CLDeviceUtil.isConnectNetWork(getContext())) {
            setShopCarProductAmount(0);
        } else {
            // Get shop car product count
            final String email, sessionCode;

            String tempEmail = null, tempSessionCode = null;
            // The cast needs the header to live in MainActivity; any other context throws
            // ClassCastException here.
            final MainActivity mainActivity = (MainActivity) getContext();
            UserInfoPO userInfoPO = mainActivity.getUserInfoForLoggedIn();
            // A logged-out user, or a missing account, member, email or session code, leaves a
            // temp value null, and the badge is hidden below.
            if (userInfoPO == null || userInfoPO.isUserLogouted()) {
                // For logged out user
            } else {
                AccountAO accountAO = userInfoPO.getAccount();
                if (accountAO != null) {
                    AccountAO.Member member = accountAO.getMember();
                    if (member != null) {
                        tempEmail = member.getEmail();
                        tempSessionCode = member.getSession_code();
                    }
                }
            }

            if (tempEmail == null || tempSessionCode == null) {
                setShopCarProductAmount(0);
            } else {
                // Final copies are needed because the anonymous task below captures them.
                email = tempEmail;
                sessionCode = tempSessionCode;
                if (mGetShopCarCountAsyncTask != null) {
                    // An earlier request is abandoned first: if its tag holds an HTTP client, that
                    // client is closed, then the task is cancelled and dropped.
                    if (mGetShopCarCountAsyncTask.getTag() != null && mGetShopCarCountAsyncTask.getTag() instanceof CLHttpClient) {
                        CLHttpClient tempCLHttpClient = (CLHttpClient) mGetShopCarCountAsyncTask.getTag();
                        tempCLHttpClient.closeHttpClient();
                    }
                    mGetShopCarCountAsyncTask.cancel(true);
                    mGetShopCarCountAsyncTask = null;
                }
                mGetShopCarCountAsyncTask = new MapleAsyncTask<Void, Void, ShopCarCountAO>(mainActivity, false, false) {
                    @Override
                    protected ShopCarCountAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException,
                            XmlPullParserException, ApiErrorException {
                        Log.i("", "email >>>   " + email);
                        // The task itself is passed to the API call, and the task's tag is what
                        // the block above reads as the client to close.
                        ShopCarCountAO result = APIManager.getInstance().getShopCarCount(email, sessionCode, mGetShopCarCountAsyncTask);
                        return result;
                    }
                    @Override
                    protected void doOnSuccess(ShopCarCountAO result) {
                        // A missing result or count hides the badge; a count of 3 shows "3".
                        if (result != null) {
                            Integer count = result.getCount();
                            if (count != null) {
                                setShopCarProductAmount(count);
                                return;
                            }
                        }
                        setShopCarProductAmount(0);
                    }
                };
                mGetShopCarCountAsyncTask.execute();
            }
        }
    }

    /**
     * Receives every header click that onClick lets through, along with the clicked view to tell
     * the buttons apart.
     */
    public interface MapleItemHeaderListener {
        public void onClick(View v);
    }

}
