/*
 * Shows the terms of use, fetched as HTML from the settings API and rendered into a text view.
 * onCreateView only binds the views, and the request starts from onResume, so each return to the
 * page fetches the text again.
 */
package com.elleto.maplefashion.fragment.checkout;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.SettingAO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import org.xmlpull.v1.XmlPullParserException;

public class TermsOfUseFragment extends MapleFragment{

	private static final String TAG = TermsOfUseFragment.class.getSimpleName();
	public TermsOfUseFragment() {
		
	}
	private MapleTextView mTxtTermsTip;
	private MapleTextView mTxtTermsContent;

	private MapleAsyncTask<Void, Void, SettingAO> mHelpAsyncTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentViews = inflater.inflate(R.layout.page_terms_of_use, container, false);
		handleInitViewsLogic(contentViews);
		handleInitDataLogic();
		handleSetListenerLogic();
		return contentViews;
	}
	
	private void handleInitViewsLogic(View contentViews) {
		mTxtTermsTip = (MapleTextView)contentViews.findViewById(R.id.page_terms_of_use_mTxtTermsTip);
		mTxtTermsTip.changeFontStyleForHelveticaNeue(true);
		mTxtTermsContent = (MapleTextView)contentViews.findViewById(R.id.page_terms_of_use_mTxtTermsContent);

	}
	
	private void handleInitDataLogic() {
	}
	private void handleSetListenerLogic() {
	}

	@Override
	public void onResume() {
		super.onResume();
		callTermsOfUse();
	}

	private void callTermsOfUse() {
		mHelpAsyncTask = new MapleAsyncTask<Void, Void, SettingAO>(getMainActivity(), true) {
			@Override
			protected SettingAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException, XmlPullParserException, ApiErrorException {
				// The content type name selects which setting the API returns.
				SettingAO result = APIManager.getInstance().getSetting(Constants.ContentInfoType.TERMS_OF_USE.toString());
				return result;
			}

			@Override
			protected void doOnSuccess(SettingAO result) {
				// Status "0" means success: the HTML content is shown if present, and the method
				// returns without an alert even when the setting or its content is null. Any other
				// status shows the server message, and a null result shows the generic failure
				// tip.
				String errorMes = getString(R.string.form_failure_tip);
				if(result != null){
					if(result.getStatus().equals("0")){
						final SettingAO.Setting settingAO = result.getSetting();
						if(settingAO != null){
							String content = settingAO.getContent();
							if(content != null){
								mTxtTermsContent.setText(Html.fromHtml(content));
							}
						}
						return;
					} else {
						errorMes = result.getMsg();
					}
				}
				MapleDialogUtil.showCommonSingleAlert(getMainActivity(), errorMes);
			}
		};
		mHelpAsyncTask.execute(new Void[0]);
	}
}
