/*
 * Collects the recipient name, phone, country, province, street address and shipping choice for
 * checkout, then pushes ProductCheckOutFragment with those values in its arguments. When the view
 * is built, the fields are prefilled from the logged-in member. A background task then loads every
 * country and each country's province list. Choosing a province starts a second task that fetches
 * that province's two shipping prices. Country, province and shipping are each picked on a wheel
 * in a popup; the wheel moves a current index, and closing the popup commits it to a last index.
 * Province choices depend on the country and shipping on the province, so changing a higher level
 * resets or reloads the levels below it.
 */
package com.elleto.maplefashion.fragment.checkout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLPriceUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.CurrencyAdapter;
import com.elleto.maplefashion.component.fonts.MapleButton;
import com.elleto.maplefashion.component.fonts.MapleEditText;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.wheel.OnWheelChangedListener;
import com.elleto.maplefashion.component.wheel.WheelView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.CountryListAO;
import com.elleto.maplefashion.pojo.ao.ProvinceListAO;
import com.elleto.maplefashion.pojo.ao.ShippingAO;
import com.elleto.maplefashion.pojo.po.UserInfoPO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Instance fields double as a cache, so data loaded once is reused if the view is created again
 * for the same fragment instance.
 */
public class CheckAddressFragment extends MapleFragment {

	private static final String TAG = CheckAddressFragment.class
			.getSimpleName();

	/**
	 * Scrolled back to the top after a validation alert.
	 */
	private ScrollView mScrollView;
	/**
	 * Takes focus after a failed validation, pulling focus off the edit fields.
	 */
	private LinearLayout mLinearLayout;

	// TextView and EditText
	private MapleTextView mTxtNameTip;
	/**
	 * Prefilled with the member's username; Next requires it to be non-blank.
	 */
	private MapleEditText mTxtNameContent;
	private MapleTextView mTxtTelTip;
	/**
	 * Not prefilled; Next requires it to be non-blank.
	 */
	private MapleEditText mTxtTelContent;
	private MapleTextView mTxtAddressTip;
	private MapleTextView mTxtCountryTip;
	/**
	 * Shows the chosen country name; clicking it opens the country wheel.
	 */
	private MapleTextView mTxtCountryContent;
	private MapleTextView mTxtProvinceTip;
	/**
	 * Clickable only while the chosen country has provinces; otherwise it is emptied and marked
	 * selected.
	 */
	private MapleTextView mTxtProvinceContent;
	/**
	 * Prefilled with the member's saved address; Next requires it to be non-blank.
	 */
	private MapleEditText mETxtDetailAddress;

	// country wheel selection
	private Integer mCurrentCountryIndex = -1;
	/**
	 * Committed index, compared with the current one when the popup closes so the province list is
	 * rebuilt only on a real change. It stays null until a country is first committed or
	 * preselected.
	 */
	private Integer mLastCountryIndex = null;
	/**
	 * Built from mCountryList titles on the first country click and reused afterwards, since that
	 * list does not change once loaded.
	 */
	private CurrencyAdapter mCountryAdapter;

	// province wheel selection
	private Integer mCurrentProvinceIndex = -1;
	/**
	 * Committed province index, set to 0 whenever a country's default province is applied.
	 */
	private Integer mLastProvinceIndex = null;
	/**
	 * Rebuilt on every province click because the province list changes with the country.
	 */
	private CurrencyAdapter mProvinceAdapter;

	// shipping option layout
	private MapleTextView mTxtShippingTip;
	private MapleTextView mTxtShippingContent;

	/**
	 * Index into both mShippingPrices and mShippingContentList: 0 is standard and 1 is fast.
	 */
	private Integer mCurrentShippingIndex = -1;
	/**
	 * Committed shipping index; reset to 0 along with the current index each time prices load.
	 */
	private Integer mLastShippingIndex = null;

	// next button
	private MapleButton mBtnNext;

