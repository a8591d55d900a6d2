/*
 * Runs one form that either registers a new account or edits the logged-in member's account. The
 * mode is fixed in handleInitDataLogic by whether a stored member exists. onCreateView binds the
 * views, fills them from the stored user, starts a background load of the countries and each
 * country's provinces, and attaches the listeners. Country and province are picked on wheel
 * popups: wheel listeners write the current indexes, and dismiss handlers compare them with the
 * last applied indexes before updating the fields and the province list. A photo comes back
 * through onActivityResult and is resized, rotated, shown and saved to a fixed local file. Submit
 * validates the fields in order, then calls the edit or registration API on a background task,
 * stores the returned account and navigates on success.
 */
package com.elleto.maplefashion.fragment.accounts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.CurrencyAdapter;
import com.elleto.maplefashion.component.MapleCircularImageView;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleEditText;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.other.NoLineClickSpan;
import com.elleto.maplefashion.component.wheel.OnWheelChangedListener;
import com.elleto.maplefashion.component.wheel.WheelView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.support.ContentInfoFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CountryListAO;
import com.elleto.maplefashion.pojo.ao.ProvinceListAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;
import com.squareup.picasso.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Fields outlive the view: handleReleaseViewsLogic nulls the view references when the view is
 * destroyed, but the loaded country data, the selection indexes and the photo bitmap stay, so a
 * recreated view can reuse them.
 */
public class AccountSettingFragment extends MapleFragment{
    private static final String TAG = AccountSettingFragment.class.getSimpleName();
    //--------------------

    public static enum CAREMA_TYPE {
        IMAGE_CAPTURE, CHOOSE_MEDIA
    }

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a camera
     * capture from a gallery pick, and any other code skips both branches.
     */
    private final static int CAREMA_TYPE_IMAGE_CAPTURE = 9999;
    private final static int CAREMA_TYPE_CHOOSE_MEDIA = 9997;
    /**
     * Bundle keys for onSaveInstanceState; onCreate reads the username and email back under the
     * same two keys.
     */
    public static final String KEY_STORE_USER_NAME_KEY = "KEY_STORE_USER_NAME_KEY";
    public static final String KEY_STORE_EMAIL_KEY = "KEY_STORE_EMAIL_KEY";
    public static final String KEY_STORE_PASSWORD_KEY = "KEY_STORE_PASSWORD_KEY";

    /**
     * For a capture this is set before the camera starts and names the file it writes; for a pick
     * it is filled from the returned Intent. A cancel clears it, so the photo steps are skipped.
     */
    private Uri targetFileUri;
    /**
     * Decided in handleInitDataLogic; it selects edit or registration UI, validation, API call,
     * header title and success message everywhere else in the class.
     */
    private boolean mCurrentIsLoggedIn;

    private MapleCircularImageView mImgVPhoto;
    private MapleEditText mEdTxtReTypePassword;
    private MapleTextView mTxtReTypePasswordTip;
    private MapleTextView mTxtPasswordSecureTip;
    private MapleEditText mEdTxtPassword;
    private MapleTextView mTxtPasswordTip;
    private MapleEditText mEdTxtEmail;
    private MapleTextView mTxtEmailTip;
    private MapleEditText mEdTxtUsername;
    private MapleTextView mTxtUsernameTip;
    /**
     * Last processed photo. Because it is not released with the views, a recreated registration
     * form can show it again without another pick.
     */
    private Bitmap mShotBitmapForShow;
    private LinearLayout mLLCancelAndSave;
    private MapleButton mBtnSave;
    private MapleButton mBtnCancel;
    private MapleTextView mTxtRequiredFieldsTip;

    private MapleTextView mTxtCountryTip;
    private MapleTextView mTxtCountry;
    private MapleTextView mTxtProvinceTip;
    private MapleTextView mTxtProvince;
    private MapleEditText mEdTxtAddress;
    private MapleTextView mTxtAddressTip;
    private CheckBox mChkLikeToReceicePromotional;
    private CheckBox mChkReadAcceptTC;
    private MapleButton mBtnRegister;
    private ScrollView mScroVContentLayout;
    private RelativeLayout mRlContentLayout;

    /**
     * The country adapter is built once on the first country click and reused. The province
     * adapter is rebuilt whenever a country is applied and each time the province wheel opens.
     */
    private CurrencyAdapter mCountryAdapter;
    private CurrencyAdapter mProvinceAdapter;
    private MapleTextView mChkReadAcceptTCText;

    //--------------------
    private MapleAsyncTask<Void, Void, AccountAO> mAccountSettingAsyncTask;
    /**
     * Both background tasks are kept in fields so handleReleaseViewsLogic can cancel them when the
     * view goes away.
     */
    private MapleAsyncTask<Void, Void, Void> mInitFormDataAsyncTask;
    /**
     * Stays null until the form-data task succeeds; a null list or map is what makes
     * callInitFormData fetch again.
     */
    private List<CountryListAO.Country> mCountryList;
    /**
     * Province lists keyed by country id, filled for every country in one background pass so later
     * country changes need no network call.
     */
    private Map<Integer, List<ProvinceListAO.Province>> mCountryMapProvince;
    /**
     * Provinces of the currently applied country; its positions are the indexes held in
     * mCurrentProvinceIndex and used by the province wheel.
     */
    private List<ProvinceListAO.Province> mProvinceList;

    /**
     * Snapshot of the form taken in checkContentAndSetting; the background task reads these fields
     * rather than the views.
     */
    private String mUsername;
    private String mEmail;
    private String mPassword;
    /**
     * Points at the saved photo file once a photo is processed; it is sent to the API, and a null
     * value sends no photo.
     */
    private File mPhoto;
    private String mAddress;
    /**
     * Filled at submit from the selected indexes; mProvinceId is also cleared when the applied
     * country has no provinces.
     */
    private Integer mCountryId;
    private Integer mProvinceId;

    /** 当前选择的国家项索引 */
    private Integer mCurrentCountryIndex = -1;
    /**
     * Index last written to the country field; null means nothing is applied yet, so the next
     * dismiss always applies the current index.
     */
    private Integer mLastCountryIndex = null;

