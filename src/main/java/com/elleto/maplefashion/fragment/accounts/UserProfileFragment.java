/*
 * Shows the logged-in user's username and email, taken from the login info stored on the main
 * activity, and offers buttons to change the password or edit account details. onCreateView
 * inflates the layout, then looks up the views, fills the two value texts and wires the two
 * buttons, in that order, because the later steps use the view fields the first step assigns. The
 * view references are set to null again in onDestroyView.
 */
package com.elleto.maplefashion.fragment.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;

public class UserProfileFragment extends MapleFragment {

    private static final String TAG = UserProfileFragment.class.getSimpleName();

    private MapleButton mBtnChangePassword;
    private MapleTextView mTxtPersonalTip;
    private MapleTextView mTxtUsernameTip;
    private MapleTextView mTxtUsername;
    private MapleTextView mTxtEmailTip;
    private MapleTextView mTxtEmail;
    private MapleButton mBtnEditDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentViews = inflater.inflate(R.layout.page_user_profile, container, false);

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
     * Looks up each child view by id. Only the three label views get the custom font style; the
     * value views and buttons keep their default style.
     */
    private void handleInitViewsLogic(View contentViews) {

        this.mBtnChangePassword = (MapleButton) contentViews.findViewById(R.id.page_user_profile_mBtnChangePassword);
        this.mTxtPersonalTip = (MapleTextView) contentViews.findViewById(R.id.page_user_profile_mTxtPersonalTip);
        this.mTxtPersonalTip.changeFontStyleForHelveticaNeue(true);
        this.mTxtUsernameTip = (MapleTextView) contentViews.findViewById(R.id.page_user_profile_mTxtUsernameTip);
        this.mTxtUsernameTip.changeFontStyleForHelveticaNeue(true);
        this.mTxtUsername = (MapleTextView) contentViews.findViewById(R.id.page_user_profile_mTxtUsername);
        this.mTxtEmailTip = (MapleTextView) contentViews.findViewById(R.id.page_user_profile_mTxtEmailTip);
        this.mTxtEmailTip.changeFontStyleForHelveticaNeue(true);
        this.mTxtEmail = (MapleTextView) contentViews.findViewById(R.id.page_user_profile_mTxtEmail);
        this.mBtnEditDetails = (MapleButton) contentViews.findViewById(R.id.page_user_profile_mBtnEditDetails);

    }

    /**
     * Leaves both value texts untouched when there is no logged-in user. When the account or its
     * member is missing, username and email stay null, and setText(null) shows empty text for
     * both.
     */
    private void handleInitDataLogic() {
        
        UserInfoPO userInfo = this.getMainActivity().getUserInfoForLoggedIn();
        if(userInfo != null){
            
            String username = null;
            String email = null;
            
            AccountAO account = userInfo.getAccount();
            if(account != null){
                
                AccountAO.Member member = account.getMember();
                if(member != null){
                    
                    username = member.getUsername();
                    email = member.getEmail();
                    
                }
            }
            
            this.mTxtUsername.setText(username);
            this.mTxtEmail.setText(email);
        }

    }

    private void handleSetListenerLogic() {

        // Both buttons push a new page onto the navigation stack above this one and pass it no
        // arguments.
        this.mBtnChangePassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MapleFragment fragment = new ChangePasswordFragment();
                UserProfileFragment.this.getNavigationFragment().push(fragment);
            }
        });
        this.mBtnEditDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MapleFragment fragment = new AccountSettingFragment();
                UserProfileFragment.this.getNavigationFragment().push(fragment);
            }
        });

    }

    /**
     * Empty hook called on every onResume.
     */
    private void handleReloadDataLogic() {

    }

    /**
     * Empty hook called from onDestroy. This fragment holds no data fields to clear.
     */
    private void handleReleaseDataLogic() {

    }

    /**
     * Drops every view reference after the view hierarchy is destroyed. The null checks only guard
     * the assignments.
     */
    private void handleReleaseViewsLogic() {

        if (this.mBtnChangePassword != null) {

            this.mBtnChangePassword = null;
        }

        if (this.mTxtPersonalTip != null) {

            this.mTxtPersonalTip = null;
        }

        if (this.mTxtUsernameTip != null) {

            this.mTxtUsernameTip = null;
        }

        if (this.mTxtUsername != null) {

            this.mTxtUsername = null;
        }

        if (this.mTxtEmailTip != null) {

            this.mTxtEmailTip = null;
        }

        if (this.mTxtEmail != null) {

            this.mTxtEmail = null;
        }

        if (this.mBtnEditDetails != null) {

            this.mBtnEditDetails = null;
        }
    }
}