	// cache
	private MapleAsyncTask<Void, Void, Void> mInitFormDataAsyncTask;
	/**
	 * Filled by the form-data task in wheel order, so wheel indexes index this list directly.
	 */
	private List<CountryListAO.Country> mCountryList;
	/**
	 * Country currently shown; set from the member's preselected country or from the wheel on
	 * dismiss.
	 */
	private CountryListAO.Country mCountry;
	/**
	 * Maps each country id to its province list. All lists are loaded up front, so switching
	 * country needs no further request. A null or empty value disables the province field.
	 */
	private Map<Integer, List<ProvinceListAO.Province>> mCountryMapProvince;
	/**
	 * Province list of the chosen country, taken from mCountryMapProvince; province wheel indexes
	 * index into it.
	 */
	private List<ProvinceListAO.Province> mProvinceList;
	private ProvinceListAO.Province mProvince;
	private MapleAsyncTask<Void, Void, ShippingAO> mInitShippingDataAsyncTask;
	/**
	 * Holds exactly two prices when set, standard then fast. It is nulled whenever the province
	 * changes or a fetch returns incomplete data.
	 */
	private List<Float> mShippingPrices;
	/**
	 * Display labels parallel to mShippingPrices.
	 */
	private List<String> mShippingContentList;
	private CurrencyAdapter mShippingAdapter;
	/**
	 * Read from the current shipping index only when Next is pressed; Next will not continue while
	 * it is null.
	 */
	private Float mShippingPrice;
	/**
	 * Resolved from the current country index when Next is pressed.
	 */
	private Integer mCountryId;
	/**
	 * Resolved from the current province index when Next is pressed; disableProvinceContent clears
	 * it.
	 */
	private Integer mProvinceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are wired first, then data is loaded into them, then listeners are attached; the
		// data step writes into views found by the first step.
		View contentViews = inflater.inflate(
				R.layout.page_check_address, container, false);

		handleInitViewsLogic(contentViews);
		handleInitDataLogic();
		handleSetListenerLogic();

		return contentViews;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up every view. The label strings go through Html.fromHtml so any markup in the string
	 * resources renders as styled text.
	 */
	private void handleInitViewsLogic(View contentViews) {

		mScrollView = (ScrollView) contentViews
				.findViewById(R.id.page_check_address_mScrollView);
		mLinearLayout = (LinearLayout) contentViews
				.findViewById(R.id.page_check_address_mLinearLayout);

		// TextView and EditText
		mTxtNameTip = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtNameTip);
		mTxtNameTip.changeFontStyleForHelveticaNeue(true);
		mTxtNameTip.setText(Html.fromHtml(getString(R.string.name)));

		mTxtNameContent = (MapleEditText) contentViews
				.findViewById(R.id.page_check_address_mTxtNameContent);

