/*
 * Shows a login form, fills it from the last remembered credentials, checks the input when login
 * is tapped and runs the login request in a background task. onCreateView inflates the layout,
 * then looks up the views, fills them and wires the listeners, in that order, because the later
 * steps use the view fields the first step assigns. The result of a login is stored on the main
 * activity as the logged-in user. On success the remember-me choice is written through
 * SettingsManager, and navigation either pops back to a product detail page named in the fragment
 * arguments or replaces the root with the landing page. The typed username and password are kept
 * in fields that survive recreation through the saved state and are cleared in onDestroy.
 */
package com.elleto.maplefashion.fragment.accounts;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleEditText;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.manager.SettingsManager;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class LoginFragment extends MapleFragment {

    private static final String TAG = LoginFragment.class.getSimpleName();

    private RelativeLayout mRlContentLayout;

    private MapleEditText mEdTxtUsername;
    private MapleEditText mEdTxtPassword;
    private CheckBox mChkRememberMe;
    private MapleTextView mChkRememberMeTip;
    private MapleButton mBtnLogin;
    private MapleButton mBtnForgottenDetails;
    private MapleButton mBtnCreateAccount;

    /**
     * Credentials captured from the edit texts when login is tapped. The background task and
     * doOnSuccess read these fields, not the edit texts, so they hold the values from the last
     * tap.
     */
    private String mUsername;
    private String mPassword;

    /**
     * Kept so that onDestroyView can cancel a request that is still running. Each callLogin
     * replaces it.
     */
    private MapleAsyncTask<Void, Void, AccountAO> mLoginAsyncTask;

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Must here for memory reading
        outState.putString("KEY_STORE_USER_NAME_KEY", this.mUsername);
        outState.putString("KEY_STORE_PASSWORD_KEY", this.mPassword);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Must here for memory reading
            this.mUsername = savedInstanceState.getString("KEY_STORE_USER_NAME_KEY");
            this.mPassword = savedInstanceState.getString("KEY_STORE_PASSWORD_KEY");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View contentViews = inflater.inflate(R.layout.page_login, container, false);

        // The init steps must run in this order: data prefill and listener wiring dereference the
        // view fields that handleInitViewsLogic assigns.
        this.handleInitViewsLogic(contentViews);
        this.handleInitDataLogic();
        this.handleSetListenerLogic();

        return contentViews;

    }

    @Override
    public void onResume() {

        super.onResume();

        this.handleReloadDataLogic();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        this.handleReleaseDataLogic();

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        this.handleReleaseViewsLogic();

    }

    /**
     * Looks up each child view by id and casts it to its widget type. Only the three buttons are
     * switched to the custom font style.
     */
    private void handleInitViewsLogic(View contentViews) {

        this.mRlContentLayout = (RelativeLayout) contentViews.findViewById(R.id.page_login_mRlContentLayout);

        this.mEdTxtUsername = (MapleEditText) contentViews.findViewById(R.id.page_login_mEdTxtUsername);
        this.mEdTxtPassword = (MapleEditText) contentViews.findViewById(R.id.page_login_mEdTxtPassword);
        this.mChkRememberMe = (CheckBox) contentViews.findViewById(R.id.page_login_mChkRememberMe);
        this.mChkRememberMeTip = (MapleTextView) contentViews.findViewById(R.id.page_login_mChkRememberMeTip);

        this.mBtnLogin = (MapleButton) contentViews.findViewById(R.id.page_login_mBtnLogin);
        this.mBtnLogin.changeFontStyleForHelveticaNeue(true);
        this.mBtnForgottenDetails = (MapleButton) contentViews.findViewById(R.id.page_login_mBtnForgottenDetails);
        this.mBtnForgottenDetails.changeFontStyleForHelveticaNeue(true);
        this.mBtnCreateAccount = (MapleButton) contentViews.findViewById(R.id.page_login_mBtnCreateAccount);
        this.mBtnCreateAccount.changeFontStyleForHelveticaNeue(true);

    }

    /**
     * Prefills only when a stored username exists and the settings return a map for it. The
     * password is looked up in that map under the same username key. If that value is null,
     * setText(null) leaves the password field empty, and the box is still checked.
     */
    private void handleInitDataLogic() {

        String currentUsername = SettingsManager.getInstance().getSettingsForUsername();
        if (currentUsername != null) {

            Map<String, String> leastLoggedInMap = SettingsManager.getInstance().getSettingsForUsernameNPassword(
                    currentUsername);
            if (leastLoggedInMap != null) {
                String currentPassword = leastLoggedInMap.get(currentUsername);

                this.mEdTxtUsername.setText(currentUsername);
                this.mEdTxtPassword.setText(currentPassword);

                this.mChkRememberMe.setChecked(true);
            }
        }

    }

    /**
     * Both edit texts share one focus listener. The login handler below detaches it and reattaches
     * it depending on how validation ends.
     */
    private void handleSetListenerLogic() {

        this.mEdTxtUsername.setOnFocusChangeListener(this.mFocusChangeListener);
        this.mEdTxtPassword.setOnFocusChangeListener(this.mFocusChangeListener);

        this.mBtnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Snapshots the field contents into the fields that callLogin and doOnSuccess
                // later read.
                LoginFragment.this.mUsername = LoginFragment.this.mEdTxtUsername.getText().toString();
                LoginFragment.this.mPassword = LoginFragment.this.mEdTxtPassword.getText().toString();

                boolean isHasNull = false;

                // Both checks always run so that each blank field gets marked as selected. The
                // trim makes whitespace-only input count as blank. For example, an empty username
                // with a password of "  " marks both fields.
                if (LoginFragment.this.mUsername == null || LoginFragment.this.mUsername.trim().isEmpty()) {

                    LoginFragment.this.mEdTxtUsername.setSelected(true);
                    isHasNull = true;
                }
                if (LoginFragment.this.mPassword == null || LoginFragment.this.mPassword.trim().isEmpty()) {

                    LoginFragment.this.mEdTxtPassword.setSelected(true);
                    isHasNull = true;
                }

                if (isHasNull) {

                    MapleDialogUtil.showCommonSingleAlert(
                            LoginFragment.this.getMainActivity(),
                            LoginFragment.this.getString(R.string.please_enter_your_email_address_and_password));
                    // Moves focus to the container after the alert, so neither edit text keeps it.
                    LoginFragment.this.mRlContentLayout.requestFocus();

                } else {

                    // The listeners stay detached from here on. Only the invalid-email branch puts
                    // them back, so they remain off while the login request runs.
                    LoginFragment.this.mEdTxtUsername.setOnFocusChangeListener(null);
                    LoginFragment.this.mEdTxtPassword.setOnFocusChangeListener(null);

                    String tip = null;

                    // The regex comes from a string resource and is compiled on every tap.
                    // matches() requires the whole trimmed username to fit it. The login call
                    // itself still sends mUsername untrimmed.
                    String ps = LoginFragment.this.getResources().getString(R.string.email_valid_rex);
                    Pattern p = Pattern.compile(ps);
                    Matcher m = p.matcher(LoginFragment.this.mUsername.trim());

                    if (m.matches()) {
                        tip = null;
                    } else {
                        tip = LoginFragment.this.getResources().getString(R.string.please_enter_a_vaild_format_email);
                    }

                    // tip is non-null only when the email format check failed.
                    if (tip != null) {

                        MapleDialogUtil.showCommonSingleAlert(
                                LoginFragment.this.getMainActivity(),
                                tip);
                        LoginFragment.this.mEdTxtUsername.setOnFocusChangeListener(LoginFragment.this.mFocusChangeListener);
                        LoginFragment.this.mEdTxtPassword.setOnFocusChangeListener(LoginFragment.this.mFocusChangeListener);

                    } else {
                        LoginFragment.this.callLogin();
                    }
                }
            }
        });
        // Pushes the password recovery page onto the navigation stack above this one.
        this.mBtnForgottenDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MapleFragment fragment = new ForgetPasswordFragment();
                LoginFragment.this.getNavigationFragment().push(fragment);
            }
        });
        // Clears the form, writes the remember-me entry for mUsername through SettingsManager,
        // then opens the account settings page.
        this.mBtnCreateAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LoginFragment.this.mEdTxtUsername.setText(null);
                LoginFragment.this.mEdTxtPassword.setText(null);
                LoginFragment.this.mChkRememberMe.setChecked(false);

                Map<String, String> leastLoggedInMap = new HashMap<>();

                if (LoginFragment.this.mChkRememberMe.isChecked()) {

                    leastLoggedInMap.put(LoginFragment.this.mUsername, LoginFragment.this.mPassword);

                } else {

                    leastLoggedInMap.put(LoginFragment.this.mUsername, null);
                }

                SettingsManager.getInstance().setSettingsForUsernameNPassword(leastLoggedInMap);

                MapleFragment fragment = new AccountSettingFragment();

                // Forward the product detail push key so the new page can return there
                Bundle bundle = LoginFragment.this.getArguments();
                // Copies only the product detail key into a fresh Bundle, so the pushed page gets
                // that key and none of this fragment's other arguments.
                if (bundle != null && bundle.size() > 0) {
                    String productDetailFragmentPushKey = bundle.getString("EXTRAS_PRODUCT_Detail_FRAGMENT_PUSH_KEY");
                    if (productDetailFragmentPushKey != null) {
                        Bundle fragmentArguments = new Bundle();
                        fragmentArguments.putString("EXTRAS_PRODUCT_Detail_FRAGMENT_PUSH_KEY", productDetailFragmentPushKey);
                        fragment.setArguments(fragmentArguments);
                    }
                }

                LoginFragment.this.getNavigationFragment().push(fragment);
            }
        });

    }

    /**
     * Empty hook called on every onResume.
     */
    private void handleReloadDataLogic() {

    }

    /**
     * Drops the captured credentials when the fragment is destroyed. The null checks only guard
     * the assignments.
     */
    private void handleReleaseDataLogic() {

        if (this.mUsername != null) {

            this.mUsername = null;
        }

        if (this.mPassword != null) {

            this.mPassword = null;
        }

    }

    /**
     * Releases the view references after the view hierarchy is destroyed. removeAllViews detaches
     * the container's children first.
     */
    private void handleReleaseViewsLogic() {

        if (this.mRlContentLayout != null) {
            this.mRlContentLayout.removeAllViews();
            this.mRlContentLayout = null;
        }

        if (this.mEdTxtUsername != null) {

            this.mEdTxtUsername = null;
        }

        if (this.mEdTxtPassword != null) {

            this.mEdTxtPassword = null;
        }

        if (this.mChkRememberMe != null) {

            this.mChkRememberMe = null;
        }

        if (this.mChkRememberMeTip != null) {

            this.mChkRememberMeTip = null;
        }

        if (this.mBtnLogin != null) {

            this.mBtnLogin = null;
        }

        if (this.mBtnForgottenDetails != null) {

            this.mBtnForgottenDetails = null;
        }

        if (this.mBtnCreateAccount != null) {

            this.mBtnCreateAccount = null;
        }

        // A running login task is cancelled here because doOnSuccess reads mChkRememberMe, which
        // was set to null just above.
        if (this.mLoginAsyncTask != null) {
            this.mLoginAsyncTask.cancel(true);
            this.mLoginAsyncTask = null;
        }

    }

    /**
     * Runs the login request off the main thread using the credentials held in mUsername and
     * mPassword. Navigation or the error alert then happens in doOnSuccess.
     */
    private void callLogin() {

        Log.i(TAG, "mUsername>>" + this.mUsername);

        this.mLoginAsyncTask = new MapleAsyncTask<Void, Void, AccountAO>(this.getMainActivity(), true, true) {

            @Override
            protected AccountAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException,
                    XmlPullParserException, ApiErrorException {

                // For any non-null result, the user info is built and stored on the main activity
                // before doOnSuccess checks the status.
                AccountAO result = APIManager.getInstance().login(LoginFragment.this.mUsername, LoginFragment.this.mPassword);
                if (result != null) {

                    UserInfoPO userInfo = new UserInfoPO();
                    userInfo.setUsername(LoginFragment.this.mUsername);
                    userInfo.setPassword(LoginFragment.this.mPassword);
                    userInfo.setAccount(result);
                    userInfo.setLastLoginTime(new Date());
                    userInfo.setUserLogouted(false);

                    LoginFragment.this.getMainActivity().setUserInfoForLoggedIn(userInfo);

                    AccountAO.Member member = result.getMember();
                    if (member != null) {

                        String username = member.getUsername();

                        // Registers the application's push token under the username the server
                        // returned for the member, not the one typed into the form.
                        APIManager.getInstance().push(username, getMapleApplication().getRegisterToken());
                    }
                }

                return result;

            }

            @Override
            protected void doOnSuccess(AccountAO result) {

                Log.i(TAG, "doOnSuccess result-:" + result);

                // Default message, shown only when the result is null.
                String errorMes = LoginFragment.this.getString(R.string.form_failure_tip);

                if (result != null) {

                    // Status "0" is the success case: it saves remember-me, shows a toast and
                    // navigates. Any other status falls through to an alert that shows
                    // result.getMsg().
                    if (result.getStatus().equals("0")) { // Login Success

                        // Checked stores username -> password and unchecked stores username ->
                        // null. handleInitDataLogic reads this map the next time the form is
                        // created.
                        Map<String, String> leastLoggedInMap = new HashMap<>();

                        if (LoginFragment.this.mChkRememberMe.isChecked()) {

                            leastLoggedInMap.put(LoginFragment.this.mUsername, LoginFragment.this.mPassword);

                        } else {

                            leastLoggedInMap.put(LoginFragment.this.mUsername, null);
                        }

                        SettingsManager.getInstance().setSettingsForUsernameNPassword(leastLoggedInMap);

                        Toast.makeText(LoginFragment.this.getMainActivity(), LoginFragment.this.getString(R.string.login_success), Toast.LENGTH_SHORT).show();

                        Bundle bundle = LoginFragment.this.getArguments();

                        // If the arguments name a product detail page, navigation pops back to it
                        // and returns. Otherwise the landing page becomes the new navigation root.
                        if (bundle != null && bundle.size() > 0) {

                            String productDetailFragmentPushKey = bundle.getString("EXTRAS_PRODUCT_Detail_FRAGMENT_PUSH_KEY");

                            if (productDetailFragmentPushKey != null) {

                                LoginFragment.this.getNavigationFragment().popToFragmentByKey(productDetailFragmentPushKey);

                                return;
                            }
                        }

                        LandingPageFragment rootFragment = new LandingPageFragment();
                        LoginFragment.this.getMainActivity().setNavigationRootFragment(rootFragment);

                        return;
                    }

                    // Replaces the default text with the server's message for a non-success
                    // status.
                    errorMes = result.getMsg();
                }

                MapleDialogUtil.showCommonSingleAlert(
                        LoginFragment.this.getMainActivity(),
                        errorMes);
            }
        };

        // No parameters are passed. The task reads the credentials from the fragment fields
        // instead.
        this.mLoginAsyncTask.execute(new Void[0]);
    }

}