    /** 当前选择的省份项索引 */
    private Integer mCurrentProvinceIndex = -1;
    /**
     * Province index last written to the field; the province dismiss handler only updates the text
     * when the wheel index differs from it.
     */
    private Integer mLastProvinceIndex = null;
    //--------------------
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only username and email are saved, and they hold the values last read at submit or
        // restored, not the live text of the fields.
        outState.putString(KEY_STORE_USER_NAME_KEY, mUsername);
        outState.putString(KEY_STORE_EMAIL_KEY, mEmail);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start; the restored values sit in fields until the next
        // submit overwrites them from the views.
        if (savedInstanceState != null) {
            mUsername = savedInstanceState.getString(KEY_STORE_USER_NAME_KEY);
            mEmail = savedInstanceState.getString(KEY_STORE_EMAIL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: views must be bound before handleInitDataLogic reads and fills them, and
        // listeners are attached once the fields hold their initial values.
        View contentViews = inflater.inflate(R.layout.page_account_setting, container, false);

        handleInitViewsLogic(contentViews);
        handleInitDataLogic();
        handleSetListenerLogic();

        return contentViews;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getMapleApplication().updateLanguage(getMapleApplication());
        Log.i(TAG, "onActivityResult  >>>  requestCode >>>  " + requestCode
                + " resultCode >>   " + resultCode);
        // For a capture the Uri was chosen before launch, so RESULT_OK only keeps it; a cancel or
        // any other result drops it so no stale file is processed.
        if (requestCode == CAREMA_TYPE_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i(TAG, "Activity.RESULT_OK" + targetFileUri);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "Activity.RESULT_CANCELED");
                targetFileUri = null;
            } else {
                Log.i(TAG, "Activity.OTHER");
                targetFileUri = null;
            }
        } else if (requestCode == CAREMA_TYPE_CHOOSE_MEDIA) {
            Log.i(TAG, "CAREMA_TYPE_CHOOSE_MEDIA   >>>>>  ");
            // For a pick the image Uri comes from the result Intent; a null Intent leaves
            // targetFileUri at its previous value.
            if (resultCode == Activity.RESULT_OK) {
                Log.i(TAG, "CHOOSE_MEDIA Activity.RESULT_OK");
                if (data == null) {
                    Log.e(TAG, "video data null");
                } else
                    targetFileUri = data.getData();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "CHOOSE_MEDIA Activity.RESULT_CANCELED");
                targetFileUri = null;
            } else {
                Log.i(TAG, "CHOOSE_MEDIA Activity.OTHER");
                targetFileUri = null;
            }
        }
        Log.i(TAG, "onActivityResult >>>  targetFileUri >>  " + targetFileUri);
        // Converts the Uri to a file path first, because the resize and the orientation read below
        // work on paths.
        if (targetFileUri != null) {
            Bitmap bitmap = null;
            String imagePath = MapleUtil.convertImageUriToPath(getActivity(),
                    targetFileUri);
            Log.i("", "imagePath   >>>>   " + imagePath);
            // A null path falls back to the Uri's own path so that the checks and the resize below
            // still have a file to read.
            if (imagePath == null) {
                imagePath = targetFileUri.getPath();
            }
            // A path containing https is resized straight from the Uri and skips the orientation
            // step entirely.
            if (imagePath.contains("https")) { // 该图片位于后台
                // Target box is half the screen width wide and 63 percent of that high. With a
                // width of 1080 this gives 540, then 540 / 100 = 5 in integer division, times 63 =
                // 315.
                bitmap = MapleUtil.getResizedImage(getMainActivity(),
                        targetFileUri, getResources().getDisplayMetrics().widthPixels / 2,
                        getResources().getDisplayMetrics().widthPixels / 2 / 100 * 63);
            } else {
                // Degree stays 0 for any orientation value other than the three handled below.
                int picDegree = 0;
                try {
                    int orientation = Utils.readImageInformation(new File(
                            imagePath));
                    Log.i("", "orientation   >>>>   " + orientation);
                    // Orientation 6 becomes 90 degrees, 3 becomes 180 and 8 becomes 270.
                    if (orientation == 6) {
                        picDegree = 90;
                    } else if (orientation == 3) {
                        picDegree = 180;
                    } else if (orientation == 8) {
                        picDegree = 270;
                    }
                    Log.i("", "orientation   >>>>   picDegree  >>>  "
                            + picDegree);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If reading the orientation throws, MapleUtil.readPictureDegree supplies the
                    // degree from the same path instead.
                    picDegree = MapleUtil.readPictureDegree(imagePath);
                }
                Log.i("", "picDegree  >>>>  " + picDegree);

                bitmap = MapleUtil.getResizedImage(imagePath,
                        getResources().getDisplayMetrics().widthPixels / 2,
                        getResources().getDisplayMetrics().widthPixels / 2 / 100 * 63);
                // Rotation is applied after the resize, so it works on the smaller bitmap.
                bitmap = MapleUtil.rotaingImageView(picDegree, bitmap);
            }

            // A null bitmap leaves the shown photo and mPhoto unchanged.
            if (bitmap != null) {
                mShotBitmapForShow = MapleUtil.takeShots(bitmap);
                mImgVPhoto.setImageBitmap(mShotBitmapForShow);
                // Every photo is saved under the same name in PATH_LOCAL_IMAGE, so each new pick
                // or capture overwrites the previous file.
                String filePath = Constants.PATH_LOCAL_IMAGE + "/userPhoto.png";
                MapleUtil.savePic(mShotBitmapForShow, filePath);
                mPhoto = new File(filePath);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so language and header title are refreshed after returning from
        // the photo activity or the terms page.
        handleReloadDataLogic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragment teardown calls onDestroyView before onDestroy, so the view references are gone
        // before these data fields are cleared.
        handleReleaseDataLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handleReleaseViewsLogic();
    }

    //--------------------
    private void handleInitViewsLogic(View contentViews) {
        // Each cast must match the view type declared in page_account_setting. The labels are set
        // through Html.fromHtml, and the required ones get the asterisk string appended.
        mScroVContentLayout = (ScrollView) contentViews.findViewById(R.id.page_account_setting_mScroVContentLayout);
        mRlContentLayout = (RelativeLayout) contentViews.findViewById(R.id.page_account_setting_mRlContentLayout);
        mTxtRequiredFieldsTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtRequiredFieldsTip);
        mTxtRequiredFieldsTip.setText(Html.fromHtml(getString(R.string.required_fields)));
        mTxtUsernameTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtUsernameTip);
        mTxtUsernameTip.setText(Html.fromHtml(getString(R.string.username) + " " + getString(R.string.common_asterisk)));
        mEdTxtUsername = (MapleEditText) contentViews.findViewById(R.id.page_account_setting_mEdTxtUsername);
        mTxtEmailTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtEmailTip);
        mTxtEmailTip.setText(Html.fromHtml(getString(R.string.email_address)));
        mEdTxtEmail = (MapleEditText) contentViews.findViewById(R.id.page_account_setting_mEdTxtEmail);
        mTxtPasswordTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtPasswordTip);
        mTxtPasswordTip.setText(Html.fromHtml(getString(R.string.password) + " " + getString(R.string.common_asterisk)));
        mEdTxtPassword = (MapleEditText) contentViews.findViewById(R.id.page_account_setting_mEdTxtPassword);
        mTxtPasswordSecureTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtPasswordSecureTip);
        mTxtReTypePasswordTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtReTypePasswordTip);
        mTxtReTypePasswordTip.setText(Html.fromHtml(getString(R.string.retype_password)));
        mEdTxtReTypePassword = (MapleEditText) contentViews.findViewById(R.id.page_account_setting_mEdTxtReTypePassword);
        mImgVPhoto = (MapleCircularImageView) contentViews.findViewById(R.id.page_account_setting_mImgVPhoto);
        mImgVPhoto.setDisableMemoryCache(true);
        mTxtCountryTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtCountryTip);
        mTxtCountryTip.setText(Html.fromHtml(getString(R.string.country)));
        mTxtCountry = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtCountry);
        mTxtProvinceTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtProvinceTip);
        mTxtProvinceTip.setText(Html.fromHtml(getString(R.string.province_require)));
        mTxtProvince = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtProvince);
        mTxtAddressTip = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mTxtAddressTip);
        mTxtAddressTip.setText(Html.fromHtml(getString(R.string.address)));
        mEdTxtAddress = (MapleEditText) contentViews.findViewById(R.id.page_account_setting_mEdTxtAddress);
        mChkLikeToReceicePromotional = (CheckBox) contentViews.findViewById(R.id.page_account_setting_mChkLikeToReceicePromotional);
        mChkReadAcceptTC = (CheckBox) contentViews.findViewById(R.id.page_account_setting_mChkReadAcceptTC);
        mChkReadAcceptTCText = (MapleTextView) contentViews.findViewById(R.id.page_account_setting_mChkReadAcceptTCText);
        mBtnRegister = (MapleButton) contentViews.findViewById(R.id.page_account_setting_mBtnRegister);
        mLLCancelAndSave = (LinearLayout) contentViews.findViewById(R.id.page_account_setting_mLLCancelAndSave);
        mBtnCancel = (MapleButton) contentViews.findViewById(R.id.page_account_setting_mLLCancelAndSave_mBtnCancel);
        mBtnSave = (MapleButton) contentViews.findViewById(R.id.page_account_setting_mLLCancelAndSave_mBtnSave);

    }

    @SuppressLint("NewApi")
    private void handleInitDataLogic() {
        // Reset on every view creation so the mode follows the user info stored at that moment.
        mCurrentIsLoggedIn = false;

        String username = null;
        String email = null;
        String password = null;
        String imageLink = null;
        Integer countryId = null;
        Integer provinceId = null;
        String address = null;
        boolean isReceive = false;
        // Logged-in mode needs user info, an account and a member; if any of them is null the form
        // stays in registration mode with every value null.
        UserInfoPO userInfoForLoggedIn = getMainActivity().getUserInfoForLoggedIn();
        if (userInfoForLoggedIn != null) {
            AccountAO account = userInfoForLoggedIn.getAccount();
            if (account != null) {
                AccountAO.Member member = account.getMember();
                if (member != null) {
                    username = member.getUsername();
                    email = member.getEmail();
                    password = userInfoForLoggedIn.getPassword();
                    imageLink = member.getPhoto();
                    Log.i("", "imageLink  >>>>  " + imageLink);
                    member.getName();
                    countryId = member.getCountry_id();
                    provinceId = member.getProvince_id();
                    address = member.getAddress();
                    isReceive = member.isIs_receive();
                    mCurrentIsLoggedIn = true;
                }
            }
        }

        // The registration screen is reported to GA only when no member is found.
        if (!mCurrentIsLoggedIn) {
            //当前用户没有登录，统计GA的[注册页面]
            GAManager.getInstance().trackView("Registration");
        }

        // Editing locks username and email against focus and hides every password and terms
        // control. The register button is swapped for the cancel/save pair.
        if (mCurrentIsLoggedIn) {
            mEdTxtUsername.setFocusable(false);
            mEdTxtUsername.changeFontStyleForHelveticaNeue(true);
            mEdTxtUsername.setBackgroundColor(getResources().getColor(R.color.white));
            mEdTxtUsername.setPadding(0, 0, 0, 0);

            mEdTxtEmail.setFocusable(false);
            mEdTxtEmail.setTextColor(getResources().getColor(R.color.maple_gray_white));
            mTxtPasswordTip.setVisibility(View.GONE);
            mEdTxtPassword.setVisibility(View.GONE);
            mTxtPasswordSecureTip.setVisibility(View.GONE);
            mTxtReTypePasswordTip.setVisibility(View.GONE);
            mEdTxtReTypePassword.setVisibility(View.GONE);
            mChkReadAcceptTC.setVisibility(View.GONE);
            mChkReadAcceptTCText.setVisibility(View.GONE);
            mBtnRegister.setVisibility(View.GONE);
            mLLCancelAndSave.setVisibility(View.VISIBLE);

        }

        if (mCurrentIsLoggedIn) {
            mEdTxtUsername.setText(username);
            mEdTxtEmail.setText(email);
            // The hidden password fields are filled with the stored password, so the length and
            // match checks at submit run against it.
            mEdTxtPassword.setText(password);
            mEdTxtReTypePassword.setText(password);
            // A blank or null photo link leaves the layout's own image in place.
            if (imageLink != null && !imageLink.trim().isEmpty()) {
                mImgVPhoto.setImageUrl(imageLink, R.drawable.add_photo);
            }
            mEdTxtAddress.setText(address);
            mChkLikeToReceicePromotional.setChecked(isReceive);
        } else {
            // A registration form rebuilt after an earlier pick shows the kept bitmap and points
            // mPhoto back at the saved file.
            if (mShotBitmapForShow != null) {
                mImgVPhoto.setImageBitmap(mShotBitmapForShow);
                mPhoto = new File(Constants.PATH_LOCAL_IMAGE + "/userPhoto.png");
            }
        }
        // In registration mode both ids are null, so the load only fills the lists and restores no
        // selection.
        callInitFormData(countryId, provinceId);

        // The clickable part is the terms string appended to the lead-in text. If the lead-in were
        // 12 characters long and the terms text 20, both spans would cover positions 12 to 32.
        String readAcceptStr = getString(R.string.read_accept_tc);
        String tAndCStr = getString(R.string.terms_and_conditions);
        String readAcceptTAndCStr = readAcceptStr + tAndCStr;
        SpannableString sp = new SpannableString(readAcceptTAndCStr);
        NoLineClickSpan clickSpan1 = new NoLineClickSpan();
        clickSpan1.setHyperLinkClickListener(new NoLineClickSpan.OnHyperLinkClickListener() {
            @Override
            public void onHyperLinkClick(int linkIndex) {
                // The terms page learns what to show from the enum ordinal passed under
                // EXTRAS_CONTENT_INFO_TYPE_INDEX.
                int typeIndex = Constants.ContentInfoType.TERMS_CONDITIONS.ordinal();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRAS_CONTENT_INFO_TYPE_INDEX", typeIndex);
                MapleFragment tAndCInfoFragment = new ContentInfoFragment();
                tAndCInfoFragment.setArguments(bundle);
                getNavigationFragment().push(tAndCInfoFragment);
            }
        }, 0);
        // indexOf finds the first occurrence, which is the appended copy unless the lead-in text
        // already contains the terms string.
        sp.setSpan(clickSpan1, readAcceptTAndCStr.indexOf(tAndCStr),
                readAcceptTAndCStr.indexOf(tAndCStr) + tAndCStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new UnderlineSpan(),
                readAcceptTAndCStr.indexOf(tAndCStr),
                readAcceptTAndCStr.indexOf(tAndCStr) + tAndCStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置下划线文字
        mChkReadAcceptTCText.setText(sp);
        // Without LinkMovementMethod the TextView would not pass taps to the click span.
        mChkReadAcceptTCText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void handleSetListenerLogic() {
        // All five inputs share one focus listener; checkContentAndSetting detaches it after the
        // required fields pass.
        mEdTxtUsername.setOnFocusChangeListener(mFocusChangeListener);
        mEdTxtEmail.setOnFocusChangeListener(mFocusChangeListener);
        mEdTxtPassword.setOnFocusChangeListener(mFocusChangeListener);
        mEdTxtReTypePassword.setOnFocusChangeListener(mFocusChangeListener);
        mEdTxtAddress.setOnFocusChangeListener(mFocusChangeListener);

        // Tapping the photo opens a two-item chooser: item 0 takes a photo, item 1 picks one.
        mImgVPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context dialogContext = new ContextThemeWrapper(
                        getMainActivity(), android.R.style.Theme_Light);

                String[] choices;
                choices = new String[2];
                choices[0] = getString(R.string.take_photo);
                choices[1] = getString(R.string.pick_photo);
                ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
                        android.R.layout.simple_list_item_1, choices);

                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        dialogContext);
                builder.setTitle(R.string.attachToContact);
                // -1 preselects no item, so every tap reaches the listener with its position.
                builder.setSingleChoiceItems(adapter, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A tap is handled only when MapleUtil.isFastDoubleClick(1000)
                                // returns false; otherwise nothing happens and the dialog stays
                                // open.
                                if (!MapleUtil.isFastDoubleClick(1000)) {
                                    dialog.dismiss();
                                    switch (which) {
                                        case 0:
                                            // The camera is offered only with mounted external
                                            // storage; otherwise the storage alert appears and
                                            // nothing launches.
                                            if (Environment
                                                    .getExternalStorageState()
                                                    .equals(
                                                            Environment.MEDIA_MOUNTED)) {
                                                Intent intent = new Intent(
                                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                                // The output Uri is stored before launch because the
                                                // capture result carries no data. A null Uri shows
                                                // the storage alert and returns before the camera
                                                // starts.
                                                targetFileUri = MapleUtil
                                                        .getOutputMediaFileUri(Constants.PATH_LOCAL_IMAGE);
                                                if (targetFileUri == null) {
                                                    MapleDialogUtil.showCommonSingleAlert(getMainActivity(),
                                                            AccountSettingFragment.this.getString(R.string.sdcard_cap_no_enough_tip));
                                                    return;
                                                }
                                                intent.putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        targetFileUri);
                                                // The request is started on the host activity with
                                                // the capture code, which is what onActivityResult
                                                // tests for.
                                                getActivity()
                                                        .startActivityForResult(
                                                                intent,
                                                                CAREMA_TYPE_IMAGE_CAPTURE);
                                            } else {
                                                MapleDialogUtil.showCommonSingleAlert(getMainActivity(),
                                                        AccountSettingFragment.this.getString(R.string.sdcard_cap_no_enough_tip));
                                            }
                                            break;
                                        case 1:
                                            Intent intent = new Intent(
                                                    Intent.ACTION_GET_CONTENT);
                                            intent.setType("image/*");
                                            getActivity()
                                                    .startActivityForResult(
                                                            intent,
                                                            CAREMA_TYPE_CHOOSE_MEDIA);
                                            break;
                                    }
                                }
                            }
                        });

                builder.setNegativeButton(
                        getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();

            }
        });

        mTxtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the country list has loaded, tapping the country field does nothing.
                if(mCountryList != null){
                    // Any open popup is removed first so only one wheel shows at a time.
                    if (getMainActivity().getPopupWindow() != null) {
                        getMainActivity().removePopupWindow();
                    }
                    int countryIndex;
                    // With no selection yet the wheel starts at the first country.
                    if (mCurrentCountryIndex == -1) {
                        countryIndex = 0;
                    }
                    else {
                        countryIndex = mCurrentCountryIndex;
                    }
                    // Titles are copied from mCountryList in order, so wheel position i is country
                    // i.
                    if(mCountryAdapter == null) {
                        List<String> mCountryTitleList = new ArrayList<String>();
                        for (CountryListAO.Country c : mCountryList) {
                            String title = c.getCountry();
                            mCountryTitleList.add(title);
                        }
                        mCountryAdapter = new CurrencyAdapter(getMainActivity(),
                                mCountryTitleList);
                    }
                    // The wheel must exist before the listener is added; the listener is removed
                    // again on dismiss so it does not fire for the province wheel.
                    AccountSettingFragment.this.createWhellViewByAdapter(mCountryAdapter, countryIndex);
                    mWheelViewLayout.getWheelView().addChangingListener(mCountryWheelChangedListener);
                    final PopupWindow popupWindow = getMainActivity().showPopupWindow(mWheelViewLayout);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            // Dismissing without scrolling selects the first country. On the first
                            // open the current index goes from -1 to 0, last is null, so country 0
                            // is applied.
                            if(mCurrentCountryIndex == -1){
                                mCurrentCountryIndex = 0;
                            }
                            mWheelViewLayout.getWheelView().removeChangingListener(mCountryWheelChangedListener);
                            getMainActivity().removePopupWindow();
                            // Equal indexes mean the same country is still applied, so the
                            // province list and its selection are left alone.
                            if(!mCurrentCountryIndex.equals(mLastCountryIndex)) {

                                Log.i(TAG, "mCurrentCountryIndex-:" + String.valueOf(mCurrentCountryIndex));

                                mLastCountryIndex = mCurrentCountryIndex;

                                CountryListAO.Country country = mCountryList.get(mCurrentCountryIndex);
                                setTxtCountryContent(country, true);
                            }
                        }
                    });
                }
            }
        });

        // Register and Save both run the same validation; the mode decides which API call follows.
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContentAndSetting();
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen by popping the navigation stack, with no save.
                getNavigationFragment().pop();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkContentAndSetting();
            }
        });
    }

    /**
     * Attached only while the applied country has provinces; setTxtCountryContent and the
     * logged-in restore set it, and both clear it when there are none.
     */
    final View.OnClickListener mTxtProvinceOClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No province wheel is shown until a country has been chosen.
            if(mCurrentCountryIndex != -1) {
                if (getMainActivity().getPopupWindow() != null) {
                    getMainActivity().removePopupWindow();
                }
                int provinceIndex;
                if (mCurrentProvinceIndex == -1) {
                    provinceIndex = 0;
                }
                else {
                    provinceIndex = mCurrentProvinceIndex;
                }

                // The province adapter is rebuilt from mProvinceList on every open, so it always
                // matches the applied country.
                List<String> mProvinceTitleList = new ArrayList<String>();
                for (ProvinceListAO.Province p : mProvinceList) {
                    String title = p.getProvince();
                    mProvinceTitleList.add(title);
                }
                mProvinceAdapter = new CurrencyAdapter(getMainActivity(),
                        mProvinceTitleList);
                AccountSettingFragment.this.createWhellViewByAdapter(mProvinceAdapter, provinceIndex);
                mWheelViewLayout.getWheelView().addChangingListener(mProvinceWhellChangedListener);
                final PopupWindow popupWindow = getMainActivity().showPopupWindow(mWheelViewLayout);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        mWheelViewLayout.getWheelView().removeChangingListener(mProvinceWhellChangedListener);
                        getMainActivity().removePopupWindow();
                        // The text changes only when the wheel index differs from the last applied
                        // one; the new index then becomes the last applied.
                        if (mLastProvinceIndex != mCurrentProvinceIndex) {

                            Log.i(TAG, "mCurrentProvinceIndex-:" + String.valueOf(mCurrentProvinceIndex));
                            mLastProvinceIndex = mCurrentProvinceIndex;

                            ProvinceListAO.Province province = mProvinceList.get(mCurrentProvinceIndex);
                            setTxtProvinceContent(province);
                        }
                    }
                });
            }
        }
    };

    /**
     * Called on each wheel step; it records the index and moves the adapter's tick mark, but the
     * field text waits for the dismiss.
     */
    private final OnWheelChangedListener mCountryWheelChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            mCurrentCountryIndex = newValue;
            mCountryAdapter.setTickSelectedIndex(newValue);
            mCountryAdapter.notifyDataChangedEvent();
        }
    };

    /**
     * Applies a country: sets its name, loads its provinces from the map by id, then either
     * selects a province and enables the province field, or clears and disables it. A null country
     * changes nothing.
     */
    private void setTxtCountryContent(CountryListAO.Country country, boolean resetProvince){
        if (country != null) {
            mTxtCountry.setText(country.getCountry());
            mProvinceList = mCountryMapProvince.get(country.getId());
            if(mProvinceList.size() > 0){

                List<String> mShipFeeTitleList = new ArrayList<String>();
                for (ProvinceListAO.Province p : mProvinceList) {
                    String title = p.getProvince();
                    mShipFeeTitleList.add(title);
                }
                mProvinceAdapter = new CurrencyAdapter(getMainActivity(),
                        mShipFeeTitleList);
                // Picking a new country (resetProvince true) always starts at the first province.
                // A restore keeps the current index unless it is still -1. The field shows that
                // province, so the wheel's dismiss check starts from it.
                if(resetProvince || mCurrentProvinceIndex < 0) {
                    mCurrentProvinceIndex = 0;
                }
                // Last and current are made equal so the next province dismiss counts only real
                // wheel movement as a change.
                mLastProvinceIndex = mCurrentProvinceIndex;
                // Builds the province wheel now at the selected index, the same call the province
                // click repeats before showing it.
                AccountSettingFragment.this.createWhellViewByAdapter(mProvinceAdapter, mCurrentProvinceIndex);
                ProvinceListAO.Province province = mProvinceList.get(mCurrentProvinceIndex);
                mTxtProvince.setSelected(false);
                mTxtProvince.setOnClickListener(mTxtProvinceOClickListener);
                setTxtProvinceContent(province);
            }else {
                mTxtProvince.setSelected(true);
                mTxtProvince.setText("");
                mProvinceId = null;
                mCurrentProvinceIndex = -1;
                mTxtProvince.setOnClickListener(null);
            }
        }
    }
    /**
     * Same pattern as the country wheel: record the index and update the tick, and leave the text
     * to the dismiss handler.
     */
    private final OnWheelChangedListener mProvinceWhellChangedListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            mCurrentProvinceIndex = newValue;
            mProvinceAdapter.setTickSelectedIndex(newValue);
            mProvinceAdapter.notifyDataChangedEvent();
        }
    };
    /**
     * A null province leaves the previous text in place.
     */
    private void setTxtProvinceContent(ProvinceListAO.Province province){
        if (province != null) {
            mTxtProvince.setText(province.getProvince());
        }
    }

    /**
     * Checks run in order: username, email, address, then email format, password length, password
     * match, country, and for registration the terms box. Only the first failure is reported.
     */
    private void checkContentAndSetting() {
        mUsername = mEdTxtUsername.getText().toString();
        mEmail = mEdTxtEmail.getText().toString();
        mPassword = mEdTxtPassword.getText().toString();
        String retypePassword = mEdTxtReTypePassword.getText().toString();
        mAddress = mEdTxtAddress.getText().toString();
        boolean isHasNull = false;
        String tip = null;
        // When username and email are both blank the single generic required-fields tip replaces
        // the username tip.
        if (mUsername == null || (mUsername.trim().isEmpty())) {
            isHasNull = true;
            mEdTxtUsername.setSelected(true);
            tip = getString(R.string.please_enter_a_username);
            if(mEmail == null || mEmail.trim().isEmpty()){
                tip = getString(R.string.common_please_enter_required_fields);
            }
        } else if (mEmail == null || (mEmail.trim().isEmpty())) {
            isHasNull = true;
            mEdTxtEmail.setSelected(true);
            tip = getString(R.string.please_enter_a_vaild_format_email);
        }
        else if (mAddress == null
                || (mAddress.trim().isEmpty())) {
            isHasNull = true;
            mEdTxtAddress.setSelected(true);
            tip = getString(R.string.please_enter_the_address_in_detail);
        }
        // On a missing field the alert shows, focus moves to the content layout and the scroll
        // view returns to the top.
        if (isHasNull) {
            MapleDialogUtil.showCommonSingleAlert(getMainActivity(), tip);
            mRlContentLayout.requestFocus();
            mScroVContentLayout.scrollTo(0, 0);
        } else {
            // The focus listeners are detached here and handleSetListenerLogic only attaches them
            // again when the view is recreated.
            mEdTxtUsername.setOnFocusChangeListener(null);
            mEdTxtEmail.setOnFocusChangeListener(null);
            mEdTxtPassword.setOnFocusChangeListener(null);
            mEdTxtReTypePassword.setOnFocusChangeListener(null);
            mEdTxtAddress.setOnFocusChangeListener(null);


            // The email pattern comes from a string resource and must match the whole trimmed
            // email, since matches() is used.
            String ps = getResources().getString(R.string.email_valid_rex);
            Pattern p = Pattern.compile(ps);
            Matcher m1 = p.matcher(mEmail.trim());
            if (!m1.matches()) {
                tip = getResources().getString(R.string.email_invalid);
            } else if (mPassword.trim().length() < 6) {
                tip = getResources().getString(R.string.old_password_is_wrong);
            } else if(!mPassword.equals(retypePassword)){
                tip = getResources().getString(R.string.two_passwords_no_match);
            }

            // A non-null tip here comes from the format and password checks; the required-field
            // tip was null to reach this point.
            if (tip != null) {
                MapleDialogUtil.showCommonSingleAlert(getMainActivity(), tip);
                mScroVContentLayout.scrollTo(0, 0);
            } else {
                // A country is required; without one the please-select-country alert shows and
                // nothing is sent.
                if (mCurrentCountryIndex > -1) {

                    // If the index is out of range or the entry is null, mCountryId keeps whatever
                    // it held before.
                    if (mCountryList != null && mCurrentCountryIndex < mCountryList.size()) {
                        CountryListAO.Country country = mCountryList.get(mCurrentCountryIndex);
                        if (country != null) {
                            mCountryId = country.getId();
                        }
                    }

                    // The province is optional; with no valid index mProvinceId keeps its previous
                    // value, which setTxtCountryContent sets to null for countries without
                    // provinces.
                    if (mCurrentProvinceIndex > -1 && mProvinceList != null && mCurrentProvinceIndex < mProvinceList.size()) {
                        ProvinceListAO.Province province = mProvinceList.get(mCurrentProvinceIndex);
                        if (province != null) {
                            mProvinceId = province.getId();
                        }
                    }

                    //已经登录的用户，不需要确认是否阅读信息
                    if (!mCurrentIsLoggedIn && !mChkReadAcceptTC.isChecked()) {
                        // The terms box is only visible in registration mode, so only there can it
                        // block the submit.
                        MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.must_be_read_accept_tc));
                    } else {
                        callAccountSetting();
                    }
                } else {
                    MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_select_country_first));
                }
            }
        }
    }

    /**
     * The header title follows the mode: edit account when logged in, create account otherwise.
     */
    private void handleReloadDataLogic() {
        getMapleApplication().changeLanguage(getMainActivity());
        int hardHeaderTitleResId = 0;
        if (mCurrentIsLoggedIn) {
            hardHeaderTitleResId = R.string.edit_account;
        } else {
            hardHeaderTitleResId = R.string.create_account;
        }
        getNavigationFragment().initNavHeaderTitle(this, hardHeaderTitleResId);
    }

    /**
     * Clears the submitted username, password and location ids when the fragment is destroyed.
     */
    private void handleReleaseDataLogic() {
        if (mUsername != null) {
            mUsername = null;
        }
        if (mPassword != null) {
            mPassword = null;
        }
        if (mProvinceId != null) {
            mProvinceId = null;
        }
        if (mCountryId != null) {
            mCountryId = null;
        }
    }

    /**
     * Drops every view reference and empties the container layouts. Both background tasks are then
     * cancelled with interruption, so they cannot finish against a dead view.
     */
    private void handleReleaseViewsLogic() {
        if (mPhoto != null) {
            mPhoto = null;
        }
        if (mProvinceAdapter != null) {
            mProvinceAdapter.release();
            mProvinceAdapter = null;
        }
        if (mCountryAdapter != null) {
            mCountryAdapter.release();
            mCountryAdapter = null;
        }

        if (mBtnSave != null) {
            mBtnSave = null;
        }
        if (mBtnCancel != null) {
            mBtnCancel = null;
        }
        if (mLLCancelAndSave != null) {
            mLLCancelAndSave.removeAllViews();
            mLLCancelAndSave = null;
        }
        if (mBtnRegister != null) {
            mBtnRegister = null;
        }
        if (mChkReadAcceptTC != null) {
            mChkReadAcceptTC = null;
        }
        mChkReadAcceptTCText = null;
        if (mChkLikeToReceicePromotional != null) {
            mChkLikeToReceicePromotional = null;
        }
        if (mEdTxtAddress != null) {
            mEdTxtAddress = null;
        }
        if (mTxtAddressTip != null) {
            mTxtAddressTip = null;
        }
        if (mTxtCountry != null) {
            mTxtCountry = null;
        }
        if (mTxtCountryTip != null) {
            mTxtCountryTip = null;
        }
        if (mTxtProvince != null) {
            mTxtProvince = null;
        }

        if (mImgVPhoto != null) {
            mImgVPhoto = null;
        }
        if (mEdTxtReTypePassword != null) {
            mEdTxtReTypePassword = null;
        }
        if (mTxtReTypePasswordTip != null) {
            mTxtReTypePasswordTip = null;
        }
        if (mTxtPasswordSecureTip != null) {
            mTxtPasswordSecureTip = null;
        }
        if (mEdTxtPassword != null) {
            mEdTxtPassword = null;
        }
        if (mTxtPasswordTip != null) {
            mTxtPasswordTip = null;
        }
        if (mEdTxtEmail != null) {
            mEdTxtEmail = null;
        }
        if (mTxtEmailTip != null) {
            mTxtEmailTip = null;
        }
        if (mEdTxtUsername != null) {
            mEdTxtUsername = null;
        }
        if (mTxtUsernameTip != null) {
            mTxtUsernameTip = null;
        }
        if (mTxtRequiredFieldsTip != null) {
            mTxtRequiredFieldsTip = null;
        }

        if (mRlContentLayout != null) {
            mRlContentLayout.removeAllViews();
            mRlContentLayout = null;
        }
        if (mScroVContentLayout != null) {
            mScroVContentLayout.removeAllViews();
            mScroVContentLayout = null;
        }

        if (mInitFormDataAsyncTask != null) {
            mInitFormDataAsyncTask.cancel(true);
            mInitFormDataAsyncTask = null;
        }
        if (mAccountSettingAsyncTask != null) {
            mAccountSettingAsyncTask.cancel(true);
            mAccountSettingAsyncTask = null;
        }

    }

    @SuppressLint("UseSparseArrays")
    private void callInitFormData(final Integer countryId, final Integer provinceId) {
        // The lists survive view recreation, so they are fetched only once per fragment instance;
        // later calls reuse them.
        if (mCountryList == null || mCountryMapProvince == null) {
            mInitFormDataAsyncTask = new MapleAsyncTask<Void, Void, Void>(
                    getMainActivity(), true, false) {
                @Override
                protected Void doInBackground(Void params)
                        throws CLInvalidNetworkException,
                        CLConnectionException, XmlPullParserException,
                        ApiErrorException {
                    // One request gets all countries, then one request per country gets its
                    // provinces, all on the background thread before any UI update.
                    CountryListAO countryListAO = APIManager.getInstance().getCountry();
                    if (countryListAO != null) {
                        mCountryList = countryListAO.getCountryList();

                        if (mCountryList != null) {
                            // A fresh map is built on each load, so it only holds countries from
                            // this response.
                            mCountryMapProvince = new HashMap<Integer, List<ProvinceListAO.Province>>();
                            for (int i = 0; i < mCountryList.size(); i++) {
                                CountryListAO.Country tempCountry = mCountryList.get(i);
                                Integer tempCountryId = tempCountry.getId();
                                ProvinceListAO provinceListAO = APIManager.getInstance().getProvince(tempCountryId);
                                List<ProvinceListAO.Province> tempProvinceList = provinceListAO.getProvinceList();
                                mCountryMapProvince.put(tempCountryId, tempProvinceList);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void doOnSuccess(Void result) {

                    // The lists are complete before doOnSuccess runs, so the country click can use
                    // them from here on.
                    Log.i(TAG, "doOnSuccess mCountryList-:" + String.valueOf(mCountryList));
                    Log.i(TAG, "doOnSuccess countryMapProvince-:" + String.valueOf(mCountryMapProvince));

                    // Only a logged-in member with a stored country gets a preselection;
                    // registration leaves both fields empty.
                    if (mCurrentIsLoggedIn && countryId != null) {
                        if (mCountryList != null && mCountryList.size() > 0) {

                            for (int i = 0; i < mCountryList.size(); i++) {
                                CountryListAO.Country currentCountry = mCountryList.get(i);
                                Integer currentCountryId = currentCountry.getId();
                                // Country ids are compared with equals because they are boxed
                                // Integers.
                                if (countryId.equals(currentCountryId)) {
                                    if (currentCountry.getCountry() != null) {
                                        mTxtCountry.setText(currentCountry.getCountry());
                                        // Current and last are set equal so a dismiss without
                                        // scrolling does not reset the stored province.
                                        mCurrentCountryIndex = i;
                                        mLastCountryIndex = mCurrentCountryIndex;
                                        // The province search uses the same country id that
                                        // matched, in that country's list from the map.
                                        if (provinceId != null) {
                                            mProvinceList = mCountryMapProvince.get(countryId);
                                            if (mProvinceList != null && mProvinceList.size() > 0) {
                                                for (int j = 0; j < mProvinceList.size(); j++) {
                                                    ProvinceListAO.Province currentProvince = mProvinceList.get(j);
                                                    Integer currentProvinceId = currentProvince.getId();
                                                    if (provinceId.equals(currentProvinceId)) {

                                                        if (currentProvince.getProvince() != null) {
                                                            // On a match the province field shows the stored
                                                            // province, becomes clickable, and returns, skipping
                                                            // the clear-out below.
                                                            mCurrentProvinceIndex = j;
                                                            mTxtProvince.setText(currentProvince.getProvince());
                                                            mTxtProvince.setSelected(false);
                                                            mTxtProvince.setOnClickListener(mTxtProvinceOClickListener);
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // no matching province for this account; reopening this
                                        // country then loads its provinces
                                        mLastCountryIndex = null;
                                        closeProvinceContent();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            };
            mInitFormDataAsyncTask.execute();
        } else {
            if (mCurrentCountryIndex > -1) {
                CountryListAO.Country country = mCountryList.get(mCurrentCountryIndex);
                setTxtCountryContent(country, false);
            }
        }
    }

    /**
     * Disables the province field without touching mProvinceId or mCurrentProvinceIndex, unlike
     * the empty-list branch of setTxtCountryContent.
     */
    private void closeProvinceContent() {
        mTxtProvince.setSelected(true);
        mTxtProvince.setText("");
        mTxtProvince.setOnClickListener(null);
    }

    /**
     * Sends the form on a background task: edit for a logged-in member, registration otherwise.
     * The returned account is stored before the UI result is handled.
     */
    private void callAccountSetting() {

        mAccountSettingAsyncTask = new MapleAsyncTask<Void, Void, AccountAO>(
                getMainActivity(), true, true) {
            @Override
            protected AccountAO doInBackground(Void params)
                    throws CLInvalidNetworkException,
                    CLConnectionException, XmlPullParserException,
                    ApiErrorException {
                AccountAO result = null;
                // The edit call is keyed by the stored member's email and session code; username
                // and password are not sent in this branch.
                if (mCurrentIsLoggedIn) {
                    UserInfoPO userInfoForLoggedIn = getMainActivity().getUserInfoForLoggedIn();
                    if (userInfoForLoggedIn != null) {
                        AccountAO currentAccountAO = userInfoForLoggedIn.getAccount();
                        if (currentAccountAO != null) {
                            AccountAO.Member member = currentAccountAO.getMember();
                            result = APIManager.getInstance()
                                    .editAccount(member.getEmail(),
                                            member.getSession_code(),
                                            mPhoto, mAddress, mProvinceId, mCountryId, mChkLikeToReceicePromotional.isChecked());
                        }
                    }
                    // The stored user info is updated whenever the API returns a result. The
                    // parser raises any status other than "0", so a result here is a success.
                    if (result != null) {
                        // The stored user info gets the new account and is marked logged in, so
                        // later screens read the updated member.
                        userInfoForLoggedIn.setAccount(result);
                        userInfoForLoggedIn.setUserLogouted(false);
                        getMainActivity().setUserInfoForLoggedIn(userInfoForLoggedIn);
                    }
                } else {
                    // Registration sends the snapshot taken in checkContentAndSetting, including
                    // the promotion checkbox state read on this background thread.
                    result = APIManager.getInstance().registration(mUsername, mPassword, mEmail, mPhoto,
                            mAddress, mProvinceId, mCountryId, mChkLikeToReceicePromotional.isChecked());

                    if (result != null) {
                        // A new stored user is built from the form values, so the app counts as
                        // logged in right after registering.
                        UserInfoPO userInfo = new UserInfoPO();
                        userInfo.setUsername(mUsername);
                        userInfo.setPassword(mPassword);
                        userInfo.setAccount(result);
                        userInfo.setLastLoginTime(new Date());
                        userInfo.setUserLogouted(false);
                        getMainActivity().setUserInfoForLoggedIn(userInfo);
                    }
                }
                return result;
            }

            @Override
            protected void doOnSuccess(AccountAO result) {

                Log.i(TAG, "doOnSuccess result-:" + result);
                // A null result shows this generic failure text.
                String errorMes = getString(R.string.form_failure_tip);

                if (result != null) {
                    // Status "0" counts as success; any other status shows the server's message
                    // instead.
                    if (result.getStatus()
                            .equals("0")) {
                        // When the screen was opened with a product-detail push key, success
                        // returns to that fragment instead of the landing page.
                        Bundle bundle = getArguments();
                        if (bundle != null && bundle.size() > 0) {
                            String productDetailFragmentPushKey = bundle
                                    .getString("EXTRAS_PRODUCT_Detail_FRAGMENT_PUSH_KEY");
                            if (productDetailFragmentPushKey != null) {
                                Toast.makeText(getMainActivity(),
                                        getString(R.string.register_success),
                                        Toast.LENGTH_SHORT).show();
                                getNavigationFragment().popToFragmentByKey(productDetailFragmentPushKey);
                                return;
                            }
                        }

                        String tip;
                        if (mCurrentIsLoggedIn) {
                            tip = getString(R.string.edit_success);
                        } else {
                            tip = getString(R.string.register_success);
                        }
                        Toast.makeText(getMainActivity(),
                                tip,
                                Toast.LENGTH_SHORT).show();
                        // Otherwise the landing page becomes the new navigation root, so the form
                        // and the screens under it leave the stack.
                        MapleFragment rootFragment = new LandingPageFragment();
                        getMainActivity().setNavigationRootFragment(rootFragment);
                        return;
                    } else {
                        errorMes = result.getMsg();
                    }
                }
                MapleDialogUtil.showCommonSingleAlert(
                        getMainActivity(),
                        errorMes);
            }
        };
        mAccountSettingAsyncTask.execute();
    }
}