		mTxtTelTip = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtTelTip);
		mTxtTelTip.changeFontStyleForHelveticaNeue(true);
		mTxtTelTip.setText(Html.fromHtml(getString(R.string.tel)));

		mTxtTelContent = (MapleEditText) contentViews
				.findViewById(R.id.page_check_address_mTxtTelContent);

		mTxtAddressTip = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtAddressTip);
		mTxtAddressTip.changeFontStyleForHelveticaNeue(true);
		mTxtAddressTip.setText(Html.fromHtml(getString(R.string.address)));

		mTxtCountryTip = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtCountryTip);
		mTxtCountryTip.changeFontStyleForHelveticaNeue(true);
		mTxtCountryTip.setText(Html.fromHtml(getString(R.string.country)));

		mTxtCountryContent = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtCountryContent);

		mTxtProvinceTip = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtProvinceTip);
		mTxtProvinceTip.changeFontStyleForHelveticaNeue(true);

		mTxtProvinceContent = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtProvinceContent);

		mETxtDetailAddress = (MapleEditText) contentViews
				.findViewById(R.id.page_product_check_out_mETxtDetailAddress);

		mTxtShippingTip = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtShippingTip);
		mTxtShippingTip.setText(Html.fromHtml(getString(R.string.shipping_require)));

		mTxtShippingContent = (MapleTextView) contentViews
				.findViewById(R.id.page_check_address_mTxtShippingContent);

		mBtnNext = (MapleButton) contentViews
				.findViewById(R.id.page_product_check_out_mBtnNext);

	}

	/**
	 * Reads the member through a chain of getters and stops at the first null link, so a guest
	 * gets empty fields and null ids.
	 */
	private void handleInitDataLogic() {

		// form data
		String username = null;
		Integer countryId = null;
		Integer provinceId = null;
		String address = null;

		UserInfoPO userInfoForLoggedIn = getMainActivity()
				.getUserInfoForLoggedIn();
		if (userInfoForLoggedIn != null) {
			AccountAO account = userInfoForLoggedIn.getAccount();
			if (account != null) {
				AccountAO.Member member = account.getMember();
				if (member != null) {
					username = member.getUsername();
					countryId = member.getCountry_id();
					provinceId = member.getProvince_id();
					address = member.getAddress();
				}
			}
		}

		// TextView shows an empty field when given null, which covers the no-member case.
		mTxtNameContent.setText(username);
		mETxtDetailAddress.setText(address);

		// call get country and province array API
		callInitFormData(countryId, provinceId);

	}

	/**
	 * Province and shipping click listeners are not set here; they are attached later, once those
	 * fields have data.
	 */
	private void handleSetListenerLogic() {

		// edit text
		mTxtNameContent.setOnFocusChangeListener(mFocusChangeListener);
		mTxtTelContent.setOnFocusChangeListener(mFocusChangeListener);
		mETxtDetailAddress.setOnFocusChangeListener(mFocusChangeListener);

		// Country and Province content
		mTxtCountryContent
				.setOnClickListener(mTxtCountryContentOnClickListener);

		// Next Button
		mBtnNext.setOnClickListener(new OnClickListener() {
			
			// Checks name, tel and address in that order and stops at the first blank one; a value
			// of only whitespace counts as blank. For example, a filled name with a tel of three
			// spaces selects the tel field and shows the phone message, and the address is never
			// checked.
			@Override
			public void onClick(final View v) {

				// name
				final String name = mTxtNameContent.getText().toString();

				// tel
				final String tel = mTxtTelContent.getText().toString();

				// detail address
				final String detailAddress = mETxtDetailAddress.getText()
						.toString();

				boolean isHasNull = false;
				String tip = null;

				if (name == null || name.trim().isEmpty()) {
					mTxtNameContent.setSelected(true);

					isHasNull = true;
					tip = getString(R.string.please_enter_the_addressee);
				} else if (tel == null || tel.trim().isEmpty()) {
					mTxtTelContent.setSelected(true);

					isHasNull = true;
					tip = getString(R.string.please_enter_a_valid_phone_number);
				} else if (detailAddress == null
						|| detailAddress.trim().isEmpty()) {
					mETxtDetailAddress.setSelected(true);

					isHasNull = true;
					tip = getString(R.string.please_enter_the_address_in_detail);
				}

				if (isHasNull) {

					MapleDialogUtil.showCommonSingleAlert(getMainActivity(), tip);
					// let keyboard gone
					mLinearLayout.requestFocus();
					// scroll to top
					mScrollView.scrollTo(0, 0);

				} else {

					// un click
					mTxtNameContent.setOnClickListener(null);
					mTxtTelContent.setOnClickListener(null);
					mETxtDetailAddress.setOnClickListener(null);

					// check country id
					if (mCurrentCountryIndex > -1) {

						// country object
						if (mCountryList != null
								&& mCurrentCountryIndex < mCountryList.size()) {
							// Ids are resolved from the indexes only at this point, each guarded
							// against an index past the end of its list.
							CountryListAO.Country country = mCountryList
									.get(mCurrentCountryIndex);
							if (country != null) {
								mCountryId = country.getId();
							}
						}

						// province object
						if (mCurrentProvinceIndex != -1
								&& mProvinceList != null
								&& mCurrentProvinceIndex < mProvinceList.size()) {
							ProvinceListAO.Province province = mProvinceList
									.get(mCurrentProvinceIndex);
							if (province != null) {
								mProvinceId = province.getId();
							}
						}

						// shipping price
						if (mCurrentShippingIndex != -1
								&& mShippingPrices != null
								&& mCurrentShippingIndex < mShippingPrices
										.size()) {
							// Index 0 gives the standard price and 1 the fast price.
							mShippingPrice = mShippingPrices
									.get(mCurrentShippingIndex);
						}

						// go check out page and put the arguments
						ProductCheckOutFragment nextFragment = new ProductCheckOutFragment();
						// Carries name, tel and address as strings and the country id as an int.
						// The province id and shipping price are added only once both are known.
						Bundle bundle = new Bundle();

						bundle.putString(
								"EXTRAS_RECIPIENT_NAME", name);
						bundle.putString(
								"EXTRAS_RECIPIENT_TEL", tel);
						bundle.putString(
								"EXTRAS_RECIPIENT_DETAIL_ADDRESS",
								detailAddress);
						bundle.putInt("EXTRAS_COUNTRY_ID",
								mCountryId);

						// Province is checked before shipping. The page is pushed only when both
						// exist; otherwise the matching alert is shown and the user stays on this
						// page.
						if (mProvinceId != null) {

							bundle.putInt("EXTRAS_DISTRICT_ID",
									mProvinceId);

							if (mShippingPrice != null) {

								bundle.putFloat(
										"EXTRAS_SHIPPING_PRICE",
										mShippingPrice);
								// Arguments are attached before the push so the new fragment has
								// them from creation.
								nextFragment.setArguments(bundle);

                                getNavigationFragment().push(nextFragment);

							} else {

								MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.no_ship_fee_data));
							}

						} else {

							MapleDialogUtil
											.showCommonSingleAlert(
													getMainActivity(),
													getString(R.string.please_select_province_first));
						}

					} else {

						MapleDialogUtil.showCommonSingleAlert(getMainActivity(), getString(R.string.please_select_country_first));
					}
				}

			}
		});

	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// country and province
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void setTxtCountryContent() {

		// Applies a newly committed country by showing its name and swapping in its province list.
		// With provinces, the first becomes the default and its shipping prices are fetched. With
		// none, province and shipping are both cleared, so Next will ask for a province.
		if (mCountry != null) {
			mTxtCountryContent.setText(mCountry.getCountry());

			// get district list from map
			mProvinceList = mCountryMapProvince.get(mCountry.getId());
			if (mProvinceList != null && mProvinceList.size() > 0) {
				// default province
				mCurrentProvinceIndex = 0;
				mLastProvinceIndex = mCurrentProvinceIndex;
				// The default province is committed directly, so it counts as chosen even if the
				// province wheel is never opened.
				mProvince = mProvinceList.get(mCurrentProvinceIndex);

				mTxtProvinceContent.setSelected(false);
				mTxtProvinceContent
						.setOnClickListener(mTxProvinceOnClickListener);

				// default price
				setTxtProvinceContent();

			} else {

				disableProvinceContent();
				disableShippingOption();
			}

		}
	}

	/**
	 * Shows the province name, drops any earlier shipping choice, and requests prices for this
	 * province. The shipping field stays disabled until that request succeeds.
	 */
	private void setTxtProvinceContent() {
		if (mProvince != null) {
			mTxtProvinceContent.setText(mProvince.getProvince());

			// get shipping method
			disableShippingOption();
			// Starts a shipping fetch on every province change.
			callShippingData(mProvince.getId());
		}
	};

	/**
	 * Clears the shipping label, prices and labels, and removes the click listener. The shipping
	 * indexes are left unchanged.
	 */
	private void disableShippingOption() {

		mTxtShippingContent.setSelected(true);
		mTxtShippingContent.setText("");

		// object
		mShippingPrices = null;
		mShippingContentList = null;
		mShippingPrice = null;

		mTxtShippingContent.setOnClickListener(null);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// api call
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@SuppressLint("UseSparseArrays")
	private void callInitFormData(final Integer countryId,
			final Integer provinceId) {

		// reuse cached data instead of calling the API again
		if (mCountryList != null && mCountryMapProvince != null
				&& mProvinceList != null) {

			// The cached path only redraws the fields from mCountry, mProvince and mShippingPrice;
			// the member ids passed in are ignored.
			setDefaultAdderssContent();
			return;
		}

		// One background run loads the country list, then makes one province request per country,
		// so the number of requests grows with the number of countries.
		mInitFormDataAsyncTask = new MapleAsyncTask<Void, Void, Void>(
				getMainActivity(), true, false) {

			@Override
			protected Void doInBackground(Void params)
					throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException {

				// get API
				CountryListAO countryListAO = APIManager.getInstance()
						.getCountry();
				// If the country request yields nothing, the fields stay null and the success step
				// finds no list and does nothing.
				if (countryListAO != null) {

					// country object
					mCountryList = countryListAO.getCountryList();
					if (mCountryList != null) {

						// load the province list of every country
						mCountryMapProvince = new HashMap<Integer, List<ProvinceListAO.Province>>();
						for (int i = 0; i < mCountryList.size(); i++) {

							// temp country
							CountryListAO.Country tempCountry = mCountryList
									.get(i);
							Integer tempCountryId = tempCountry.getId();

							// province object
							ProvinceListAO provinceListAO = APIManager
									.getInstance().getProvince(tempCountryId);
							List<ProvinceListAO.Province> tempProvinceList = provinceListAO
									.getProvinceList();

							// put temp
							mCountryMapProvince.put(tempCountryId,
									tempProvinceList);
						}

					}
				}

				return null;
			}

			@Override
			protected void doOnSuccess(Void result) {

				// Preselects the member's saved address. If countryId 5 sits at index 2 and
				// provinceId 9 at index 0 of its list, the current and last country indexes become
				// 2, the province indexes become 0, and prices for province 9 are fetched. A
				// country with no matching province disables province and shipping. If no country
				// matches, nothing is set and the user must pick one.
				if (countryId != null && mCountryList != null
						&& mCountryList.size() > 0) {

					for (int i = 0; i < mCountryList.size(); i++) {

						CountryListAO.Country currentCountry = mCountryList
								.get(i);
						Integer currentCountryId = currentCountry.getId();

						if (countryId.equals(currentCountryId)) {

							if (currentCountry.getCountry() != null) {
								mTxtCountryContent.setText(currentCountry
										.getCountry());
								// cache index
								mCurrentCountryIndex = i;
								mLastCountryIndex = i;
								mCountry = currentCountry;

								if (provinceId != null) {
									// province list
									mProvinceList = mCountryMapProvince
											.get(countryId);
									if (mProvinceList != null
											&& mProvinceList.size() > 0) {

										for (int j = 0; j < mProvinceList
												.size(); j++) {

											ProvinceListAO.Province currentProvince = mProvinceList
													.get(j);
											Integer currentProvinceId = currentProvince
													.getId();

											if (provinceId
													.equals(currentProvinceId)) {

												if (currentProvince
														.getProvince() != null) {

													// cache index
													mCurrentProvinceIndex = j;
													mLastProvinceIndex = j;
													mProvince = currentProvince;

													mTxtProvinceContent
															.setSelected(false);
													mTxtProvinceContent
															.setOnClickListener(mTxProvinceOnClickListener);

													// Shows the province, clears shipping and requests
													// prices for the matched province.
													setTxtProvinceContent();

													return;
												}
											}
										}

									}
								}

								// disable province and shipping
								disableProvinceContent();
								disableShippingOption();

								return;
							}
						}
					}
				}

			}
		};
		// The pickers stay empty until this task completes.
		mInitFormDataAsyncTask.execute(new Void[0]);
	}

	/**
	 * Fetches the standard and fast prices for one province in the background. Only a response
	 * with both prices present enables the shipping field; anything else leaves it disabled.
	 */
	private void callShippingData(final int provinceId) {

		mInitShippingDataAsyncTask = new MapleAsyncTask<Void, Void, ShippingAO>(
				getMainActivity(), true, false) {

			@Override
			protected ShippingAO doInBackground(Void params)
					throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException {

				// get API
				ShippingAO shippingAO = APIManager.getInstance().getShipping(
						provinceId);
				return shippingAO;
			}

			@Override
			protected void doOnSuccess(ShippingAO result) {

				// check result
				if (result != null && result.getShipping() != null
						&& result.getShipping().getStandard_price() != null
						&& result.getShipping().getFast_price() != null) {

					// The order is fixed, standard at 0 and fast at 1, matching the labels built
					// below.
					mShippingPrices = new ArrayList<Float>();
					mShippingPrices.add(result.getShipping()
							.getStandard_price());
					mShippingPrices.add(result.getShipping().getFast_price());

					// init shipping list and default price
					mShippingContentList = new ArrayList<String>();

					if (mShippingPrices != null
							&& mShippingPrices.size() == 2) {

						Float standardPrice = mShippingPrices.get(0);
						// The pattern groups thousands and keeps two decimals, so 1234.5 shows as
						// 1,234.50 and the label becomes the surface parcel text followed by " -
						// $1,234.50".
						String formatStandardPrice = CLPriceUtil.priceFormat(standardPrice, "###,##0.00");
						String standardContent = getString(R.string.surface_parcel) + " - $" + formatStandardPrice;
						mShippingContentList.add(standardContent);

						Float fastPrice = mShippingPrices.get(1);
						String formatFastPrice = CLPriceUtil.priceFormat(fastPrice, "###,##0.00");
						String fastContent = getString(R.string.air_parcel) + " - $" + formatFastPrice;
						mShippingContentList.add(fastContent);
					}

					// default shipping
					mCurrentShippingIndex = 0;
					// Standard is the default. Current and last start equal, so closing the picker
					// without moving the wheel changes nothing.
					mLastShippingIndex = mCurrentShippingIndex;
					String shippingContent = mShippingContentList
							.get(mCurrentShippingIndex);
					if (shippingContent != null) {
						mTxtShippingContent.setText(shippingContent);
					}

					// enable
					mTxtShippingContent.setSelected(false);
					mTxtShippingContent
							.setOnClickListener(mTxtShippingOnClickListener);

				} else {

					disableShippingOption();
				}

			}
		};
		mInitShippingDataAsyncTask.execute(new Void[0]);
	}

	/**
	 * Redraws the fields from cached selections and stops at the first missing level. With no
	 * country, nothing changes; with no province, the province field is disabled; with no shipping
	 * price, shipping is disabled. Listeners are reattached because this path skips the code that
	 * normally sets them.
	 */
	private void setDefaultAdderssContent() {

		if (mCountry != null) {
			mTxtCountryContent.setText(mCountry.getCountry());
		} else {

			return;
		}

		if (mProvince != null) {
			mTxtProvinceContent.setText(mProvince.getProvince());
			mTxtProvinceContent.setOnClickListener(mTxProvinceOnClickListener);
		} else {

			disableProvinceContent();
			return;
		}
		if (mShippingPrice != null) {
			// mShippingPrice can only be set while mShippingContentList exists, since
			// disableShippingOption clears them together, so the label matches the cached price.
			mTxtShippingContent.setText(mShippingContentList
					.get(mCurrentShippingIndex));
			mTxtShippingContent
					.setOnClickListener(mTxtShippingOnClickListener);
		} else {

			disableShippingOption();
			return;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// listener
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void disableProvinceContent() {
		// Clears the province text, the province object, its id and its current index, and removes
		// the click listener. mProvinceList and mLastProvinceIndex are kept.
		mTxtProvinceContent.setSelected(true);
		mTxtProvinceContent.setText("");

		// object
		mProvince = null;
		mProvinceId = null;
		mCurrentProvinceIndex = -1;

		mTxtProvinceContent.setOnClickListener(null);
	}

	private final OnClickListener mTxtCountryContentOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Does nothing until the country list has loaded; with no country chosen, the wheel
			// opens at index 0.
			if (mCountryList != null) {

				if (mCurrentCountryIndex == -1) {
					mCurrentCountryIndex = 0;
				}

				if (mCountryAdapter == null) {

					// country title list
					List<String> mCountryTitleList = new ArrayList<String>();
					for (CountryListAO.Country c : mCountryList) {
						String title = c.getCountry();
						mCountryTitleList.add(title);
					}

					// country adapter
					mCountryAdapter = new CurrencyAdapter(getMainActivity(),
							mCountryTitleList);
				}

				// mWheelViewLayout is shared by all three pickers. Each opening adds its own
				// changing listener and removes it on dismiss, so one picker never moves another's
				// index.
				createWhellViewByAdapter(mCountryAdapter, mCurrentCountryIndex);

				// listener
				mWheelViewLayout.getWheelView().addChangingListener(
						mCountryWheelChangedListener);

				PopupWindow popupWindow = getMainActivity().showPopupWindow(mWheelViewLayout);
				popupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {

								// An untouched wheel sends no change events, so the index stays
								// where the popup opened. If that was the default 0 and nothing
								// was committed before, 0 differs from the null last index and
								// becomes the chosen country.
								if (mCurrentCountryIndex == -1) {
									mCurrentCountryIndex = 0;
								}

								mWheelViewLayout
										.getWheelView()
										.removeChangingListener(
												mCountryWheelChangedListener);
								getMainActivity().removePopupWindow();

								// equals is used because both are Integer objects. A null last
								// index never equals the current one, so the first dismissal
								// always applies.
								if (!mCurrentCountryIndex.equals(mLastCountryIndex)) {

									Log.i(TAG, "mCurrentCountryIndex-:" + String.valueOf(mCurrentCountryIndex));

									// refresh and cache
									mLastCountryIndex = mCurrentCountryIndex;
									// Committing a new country replaces the province list and
									// triggers a shipping reload through setTxtCountryContent.
									mCountry = mCountryList
											.get(mCurrentCountryIndex);
									setTxtCountryContent();
								}
							}
						});
			}
		}
	};

	private final OnWheelChangedListener mCountryWheelChangedListener = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// Records the wheel position and moves the adapter's tick mark; the choice is applied
			// only when the popup closes.
			mCurrentCountryIndex = newValue;
			mCountryAdapter.setTickSelectedIndex(newValue);
			mCountryAdapter.notifyDataChangedEvent();
		}
	};

	final OnClickListener mTxProvinceOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Requires a chosen country; the listener itself is attached only when mProvinceList
			// has entries.
			if (mCurrentCountryIndex != -1) {

				int provinceIndex;
				if (mCurrentProvinceIndex == -1) {
					provinceIndex = 0;
				} else {
					provinceIndex = mCurrentProvinceIndex;
				}

				// province title list
				List<String> mProvinceTitleList = new ArrayList<String>();
				// Titles are taken from the current country's list on each click, so the wheel
				// always matches the chosen country.
				for (ProvinceListAO.Province p : mProvinceList) {
					String title = p.getProvince();
					mProvinceTitleList.add(title);
				}

				// province adapter
				mProvinceAdapter = new CurrencyAdapter(getMainActivity(),
						mProvinceTitleList);
				createWhellViewByAdapter(mProvinceAdapter, provinceIndex);

				// listener
				mWheelViewLayout.getWheelView().addChangingListener(
						mProvinceWhellChangedListener);

				PopupWindow popupWindow = getMainActivity().showPopupWindow(mWheelViewLayout);
				popupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								mWheelViewLayout
										.getWheelView()
										.removeChangingListener(
												mProvinceWhellChangedListener);
								getMainActivity().removePopupWindow();

								if (mLastProvinceIndex != mCurrentProvinceIndex) {

									Log.i(TAG, "mCurrentProvinceIndex-:"
											+ String.valueOf(mCurrentProvinceIndex));

									// refresh and cache
									mLastProvinceIndex = mCurrentProvinceIndex;
									// A committed new province refetches shipping prices through
									// setTxtProvinceContent.
									mProvince = mProvinceList
											.get(mCurrentProvinceIndex);
									setTxtProvinceContent();
								}
							}
						});
			}

		}
	};

	private final OnWheelChangedListener mProvinceWhellChangedListener = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// Updates the province index and tick mark; the province is applied only on dismiss.
			mCurrentProvinceIndex = newValue;
			mProvinceAdapter.setTickSelectedIndex(newValue);
			mProvinceAdapter.notifyDataChangedEvent();
		}
	};

	private final OnClickListener mTxtShippingOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Opens the shipping wheel over mShippingContentList. A choice here only changes the
			// label, since Next reads the price from mCurrentShippingIndex.
			if (mCurrentProvinceIndex != -1) {

				int shippingIndex;
				if (mCurrentShippingIndex == -1) {
					shippingIndex = 0;
				} else {
					shippingIndex = mCurrentShippingIndex;
				}

				// shipping adapter
				mShippingAdapter = new CurrencyAdapter(getMainActivity(),
						mShippingContentList);
				createWhellViewByAdapter(mShippingAdapter, shippingIndex);

				// listener
				mWheelViewLayout.getWheelView().addChangingListener(
						mShippingWhellChangedListener);

				PopupWindow popupWindow = getMainActivity().showPopupWindow(mWheelViewLayout);
				popupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								mWheelViewLayout.getWheelView()
										.removeChangingListener(
												mShippingWhellChangedListener);
								getMainActivity().removePopupWindow();

								if (mLastShippingIndex != mCurrentShippingIndex) {

									Log.i(TAG, "mCurrentShippingIndex-:"
											+ String.valueOf(mCurrentShippingIndex));

									// refresh and cache
									mLastShippingIndex = mCurrentShippingIndex;
									// The label at the committed index is shown; mShippingPrices
									// stays parallel, so Next picks the matching price.
									String shippingContent = mShippingContentList
											.get(mCurrentShippingIndex);
									if (shippingContent != null) {
										mTxtShippingContent
												.setText(shippingContent);
									}
								}
							}
						});
			}
		}
	};

	private final OnWheelChangedListener mShippingWhellChangedListener = new OnWheelChangedListener() {

		public void onChanged(WheelView wheel, int oldValue, int newValue) {

			// Follows the same pattern as the country and province wheel listeners, applied to the
			// shipping adapter.
			mCurrentShippingIndex = newValue;
			mShippingAdapter.setTickSelectedIndex(newValue);
			mShippingAdapter.notifyDataChangedEvent();
		}
	};

}
