/*
 * Requests a password reset for an email address and offers a call to a customer service number.
 * Submit trims the entered address and checks it, first for emptiness and then against a regular
 * expression read from the string resources; only a matching address reaches callForgetPassword.
 * That method sends the address and the state of the send-to-phone checkbox to APIManager on a
 * MapleAsyncTask. Status "0" shows a success alert whose button pops this page, and any other
 * outcome shows an error alert. The call button asks for confirmation before starting a phone-call
 * intent.
 */
package com.elleto.maplefashion.fragment.accounts;

import android.content.Intent;
import android.net.Uri;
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
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class ForgetPasswordFragment extends MapleFragment {

    private static final String TAG = ForgetPasswordFragment.class
            .getSimpleName();

    private static final String SERVICE_PHONE = "+852 5550 0100";

    //======================KEY=====================================
    private static final String KEY_STORE_USER_NAME_KEY = "KEY_STORE_USER_NAME_KEY";
    //======================KEY=====================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the typed address is kept across recreation; the checkbox state is not stored here.
        outState.putString(KEY_STORE_USER_NAME_KEY, mUsername);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {

            mUsername = savedInstanceState.getString(KEY_STORE_USER_NAME_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before handleSetListenerLogic attaches listeners to them.
        View contentViews = inflater.inflate(R.layout.page_forget_password, container, false);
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
        mRlContentLayout = (RelativeLayout) contentViews.findViewById(R.id.page_forget_password_mRlContentLayout);
        mEdTxtEmailAddress = (MapleEditText) contentViews.findViewById(R.id.page_forget_password_mEdTxtEmailAddress);
        mChkSendPasswordToPhone = (CheckBox) contentViews.findViewById(R.id.page_forget_password_mChkSendPasswordToPhone);
        mBtnSubmit = (MapleButton) contentViews.findViewById(R.id.page_forget_password_mBtnSubmit);
        mBtnSubmit.changeFontStyleForHelveticaNeue(true);
        mBtnCallService = (MapleButton) contentViews.findViewById(R.id.page_forget_password_mBtnCallService);
        mBtnCallService.changeFontStyleForHelveticaNeue(true);
    }

    /**
     * 初始化数据
     */
    private void handleInitDataLogic() {

    }

    /**
     * 设置事件监听
     */
    private void handleSetListenerLogic() {
        mEdTxtEmailAddress.setOnFocusChangeListener(mFocusChangeListener);

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUsername = mEdTxtEmailAddress.getText().toString();

                boolean isHasNull = false;
                // The check that matters is the trimmed one, so input of only spaces counts as
                // empty.
                if (mUsername == null || mUsername.trim().isEmpty()) {
                    mEdTxtEmailAddress.setSelected(true);
                    isHasNull = true;
                }
                if (isHasNull) {
                    // Empty input gets the email-format prompt rather than a separate
                    // required-field message.
                    MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_enter_a_vaild_format_email));
                    mRlContentLayout.requestFocus();

                } else {
                    // Once the field is non-empty, the focus listener attached above is removed
                    // before format validation.
                    mEdTxtEmailAddress
                            .setOnFocusChangeListener(null);
                    String tip = null;
                    String emailValidRegex = getResources().getString(R.string.email_valid_rex);
                    Pattern emailPattern;
                    emailPattern = Pattern.compile(emailValidRegex);
                    Matcher matcher = emailPattern.matcher(mUsername.trim());
                    if (!matcher.matches()) {
                        tip = getResources().getString(R.string.email_invalid);
                    }

                    if (tip != null) {
                        // A format failure shows a short Toast instead of the dialog used for
                        // empty input.
                        Toast.makeText(getMainActivity(), tip, Toast.LENGTH_SHORT).show();
                    } else {
                        callForgetPassword();
                    }
                }


            }
        });

        mBtnCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapleDialogUtil.showCommonTwoButtonAlert(getMainActivity(), SERVICE_PHONE,
                        getString(R.string.common_cancel), getString(R.string.common_call), new MapleDialogUtil.OnMapleRightBtnListener() {
                            @Override
                            public void clickRightBtn() {
                                // The dialog shows the number as written. The tel URI gets the
                                // number with spaces stripped and the plus sign kept.
                                String phoneNumber = SERVICE_PHONE.replace(" ", "");
                                Uri uri = Uri.parse("tel:"+phoneNumber);
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, so the two-button dialog is the only confirmation step.
                                Intent intent =new Intent(Intent.ACTION_CALL, uri);
                                startActivity(intent);
                            }
                        });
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
        // Clears the cached address when the fragment itself is destroyed.
        if (mUsername != null) {
            mUsername = null;
        }

    }

    /**
     * 释放views
     */
    private void handleReleaseViewsLogic() {
        // Only the request is released here; the view fields keep their references. Cancelling
        // ties a pending request to the lifetime of the view.
        if (mForgetPasswordAsyncTask != null) {
            mForgetPasswordAsyncTask.cancel(true);
            mForgetPasswordAsyncTask = null;
        }

    }

    private RelativeLayout mRlContentLayout;
    /**
     * Assigned by callForgetPassword and cancelled in handleReleaseViewsLogic.
     */
    private MapleAsyncTask<Void, Void, CommonAO> mForgetPasswordAsyncTask;

    private MapleEditText mEdTxtEmailAddress;
    private CheckBox mChkSendPasswordToPhone;
    private MapleButton mBtnCallService;
    private MapleButton mBtnSubmit;

    private String mUsername;

    private void callForgetPassword() {
        Log.i(TAG, "mUsername>>" + mUsername);
        // Read on the UI thread and captured as final, so the background work uses the checkbox
        // state at the moment of submission without touching the view.
        final boolean sendToPhone = mChkSendPasswordToPhone.isChecked();

        mForgetPasswordAsyncTask = new MapleAsyncTask<Void, Void, CommonAO>(getMainActivity(), true, true) {

            @Override
            protected CommonAO doInBackground(Void params)
                    throws CLInvalidNetworkException,
                    CLConnectionException, XmlPullParserException, ApiErrorException {
                // mUsername is read from the field when the background work runs; a null result
                // falls through to the generic failure message in doOnSuccess.
                CommonAO result = APIManager.getInstance().forgetPassword(mUsername, sendToPhone);

                return result;
            }

            @Override
            protected void doOnSuccess(CommonAO result) {
                Log.i(TAG, "doOnSuccess result-:" + result);

                String errorMes = getString(R.string.form_failure_tip);

                if (result != null) {
                    // Status "0" means success. Calling equals on getStatus() requires the status
                    // to be non-null whenever result is non-null.
                    if (result.getStatus().equals("0")) {

                        MapleDialogUtil.showCommonSingleAlert(getMainActivity(),
                                getString(R.string.forgetpassword_success_tip), new MapleDialogUtil.OnMapleSingleBtnListener() {

                            @Override
                            public void clickSingleBtn() {
                                // The page is popped only after the user dismisses the success
                                // alert.
                                getNavigationFragment().pop();
                            }
                        });

                        // Returning here keeps the generic alert below from also showing.
                        return;
                    } else {
                        // Any other status shows the server's message in place of the generic
                        // form-failure text.
                        errorMes = result.getMsg();
                    }
                }

                MapleDialogUtil.showCommonSingleAlert(getMainActivity(), errorMes);

            }

        };
        mForgetPasswordAsyncTask.execute(new Void[0]);
    }

}
