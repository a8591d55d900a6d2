/*
 * Lets a logged-in user change their password. onCreateView inflates the form, fills the username
 * from MainActivity's logged-in UserInfoPO and wires the Cancel and Save buttons. Save checks the
 * three fields in order, then callChangePassword sends the member's email, session code and both
 * passwords through APIManager on a MapleAsyncTask. Status "0" marks the stored user as logged
 * out, refreshes the side menu and header cart count, and makes LoginFragment the navigation root;
 * any other outcome shows an alert. The typed passwords are kept in fields that go into and come
 * back from the instance-state Bundle, and onDestroyView cancels a pending request.
 */
package com.elleto.maplefashion.fragment.accounts;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleEditText;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.menus.MenuMainFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import org.xmlpull.v1.XmlPullParserException;

public class ChangePasswordFragment extends MapleFragment {

    private static final String TAG = ChangePasswordFragment.class.getSimpleName();

    //======================KEY=====================================
    private static final String KEY_STORE_USER_NAME_KEY = "KEY_STORE_USER_NAME_KEY";
    /**
     * Bundle keys under which onSaveInstanceState stores the entered passwords, so onCreate can
     * restore them when the fragment is recreated.
     */
    public static final String KEY_STORE_OLD_PASSWORD_KEY = "KEY_STORE_OLD_PASSWORD_KEY";
    public static final String KEY_STORE_NEW_PASSWORD_KEY = "KEY_STORE_NEW_PASSWORD_KEY";
    //======================KEY=====================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The password fields hold only what Save last read from the inputs, so before the first
        // tap they are null and null is what gets stored.
        outState.putString(KEY_STORE_USER_NAME_KEY, mUsername);
        outState.putString(KEY_STORE_OLD_PASSWORD_KEY, mOldPassword);
        outState.putString(KEY_STORE_NEW_PASSWORD_KEY, mNewPassword);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a fresh creation and the fields keep their defaults; with a Bundle,
        // any key that is absent yields null.
        if (savedInstanceState != null) {
            mUsername = savedInstanceState.getString(KEY_STORE_USER_NAME_KEY);
            mOldPassword = savedInstanceState.getString(KEY_STORE_OLD_PASSWORD_KEY);
            mNewPassword = savedInstanceState.getString(KEY_STORE_NEW_PASSWORD_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be bound before handleInitDataLogic writes the username into
        // mTxtUsername and before listeners are attached to the buttons.
        View contentViews = inflater.inflate(R.layout.page_change_password, container, false);
        handleInitViewsLogic(contentViews);
        handleInitDataLogic();
        handleSetListenerLogic();
        return contentViews;
    }

    @Override
    public void onResume() {
        super.onResume();
        handleReloadDataLogic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handleReleaseDataLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handleReleaseViewsLogic();
    }

    /**
     * 初始化views
     */
    private void handleInitViewsLogic(View contentViews) {
        mScroVContentLayout = (ScrollView) contentViews.findViewById(R.id.page_change_password_mScroVContentLayout);
        mRlContentLayout = (RelativeLayout) contentViews.findViewById(R.id.page_change_password_mRlContentLayout);
        mTxtUsername = (MapleTextView) contentViews.findViewById(R.id.page_change_password_mTxtUsername);
        mTxtUsername.changeFontStyleForHelveticaNeue(true);
        mTxtOldPasswordTip = (MapleTextView) contentViews.findViewById(R.id.page_change_password_mTxtOldPasswordTip);
        // Each label is built as the label text, a space and the asterisk string, then parsed as
        // HTML, so markup inside those resources is rendered rather than shown literally.
        mTxtOldPasswordTip.setText(Html.fromHtml(getString(R.string.password)+" "+getString(R.string.common_asterisk)));
        mEdTxtOldPassword = (MapleEditText) contentViews.findViewById(R.id.page_change_password_mEdTxtOldPassword);
        mTxtNewPasswordTip = (MapleTextView) contentViews.findViewById(R.id.page_change_password_mTxtNewPasswordTip);
        mTxtNewPasswordTip.setText(Html.fromHtml(getString(R.string.new_password)+" "+getString(R.string.common_asterisk)));
        mEdTxtNewPassword = (MapleEditText) contentViews.findViewById(R.id.page_change_password_mEdTxtNewPassword);
        mTxtReTypeNewPasswordTip = (MapleTextView) contentViews.findViewById(R.id.page_change_password_mTxtReTypeNewPasswordTip);
        mTxtReTypeNewPasswordTip.setText(Html.fromHtml(getString(R.string.confirm_new_password)+" "+getString(R.string.common_asterisk)));
        mEdTxtReTypeNewPassword = (MapleEditText) contentViews.findViewById(R.id.page_change_password_mEdTxtReTypeNewPassword);
        mBtnCancel = (MapleButton) contentViews.findViewById(R.id.page_change_password_mBtnCancel);
        mBtnSave = (MapleButton) contentViews.findViewById(R.id.page_change_password_mBtnSave);
    }

    /**
     * 初始化数据
     */
    private void handleInitDataLogic() {
        // The flag is reset on every view creation and becomes true only when userInfo, its
        // account and its member are all non-null. The background task reads this flag, so without
        // a member Save sends no request.
        mCurrentIsLoggedIn = false;
        String username = null;
        UserInfoPO userInfo = getMainActivity().getUserInfoForLoggedIn();
        if (userInfo != null) {
            AccountAO account = userInfo.getAccount();
            if (account != null) {
                AccountAO.Member member = account.getMember();
                if (member != null) {
                    username = member.getUsername();
                    mCurrentIsLoggedIn = true;
                }
            }
        }

        // When not logged in, the username view keeps whatever text the layout gives it.
        if (mCurrentIsLoggedIn) {
            mTxtUsername.setText(username);
        }
    }

    /**
     * 设置事件监听
     */
    private void handleSetListenerLogic() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only removes this page from the navigation stack; no request is made.
                getNavigationFragment().pop();
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two passwords go into fields rather than locals because the background task
                // reads them when it builds the API call.
                mOldPassword = mEdTxtOldPassword.getText().toString();
                mNewPassword = mEdTxtNewPassword.getText().toString();
                String mReTypeNewPassword = mEdTxtReTypeNewPassword.getText().toString();

                // Only the first field that is empty after trimming gets flagged. For example,
                // with both the old and new fields empty, only the old-password box is selected
                // and only its prompt is shown.
                boolean isHasNull = false;
                String tip = null;

                if (mOldPassword == null || mOldPassword.trim().isEmpty()) {
                    mEdTxtOldPassword.setSelected(true);
                    tip = getString(R.string.please_enter_the_old_password);
                    isHasNull = true;
                } else if (mNewPassword == null || mNewPassword.trim().isEmpty()) {
                    mEdTxtNewPassword.setSelected(true);
                    tip = getString(R.string.please_enter_the_new_password);
                    isHasNull = true;
                } else if (mReTypeNewPassword == null || mReTypeNewPassword.trim().isEmpty()) {
                    mEdTxtReTypeNewPassword.setSelected(true);
                    tip = getString(R.string.please_enter_the_new_password_again);
                    isHasNull = true;
                }

                if (isHasNull) {
                    MapleDialogUtil.showCommonSingleAlert(getMainActivity(), tip);
                    // Focus moves to the content layout and the form scrolls back to its top.
                    mRlContentLayout.requestFocus();
                    mScroVContentLayout.scrollTo(0, 0);
                } else {
                    mEdTxtOldPassword.setOnFocusChangeListener(null);
                    mEdTxtNewPassword.setOnFocusChangeListener(null);
                    mEdTxtReTypeNewPassword.setOnFocusChangeListener(null);

                    // Format rules are checked only once all fields are filled. A new password
                    // whose trimmed length is under 6 is rejected first; for example, " abc12 "
                    // trims to length 5. Otherwise the retyped value must equal the new one
                    // exactly and untrimmed, so "secret1" and "secret1 " do not match.
                    if (mNewPassword.trim().length()<6) {
                        tip = getResources().getString(R.string.old_password_is_wrong);
                    }else if (!mNewPassword.equals(mReTypeNewPassword)){
                        tip = getResources().getString(R.string.two_passwords_no_match);
                    }

                    // At this point tip is null unless one of the two rules above set it, so a
                    // non-null value means validation failed.
                    if (tip != null) {
                        MapleDialogUtil.showCommonSingleAlert(getMainActivity(), tip);
                        mScroVContentLayout.scrollTo(0, 0);
                    } else {
                        callChangePassword();
                    }
                }

            }
        });
    }

    /**
     * 刷新数据
     */
    private void handleReloadDataLogic() {
    }

    /**
     * 释放数据
     */
    private void handleReleaseDataLogic() {
        // Drops the String references held for the username and passwords once the fragment itself
        // is destroyed.
        if (mUsername != null) {
            mUsername = null;
        }
        if (mOldPassword != null){
            mOldPassword = null;
        }
        if (mNewPassword != null){
            mNewPassword = null;
        }

    }

    /**
     * 释放views
     */
    private void handleReleaseViewsLogic() {
        // View references are dropped when the view hierarchy goes away, because the fragment
        // instance can outlive it; a later onCreateView binds them again.
        if (mScroVContentLayout != null) {
            mScroVContentLayout = null;
        }
        if (mRlContentLayout != null) {
            mRlContentLayout = null;
        }
        if (mTxtUsername != null) {
            mTxtUsername = null;
        }
        if (mTxtOldPasswordTip != null) {
            mTxtOldPasswordTip = null;
        }
        if (mEdTxtOldPassword != null) {
            mEdTxtOldPassword = null;
        }
        if (mTxtNewPasswordTip != null) {
            mTxtNewPasswordTip = null;
        }
        if (mEdTxtNewPassword != null) {
            mEdTxtNewPassword = null;
        }
        if (mTxtReTypeNewPasswordTip != null) {
            mTxtReTypeNewPasswordTip = null;
        }
        if (mEdTxtReTypeNewPassword != null) {
            mEdTxtReTypeNewPassword = null;
        }
        if (mBtnCancel != null) {
            mBtnCancel = null;
        }
        if (mBtnSave != null) {
            mBtnSave = null;
        }

        //==================清理AsyncTask=========================
        if (mChangePasswordAsyncTask != null) {
            // The pending request is cancelled with interruption allowed and its reference
            // cleared, which ties the request's lifetime to the view's.
            mChangePasswordAsyncTask.cancel(true);
            mChangePasswordAsyncTask = null;
        }

    }

    private ScrollView mScroVContentLayout;
    private RelativeLayout mRlContentLayout;
    private MapleTextView mTxtUsername;
    private MapleTextView mTxtOldPasswordTip;
    private MapleEditText mEdTxtOldPassword;
    private MapleTextView mTxtNewPasswordTip;
    private MapleEditText mEdTxtNewPassword;
    private MapleTextView mTxtReTypeNewPasswordTip;
    private MapleEditText mEdTxtReTypeNewPassword;
    private MapleButton mBtnCancel;
    private MapleButton mBtnSave;

    /**
     * Holds the running change-password request so handleReleaseViewsLogic can cancel it; each
     * Save that passes validation assigns a new task.
     */
    private MapleAsyncTask<Void, Void, CommonAO> mChangePasswordAsyncTask;
    private String mOldPassword, mNewPassword;

    private String mUsername;
    /**
     * Set by handleInitDataLogic and read by the background task to decide whether to call the API
     * at all.
     */
    private boolean mCurrentIsLoggedIn;


    /**
     * Builds and starts a new task on every call, overwriting the previous reference.
     */
    private void callChangePassword() {

        mChangePasswordAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(getMainActivity(), true, true) {

            @Override
            protected CommonAO doInBackground(Void params)
                    throws CLInvalidNetworkException,
                    CLConnectionException, XmlPullParserException, ApiErrorException {

                CommonAO result = null;
                // The logged-in user is read again from MainActivity at request time, so the email
                // and session code are the current ones. result stays null if the flag is false or
                // any link in the chain is null.
                if (mCurrentIsLoggedIn) {
                    UserInfoPO userInfo = getMainActivity()
                            .getUserInfoForLoggedIn();
                    if (userInfo != null) {
                        AccountAO account = userInfo.getAccount();
                        if (account != null) {
                            AccountAO.Member member = account.getMember();
                            if (member != null) {
                                result = APIManager.getInstance().changePassword(
                                        member.getEmail(),
                                        member.getSession_code(),
                                        mOldPassword, mNewPassword);
                            }
                        }
                    }
                }

                return result;
            }

            @Override
            protected void doOnSuccess(CommonAO result) {
                Log.i(TAG, "doOnSuccess result-:" + result);

                // Default message, used when result is null; a status other than "0" replaces it
                // with the server's message.
                String errorMes = getString(R.string.form_failure_tip);

                if (result != null) {
                    // Status "0" is the success case. Calling equals on getStatus() requires the
                    // status to be non-null whenever result is non-null.
                    if (result.getStatus().equals("0")) {

                        MapleDialogUtil.showCommonSingleAlert(getMainActivity(),
                                getString(R.string.password_change_success), new MapleDialogUtil.OnMapleSingleBtnListener() {
                                    @Override
                                    public void clickSingleBtn() {

                                        // After a successful change the session is treated as
                                        // ended. The stored UserInfoPO is flagged as logged out
                                        // and written back, the menu and the header cart count are
                                        // refreshed, and LoginFragment replaces the navigation
                                        // root so the user signs in with the new password.
                                        MainActivity mainActivity = getMainActivity();
                                        MenuMainFragment menuMainFragment = mainActivity.getMenuMainFragment();
                                        UserInfoPO userInfo = mainActivity.getUserInfoForLoggedIn();
                                        if (userInfo != null){
                                            userInfo.setUserLogouted(true);
                                            mainActivity.setUserInfoForLoggedIn(userInfo);
                                        }
                                        menuMainFragment.handleReloadDataLogic();
                                        mainActivity.getHeader().refreshShopCarProductCount();

                                        MapleFragment rootFragment = new LoginFragment();
                                        getMainActivity().setNavigationRootFragment(rootFragment);
                                    }
                                });
                        // Returning here keeps the generic alert below from also showing.
                        return;
                    } else {
                        errorMes = result.getMsg();

                    }
                }

                MapleDialogUtil.showCommonSingleAlert(getMainActivity(), errorMes);

            }

        };
        // The empty Void array is only passed through execute; doInBackground takes no real input.
        mChangePasswordAsyncTask.execute(new Void[0]);
    }

}
