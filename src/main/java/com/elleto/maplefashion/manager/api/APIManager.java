/*
 * Wraps the app's server calls behind one shared instance. A request method builds its request
 * from its arguments, has the reply written to a named file in the app cache, parses that file
 * with a matching parser and returns the parsed object. Most calls use the synchronous
 * CLHttpClient. registration, editAccount, orderSubmit, orderPayment and orderConfirm instead send
 * multipart posts with AsyncHttpClient, then block the caller by sleeping in one-second steps
 * until a callback sets a status field or a try limit runs out. Several read calls first check
 * connectivity and, when offline, return the parse of the file kept by an earlier call; those
 * calls keep their file, while all others delete it after parsing.
 */
package com.elleto.maplefashion.manager.api;

import android.util.Log;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLHttpClient;
import com.gt.cl.http.CLInvalidNetworkException;
import com.gt.cl.util.CLDeviceUtil;
import com.gt.cl.util.CLFileUtil;
import com.gt.cl.util.CLLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.elleto.maplefashion.ApiConstants;
import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.manager.SettingsManager;
import com.elleto.maplefashion.parser.AboutProductParser;
import com.elleto.maplefashion.parser.AccountParser;
import com.elleto.maplefashion.parser.BannerListParser;
import com.elleto.maplefashion.parser.BrandListParser;
import com.elleto.maplefashion.parser.CatalogueListParser;
import com.elleto.maplefashion.parser.CatalogueProductListParser;
import com.elleto.maplefashion.parser.ColorListParser;
import com.elleto.maplefashion.parser.ComputingOrderParser;
import com.elleto.maplefashion.parser.CountryListParser;
import com.elleto.maplefashion.parser.DiscountListParser;
import com.elleto.maplefashion.parser.MapleCommonParser;
import com.elleto.maplefashion.parser.OrderListParser;
import com.elleto.maplefashion.parser.OrderSubmitParser;
import com.elleto.maplefashion.parser.ProductDetailParser;
import com.elleto.maplefashion.parser.ProductSizeChartParser;
import com.elleto.maplefashion.parser.PromotionListParser;
import com.elleto.maplefashion.parser.ProvinceListParser;
import com.elleto.maplefashion.parser.SearchProductParser;
import com.elleto.maplefashion.parser.SettingParser;
import com.elleto.maplefashion.parser.ShipFeeByCountryParser;
import com.elleto.maplefashion.parser.ShipFeeListParser;
import com.elleto.maplefashion.parser.ShippingParser;
import com.elleto.maplefashion.parser.ShopCarCountParser;
import com.elleto.maplefashion.parser.ShopCarListParser;
import com.elleto.maplefashion.parser.SpecialListParser;
import com.elleto.maplefashion.parser.SpecialProductListParser;
import com.elleto.maplefashion.parser.StoreListParser;
import com.elleto.maplefashion.parser.UpdateShopCarParser;
import com.elleto.maplefashion.parser.VersionParser;
import com.elleto.maplefashion.parser.VideoListParser;
import com.elleto.maplefashion.parser.WishListParser;
import com.elleto.maplefashion.pojo.ao.AboutProductAO;
import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.BannerListAO;
import com.elleto.maplefashion.pojo.ao.BrandListAO;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO;
import com.elleto.maplefashion.pojo.ao.CatalogueProductListAO;
import com.elleto.maplefashion.pojo.ao.ColorListAO;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.pojo.ao.ComputingOrderAO;
import com.elleto.maplefashion.pojo.ao.CountryListAO;
import com.elleto.maplefashion.pojo.ao.DiscountListAO;
import com.elleto.maplefashion.pojo.ao.OrderListAO;
import com.elleto.maplefashion.pojo.ao.OrderSubmitAO;
import com.elleto.maplefashion.pojo.ao.ProductDetailAO;
import com.elleto.maplefashion.pojo.ao.ProductSizeChartAO;
import com.elleto.maplefashion.pojo.ao.PromotionListAO;
import com.elleto.maplefashion.pojo.ao.ProvinceListAO;
import com.elleto.maplefashion.pojo.ao.SearchProductAO;
import com.elleto.maplefashion.pojo.ao.SettingAO;
import com.elleto.maplefashion.pojo.ao.ShipFeeByCountryAO;
import com.elleto.maplefashion.pojo.ao.ShipFeeListAO;
import com.elleto.maplefashion.pojo.ao.ShippingAO;
import com.elleto.maplefashion.pojo.ao.ShopCarCountAO;
import com.elleto.maplefashion.pojo.ao.ShopCarListAO;
import com.elleto.maplefashion.pojo.ao.SpecialListAO;
import com.elleto.maplefashion.pojo.ao.SpecialProductListAO;
import com.elleto.maplefashion.pojo.ao.StoreListAO;
import com.elleto.maplefashion.pojo.ao.UpdateShopCarAO;
import com.elleto.maplefashion.pojo.ao.VersionAO;
import com.elleto.maplefashion.pojo.ao.VideoListAO;
import com.elleto.maplefashion.pojo.ao.WishListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleParserGenFieldUtil;

import java.io.File;
import java.io.FileNotFoundException;

import org.xmlpull.v1.XmlPullParserException;

public class APIManager {

	/**
	 * Simple class name, used as the log tag by every CLLog and Log call in this class.
	 */
	private static final String TAG = APIManager.class.getSimpleName();

	/**
	 * The single shared instance. getInstance creates it lazily and never replaces it.
	 */
	private static APIManager mInstance;
	/**
	 * Application object stored by init. Every request, cache-file path and connectivity check
	 * reads it, so a request made before init passes null to those calls.
	 */
	private MapleApplication mContext;
	/**
	 * Client of the last getStore request. cancelGetStore closes it and sets it back to null, and
	 * getStore calls that cancel before storing a new client.
	 */
	private CLHttpClient getStoreHttpClient;
	private CLHttpClient getWishListHttpClient;
	private CLHttpClient registrationWishListHttpClient;
	private CLHttpClient deleteWishListHttpClient;
	/**
	 * Client of the last getProductDetail request, kept so that cancelGetProductDetail or the next
	 * getProductDetail call can close it first.
	 */
	private CLHttpClient getProductDetailHttpClient; // 商品详情
	private CLHttpClient getSpecialProductHttpClient;
	private CLHttpClient getProductByCatalogueHttpClient;
	private CLHttpClient getProductSizeChartHttpClient;
	private CLHttpClient searchProductHttpClient; // 搜索
	private CLHttpClient addShopCarHttpClient;
	private CLHttpClient getAboutProductHttpClient; // 关于商品
	private CLHttpClient getOrderListHttpClient;
	private CLHttpClient orderSubmitHttpClient; // 提交订单
	private CLHttpClient orderPaymentHttpClient; // 提交支付

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private APIManager() {
	}

	/**
	 * Stores the application used as context by every request. Call it before any request method,
	 * because none of them check for a missing context.
	 */
	public void init(MapleApplication context) {
		mContext = context;
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterward. The
	 * instance has no context until init runs.
	 */
	public static APIManager getInstance() {
		if (mInstance == null) {
			mInstance = new APIManager();
		}
		return mInstance;
	}

	public PromotionListAO getPromotion() throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_PROMOTION_LIST;
		CLLog.i(TAG, "getPromotion>>>" + url);
		// 构建文件缓存路径
		String fileName = "getPromotion.xml";
		// This reply file is never deleted here. A later offline call can therefore parse the
		// promotions fetched last time.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// When offline, a non-null parse of the saved file is returned at once. A null result
		// falls through to the network request below.
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			PromotionListParser parser = new PromotionListParser();
			PromotionListAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		// A new client is made for each call and is not stored in a field, so this request has no
		// cancel method.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// The reply written to filePath here is what the next line parses, and it is also what a
		// later offline call reads.
		httpClient.get(filePath);
		PromotionListParser parser = new PromotionListParser();
		PromotionListAO response = parser.parse(filePath);
		return response;
	}

	public VideoListAO getVideo() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_VIDEO_LIST;
		CLLog.i(TAG, "getVideo>>>" + url);
		// 构建文件缓存路径
		String fileName = "getVideo.xml";
		// Follows the same offline-first pattern as getPromotion. It uses its own file name, so
		// the two caches stay apart.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			VideoListParser parser = new VideoListParser();
			VideoListAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.get(filePath);
		VideoListParser parser = new VideoListParser();
		VideoListAO response = parser.parse(filePath);
		return response;
	}

	public CountryListAO getCountry() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_COUNTRY_LIST;
		CLLog.i(TAG, "getCountry>>>" + url);
		// 构建文件缓存路径
		String fileName = "getCountry.xml";
		// No offline branch: the list is always fetched, parsed, and its file removed, so nothing
		// is kept for offline use.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.get(filePath);
		CountryListParser parser = new CountryListParser();
		CountryListAO response = parser.parse(filePath);
		// The deletion runs only when the request and the parse return normally. An exception from
		// either leaves the file in the cache.
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public ProvinceListAO getProvince(int countryId) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_PROVINCE_LIST;
		CLLog.i(TAG, "getProvince>>>" + url);
		// 构建文件缓存路径
		String fileName = "getProvince.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// countryId goes out as a parameter of the GET. For example, getProvince(3) requests the
		// list with countryId=3.
		httpClient.addParam("countryId", countryId);
		httpClient.get(filePath);
		ProvinceListParser parser = new ProvinceListParser();
		ProvinceListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public ShipFeeListAO getShipFee(int provinceId) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_SHIP_FEE_LIST;
		CLLog.i(TAG, "getShipFee>>>" + url);
		// 构建文件缓存路径
		String fileName = "getShipFee.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// provinceId is sent as a GET parameter, unlike getShipping further down, which posts the
		// same parameter.
		httpClient.addParam("provinceId", provinceId);
		httpClient.get(filePath);
		ShipFeeListParser parser = new ShipFeeListParser();
		ShipFeeListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public SpecialProductListAO getSpecialProduct(String prodType, int pageNum, int pageSize)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_SPECIAL_PRODUCT_LIST;
		CLLog.i(TAG, "getSpecialProduct>>>" + url);
		// 构建文件缓存路径
		String fileName = "getSpecialProduct" + prodType + ".xml";
		// The file name carries prodType, so each type has its own cache: "new" gives
		// getSpecialProductnew.xml and a null prodType gives getSpecialProductnull.xml. pageNum is
		// not in the name, so the offline branch returns whichever page was fetched last for that
		// type.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			SpecialProductListParser parser = new SpecialProductListParser();
			SpecialProductListAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		// Closes a client left from an earlier call before the field is replaced, so the field
		// only ever refers to the newest special-product request.
		cancelSpecialProduct();
		getSpecialProductHttpClient = new CLHttpClient(url, mContext);
		getSpecialProductHttpClient.addParam("prodType", prodType);
		getSpecialProductHttpClient.addParam("pageNum", pageNum);
		getSpecialProductHttpClient.addParam("pageSize", pageSize);
		getSpecialProductHttpClient.get(filePath);
		SpecialProductListParser parser = new SpecialProductListParser();
		SpecialProductListAO response = parser.parse(filePath);
		return response;
	}

	/**
	 * Does nothing when no client is held. Otherwise it closes the client and clears the field, so
	 * a second call is a no-op.
	 */
	public void cancelSpecialProduct() {
		if (getSpecialProductHttpClient != null) {
			getSpecialProductHttpClient.closeHttpClient();
			getSpecialProductHttpClient = null;
		}
	}

	public CatalogueProductListAO getProductByCatalogue(int catId, int pageNum, int pageSize)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_CATALOGUE_PRODUCT_LIST;
		CLLog.i(TAG, "getProductByCatalogue>>>" + url);
		// 构建文件缓存路径
		String fileName = "getProductByCatalogue" + catId + ".xml";
		// The file name includes catId, for example catId 12 gives getProductByCatalogue12.xml.
		// Page number and size are not part of it, so offline reads get the last page fetched for
		// that category.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			CatalogueProductListParser parser = new CatalogueProductListParser();
			CatalogueProductListAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		// Closes any earlier catalogue request still held before a new one is started and stored.
		cancelGetProductByCatalogue();
		getProductByCatalogueHttpClient = new CLHttpClient(url, mContext);
		getProductByCatalogueHttpClient.addParam("catId", catId);
		getProductByCatalogueHttpClient.addParam("pageNum", pageNum);
		getProductByCatalogueHttpClient.addParam("pageSize", pageSize);
		getProductByCatalogueHttpClient.get(filePath);
		CatalogueProductListParser parser = new CatalogueProductListParser();
		// The parse happens before the retention call, so the file just parsed is still present.
		// The retention call then passes this path under the ProductByCatalogueFilesPath key with
		// a limit of 5, because per-category files are never deleted here.
		CatalogueProductListAO response = parser.parse(filePath);
		// 保留指定数量的缓存文件
		SettingsManager.getInstance().keepSpecifiedNumberFiles("ProductByCatalogueFilesPath", filePath, 5);
		return response;
	}

	/**
	 * Closes the held catalogue client, if any, and clears the field so the next call starts
	 * fresh.
	 */
	public void cancelGetProductByCatalogue() {
		if (getProductByCatalogueHttpClient != null) {
			getProductByCatalogueHttpClient.closeHttpClient();
			getProductByCatalogueHttpClient = null;
		}
	}

	public ProductDetailAO getProductDetail(int prodId, String userName, String sessionCode)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_PRODUCT_DETAIL;
		CLLog.i(TAG, "getProductDetail>>>" + url);
		// 构建文件缓存路径
		String fileName = "getProductDetail" + prodId + ".xml";
		// The reply file is per prodId. The request sends email and sessionCode, but the offline
		// branch ignores them and returns whatever detail was saved for that product.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			ProductDetailParser parser = new ProductDetailParser();
			ProductDetailAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		cancelGetProductDetail();
		getProductDetailHttpClient = new CLHttpClient(url, mContext);
		getProductDetailHttpClient.addParam("prodId", prodId);
		getProductDetailHttpClient.addParam("email", userName);
		getProductDetailHttpClient.addParam("sessionCode", sessionCode);
		// Product detail is posted rather than fetched with GET, unlike the other product reads in
		// this class.
		getProductDetailHttpClient.post(filePath);
		ProductDetailParser parser = new ProductDetailParser();
		// After parsing, the path is handed to SettingsManager under ProductDetailFilesPath with a
		// limit of 10.
		ProductDetailAO response = parser.parse(filePath);
		// 保留指定数量的缓存文件
		SettingsManager.getInstance().keepSpecifiedNumberFiles("ProductDetailFilesPath", filePath, 10);
		return response;
	}

	public void cancelGetProductDetail() {
		if (getProductDetailHttpClient != null) {
			getProductDetailHttpClient.closeHttpClient();
			getProductDetailHttpClient = null;
		}
	}

	public AccountAO login(String username, String password) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_LOGIN;
		CLLog.i(TAG, "login>>>" + url);
		// 构建文件缓存路径
		String fileName = "login.xml";
		// Credentials are posted, and the reply file is deleted right after a successful parse, so
		// a login reply is not left in the cache.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", username);
		httpClient.addParam("password", password);
		httpClient.post(filePath);
		AccountParser parser = new AccountParser();
		AccountAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * Status set by registration's callbacks: null while waiting, "finish" once the reply has been
	 * written to the file, "fail" after onFailure. It is volatile so the sleeping caller sees the
	 * value written from the callback.
	 */
	private volatile String registXMLStr;

	public AccountAO registration(String username, String password, String email, File photo, String address,
			Integer province_id, Integer country_id, boolean is_receive) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_REGISTRATION;
		CLLog.i(TAG, "registration>>>" + url);
		// 构建文件缓存路径
		String fileName = "registration.xml";
		final String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Cleared before the request so that a value left from an earlier call cannot end the wait
		// below at once.
		registXMLStr = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("email", email);
		// The photo is attached only when non-null. If RequestParams cannot open the file, the
		// FileNotFoundException is printed and registration is sent without a photo.
		if (photo != null) {
			try {
				params.put("photo", photo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (address != null) {
			params.put("address", address);
		}
		// The ids are sent as decimal text and left out when null. For example, province_id 7 goes
		// out as "7".
		if (province_id != null) {
			params.put("province_id", province_id.toString());
		}
		if (country_id != null) {
			params.put("country_id", country_id.toString());
		}
		// is_receive is always sent, as the text "true" or "false".
		if (is_receive) {
			params.put("is_receive", "true");
		} else {
			params.put("is_receive", "false");
		}
		// Sets a 30000 ms timeout on this client.
		client.setTimeout(30000);
		// post returns immediately and the handler runs later. onSuccess writes the raw XML to
		// filePath before it sets "finish", so the parser below reads a complete file.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String xmlStr) {
				CLFileUtil.writeFile(filePath, xmlStr);
				registXMLStr = "finish";
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				registXMLStr = "fail";
			}
		});
		AccountAO response = null;
		// 等待异步请求结束
		while (true) {
			// The wait has no limit: it ends only when a callback sets the flag. The flag is
			// checked and then the thread sleeps one second, and interrupts are ignored. Because
			// it sleeps, this method has to be called off the UI thread.
			if (registXMLStr != null) {
				break;
			}
			try {
				Thread.sleep(1000);
				Log.i(TAG, TAG + "--->>>while()--->>>registXMLStr--->>>" + registXMLStr);
			} catch (InterruptedException e) {
			}
		}
		// Only "finish" leads to parsing. After "fail", the method returns null instead of
		// throwing.
		if (registXMLStr.equals("finish")) {
			AccountParser parser = new AccountParser();
			response = parser.parse(filePath);
		}
		// Leaves the flag null so the next registration starts in the waiting state.
		registXMLStr = null;
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public CommonAO logout(String email, String sessionCode) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_LOGOUT;
		CLLog.i(TAG, "logout>>>" + url);
		// 构建文件缓存路径
		String fileName = "logout.xml";
		// email and sessionCode are posted, and the reply is parsed into the generic CommonAO.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", email);
		httpClient.addParam("sessionCode", sessionCode);
		httpClient.post(filePath);
		MapleCommonParser parser = new MapleCommonParser();
		CommonAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public CommonAO forgetPassword(String email, boolean isPhone) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_FORGET_PASSWORD;
		CLLog.i(TAG, "forgetPassword>>>" + url);
		// 构建文件缓存路径
		String fileName = "forgetPassword.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", email);
		// isPhone is passed as a boolean parameter next to the email, and the reply is read with
		// the generic parser.
		httpClient.addParam("isPhone", isPhone);
		httpClient.post(filePath);
		MapleCommonParser parser = new MapleCommonParser();
		CommonAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public CommonAO changePassword(String email, String sessionCode, String password, String newPassword)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_CHANGE_PASSWORD;
		CLLog.i(TAG, "changePassword>>>" + url);
		// 构建文件缓存路径
		String fileName = "changePassword.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Both the current and the new password are posted with the session data, and the reply
		// file is deleted once it is parsed.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", email);
		httpClient.addParam("sessionCode", sessionCode);
		httpClient.addParam("password", password);
		httpClient.addParam("newPassword", newPassword);
		httpClient.post(filePath);
		MapleCommonParser parser = new MapleCommonParser();
		CommonAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * Set to "finish" only by editAccount's onSuccess. Staying null means no reply yet to the
	 * 30-try loop.
	 */
	private String editAccountXMLStr;

	public AccountAO editAccount(String email, String sessionCode, File photo, String address, Integer provinceId,
			Integer countryId, boolean is_receive) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_EDIT_ACCOUNT;
		CLLog.i(TAG, "editAccount>>>" + url);
		// 构建文件缓存路径
		String fileName = "editAccount.xml";
		final String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Reset before posting so the loop waits for this call's reply only.
		editAccountXMLStr = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("sessionCode", sessionCode);
		// Same photo rule as registration: a file that cannot be opened is left out and the
		// request still goes out.
		if (photo != null) {
			try {
				params.put("photo", photo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (address != null) {
			params.put("address", address);
		}
		if (provinceId != null) {
			params.put("province_id", provinceId.toString());
		}
		if (countryId != null) {
			params.put("country_id", countryId.toString());
		}
		if (is_receive) {
			params.put("is_receive", "true");
		} else {
			params.put("is_receive", "false");
		}
		// Only onSuccess is overridden, so a failed request leaves the flag null and the loop
		// below waits out all 30 tries before returning null.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String xmlStr) {
				CLFileUtil.writeFile(filePath, xmlStr);
				editAccountXMLStr = "finish";
			}
		});
		AccountAO response = null;
		// 最多等待30秒
		for (int i = 0; i < 30; i++) {
			try {
				// Each pass sleeps one second before it checks, so the first check is about 1 s
				// after posting and the last about 30 s. A reply arriving after 12 s is parsed on
				// the next check.
				Thread.sleep(1000);
				if (editAccountXMLStr != null) {
					AccountParser parser = new AccountParser();
					response = parser.parse(filePath);
					break;
				}
			} catch (InterruptedException e) {
				// An interrupt ends the wait with a CLConnectionException carrying the url and
				// 404.
				throw new CLConnectionException(url, 404);
			}
		}
		// Logs the saved reply before the file is deleted. When no reply arrived, this reads the
		// file as createCacheFile left it.
		CLLog.d(TAG, "xml -: " + CLFileUtil.readFile(filePath));
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public WishListAO getWishList(String email, String sessionCode) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_WISH_LIST;
		CLLog.i(TAG, "getWishList>>>" + url);
		// 构建文件缓存路径
		String fileName = "getWishList.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Closes any held wish-list request and keeps the new client in the field so
		// cancelGetWishList can reach it.
		cancelGetWishList();
		getWishListHttpClient = new CLHttpClient(url, mContext);
		getWishListHttpClient.addParam("email", email);
		getWishListHttpClient.addParam("sessionCode", sessionCode);
		getWishListHttpClient.post(filePath);
		WishListParser parser = new WishListParser();
		// The reply is parsed and then deleted, so the wish list is never served from the cache.
		WishListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public void cancelGetWishList() {
		if (getWishListHttpClient != null) {
			getWishListHttpClient.closeHttpClient();
			getWishListHttpClient = null;
		}
	}

	public CommonAO deleteWishList(String email, String sessionCode, Integer productId) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_DELETE_WISH_LIST;
		CLLog.i(TAG, "deleteWishList>>>" + url);
		// 构建文件缓存路径
		String fileName = "deleteWishList.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Closes a pending delete request before a new one replaces it in the field.
		cancelDeleteWishList();
		deleteWishListHttpClient = new CLHttpClient(url, mContext);
		deleteWishListHttpClient.addParam("email", email);
		deleteWishListHttpClient.addParam("sessionCode", sessionCode);
		// productId is passed as a boxed Integer, exactly as the caller gave it.
		deleteWishListHttpClient.addParam("productId", productId);
		deleteWishListHttpClient.post(filePath);
		MapleCommonParser parser = new MapleCommonParser();
		CommonAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public void cancelDeleteWishList() {
		if (deleteWishListHttpClient != null) {
			deleteWishListHttpClient.closeHttpClient();
			deleteWishListHttpClient = null;
		}
	}

	public CommonAO registrationWishList(String email, String sessionCode, Integer productId)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_REGISTRATION_WISH_LIST;
		CLLog.i(TAG, "registrationWishList>>>" + url);
		// 构建文件缓存路径
		String fileName = "registrationWishList.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Closes a pending add-to-wish-list request, then stores this call's client in its place.
		cancelRegistrationWishList();
		registrationWishListHttpClient = new CLHttpClient(url, mContext);
		registrationWishListHttpClient.addParam("email", email);
		registrationWishListHttpClient.addParam("sessionCode", sessionCode);
		registrationWishListHttpClient.addParam("productId", productId);
		registrationWishListHttpClient.post(filePath);
		MapleCommonParser parser = new MapleCommonParser();
		CommonAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public void cancelRegistrationWishList() {
		if (registrationWishListHttpClient != null) {
			registrationWishListHttpClient.closeHttpClient();
			registrationWishListHttpClient = null;
		}
	}

	public StoreListAO getStore() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_STORE_LIST;
		CLLog.i(TAG, "getStore>>>" + url);
		// 构建本地cache文件路径
		String fileName = "getStore.xml";
		// Offline-first like getPromotion, with a single store file that is kept between calls.
		// The path is logged only when the request path is taken.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			StoreListParser parser = new StoreListParser();
			StoreListAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		CLLog.d(TAG, "filePath-: " + filePath);
		// Closes a held store request before replacing it, so cancelGetStore always acts on the
		// newest one.
		cancelGetStore();
		getStoreHttpClient = new CLHttpClient(url, mContext);
		getStoreHttpClient.get(filePath);
		StoreListParser parser = new StoreListParser();
		StoreListAO response = parser.parse(filePath);
		return response;
	}

	public void cancelGetStore() {
		if (getStoreHttpClient != null) {
			getStoreHttpClient.closeHttpClient();
			getStoreHttpClient = null;
		}
	}

	/**
	 * 设置列表
	 * 
	 * @param type
	 *            设置分类
	 */
	public SettingAO getSetting(String type) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_SETTING;
		CLLog.i(TAG, "getSetting>>>" + url);
		// 构建文件缓存路径
		String fileName = "getSetting" + type + ".xml";
		// The type is part of the file name, so each type keeps its own offline copy. For example,
		// type "about" gives getSettingabout.xml, and a null type gives getSettingnull.xml.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			SettingParser parser = new SettingParser();
			SettingAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// type is sent as the only GET parameter, and this client is not kept, so there is nothing
		// to cancel.
		httpClient.addParam("type", type);
		httpClient.get(filePath);
		SettingParser parser = new SettingParser();
		SettingAO response = parser.parse(filePath);
		return response;
	}

	/**
	 * 商品分类列表
	 */
	public CatalogueListAO getCatalogue() throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_CATALOGUE_LIST;
		CLLog.i(TAG, "getCatalogue>>>" + url);
		// 构建文件缓存路径
		String fileName = "getCatalogue.xml";
		// A single file holds the whole catalogue list and is kept for the offline branch.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			CatalogueListParser parser = new CatalogueListParser();
			CatalogueListAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.get(filePath);
		CatalogueListParser parser = new CatalogueListParser();
		CatalogueListAO response = parser.parse(filePath);
		return response;
	}

	/**
	 * 获取品牌列表
	 */
	public BrandListAO getBrand() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_BRAND_LIST;
		CLLog.i(TAG, "getBrand>>>" + url);
		// 构建文件缓存路径
		String fileName = "getBrand.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Always fetched from the network and deleted after parsing, so brands have no offline
		// copy.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.get(filePath);
		BrandListParser parser = new BrandListParser();
		BrandListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * 将设备标识和token传递给服务器
	 * 
	 * @param username
	 *            可为空
	 * @param token
	 */
	public CommonAO push(String username, String token) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		CommonAO response = null;
		// In effect, token must be non-null and contain a non-space character. Otherwise no
		// request is made and null is returned; for example, a token of "   " skips the call.
		if (token != null && (token == null || !token.trim().isEmpty())) {
			String url = ApiConstants.API_PUSH;
			CLLog.i(TAG, "Push>>>" + url);
			// 构建文件缓存路径
			String fileName = "Push.xml";
			String filePath = CLFileUtil.createCacheFile(fileName, mContext);
			CLLog.d(TAG, "filePath-: " + filePath);
			// 构造参数
			String uuid = CLDeviceUtil.getIMEI(mContext);
			CLHttpClient httpClient = new CLHttpClient(url, mContext);
			httpClient.addParam("uuid", uuid);
			// username is added only when it is non-null and not blank, so a missing user still
			// registers the token.
			if (username != null && !username.trim().isEmpty()) {
				httpClient.addParam("username", username);
			}
			httpClient.addParam("token", token);
			// The platform type is fixed to "android" in this request.
			httpClient.addParam("type", "android");
			httpClient.post(filePath);
			MapleCommonParser parser = new MapleCommonParser();
			response = parser.parse(filePath);
			// The file is removed only inside this branch, since no file is created when the token
			// check fails.
			CLFileUtil.deleteCacheFile(fileName, mContext);
		}
		return response;
	}

	/**
	 * 获取special列表
	 */
	public SpecialListAO getSpecial() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_SPECIAL_LIST;
		CLLog.i(TAG, "getSpecial>>>" + url);
		// 构建文件缓存路径
		String fileName = "getSpecial.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Always fetched and deleted after parsing, with no offline branch, unlike
		// getSpecialProduct.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.get(filePath);
		SpecialListParser parser = new SpecialListParser();
		SpecialListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * 获取折扣信息
	 */
	public DiscountListAO getDiscount() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_DISCOUNT_LIST;
		CLLog.i(TAG, "getDiscount>>>" + url);
		// 构建文件缓存路径
		String fileName = "getDiscount.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Fetched with no parameters. The reply is parsed and its file deleted.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.get(filePath);
		DiscountListParser parser = new DiscountListParser();
		DiscountListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * 获取颜色信息
	 */
	public ColorListAO getColor() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_COLOR_LIST;
		CLLog.i(TAG, "getColor>>>" + url);
		// 构建文件缓存路径
		String fileName = "getColor.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Same fetch-parse-delete steps as getDiscount, with its own parser.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.get(filePath);
		ColorListParser parser = new ColorListParser();
		ColorListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * 获取广告图
	 */
	public BannerListAO getBanner() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_BANNER_LIST;
		CLLog.i(TAG, "getBanner>>>" + url);
		// 构建文件缓存路径
		String fileName = "getBanner.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Offline-first: a non-null parse of the last saved banner list is returned without any
		// request.
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			BannerListParser parser = new BannerListParser();
			BannerListAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// support=android is added to the GET, and the file is kept for offline use.
		httpClient.addParam("support", "android");
		httpClient.get(filePath);
		BannerListParser parser = new BannerListParser();
		BannerListAO response = parser.parse(filePath);
		return response;
	}

	/**
	 * 获取Android版本信息
	 */
	public VersionAO version() throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException,
			ApiErrorException {
		String url = ApiConstants.API_VERSION;
		CLLog.i(TAG, "version>>>" + url);
		// 构建文件缓存路径
		String fileName = "version.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// Sends type=android and always asks the server. The file is deleted, so version checks
		// are never answered from the cache.
		httpClient.addParam("type", "android");
		httpClient.get(filePath);
		VersionParser parser = new VersionParser();
		VersionAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * Status shared by orderSubmit, orderPayment and orderConfirm. Each resets it to null and then
	 * polls it, so these calls must run one after another: a call started while another waits
	 * would clear or satisfy the other's flag.
	 */
	private String orderXMLStr;

	/**
	 * 提交订单
	 */
	public OrderSubmitAO orderSubmit(String email, String sessionCode, String name, String phone, String address,
			int countryId, int provinceId, float shipping, String authorisedName, String cardType, String cardNo,
			String epMonth, String epYear, String cvv) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_ORDER_SUBMIT;
		CLLog.i(TAG, "orderSubmit>>>" + url);
		// 构建文件缓存路径
		String fileName = "orderSubmit.xml";
		final String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Resets the shared order flag before posting.
		orderXMLStr = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("sessionCode", sessionCode);
		// Optional text fields, including the card fields below, are left out of the form when
		// null.
		if (name != null) {
			params.put("name", name);
		}
		if (phone != null) {
			params.put("phone", phone);
		}
		if (address != null) {
			params.put("address", address);
		}
		// Numbers become text by appending "": countryId 3 gives "3", and shipping 12.5f gives
		// "12.5".
		params.put("countryId", countryId + "");
		params.put("provinceId", provinceId + "");
		params.put("shipping", shipping + "");
		if (authorisedName != null) {
			params.put("authorisedName", authorisedName);
		}
		if (cardType != null) {
			params.put("cardType", cardType);
		}
		if (cardNo != null) {
			params.put("cardNo", cardNo);
		}
		if (epMonth != null) {
			params.put("epMonth", epMonth);
		}
		if (epYear != null) {
			params.put("epYear", epYear);
		}
		if (cvv != null) {
			params.put("cvv", cvv);
		}
		// Only onSuccess is overridden, so a failure leaves the flag null until the loop gives up.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String xmlStr) {
				CLFileUtil.writeFile(filePath, xmlStr);
				orderXMLStr = "finish";
			}
		});
		OrderSubmitAO response = null;
		// 最多等待30秒
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(1000);
				// Same 30-try, one-second loop as editAccount: a reply is parsed on the first
				// check after it arrives, and after about 30 s without one the method returns
				// null.
				if (orderXMLStr != null) {
					OrderSubmitParser parser = new OrderSubmitParser();
					response = parser.parse(filePath);
					break;
				}
			} catch (InterruptedException e) {
				// An interrupt turns into CLConnectionException(url, 404) and stops the wait.
				throw new CLConnectionException(url, 404);
			}
		}
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * Acts only on the orderSubmitHttpClient field. The AsyncHttpClient made inside orderSubmit is
	 * a local variable and is not touched here.
	 */
	public void cancelOrderSubmit() {
		if (orderSubmitHttpClient != null) {
			orderSubmitHttpClient.closeHttpClient();
			orderSubmitHttpClient = null;
		}
	}

	/**
	 * 支付订单
	 */
	public CommonAO orderPayment(String email, String sessionCode, String orderId, String authorisedName,
			String cardType, String cardNo, String epMonth, String epYear, String cvv) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_ORDER_PAYMENT;
		CLLog.i(TAG, "orderPayment>>>" + url);
		// 构建文件缓存路径
		String fileName = "orderPayment.xml";
		final String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Resets the shared order flag, which the two callbacks below set again.
		orderXMLStr = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("sessionCode", sessionCode);
		if (orderId != null) {
			params.put("orderId", orderId);
		}
		if (authorisedName != null) {
			params.put("authorisedName", authorisedName);
		}
		if (cardType != null) {
			params.put("cardType", cardType);
		}
		if (cardNo != null) {
			params.put("cardNo", cardNo);
		}
		if (epMonth != null) {
			params.put("epMonth", epMonth);
		}
		if (epYear != null) {
			params.put("epYear", epYear);
		}
		if (cvv != null) {
			params.put("cvv", cvv);
		}
		// Sets a 30000 ms timeout on this client.
		client.setTimeout(30000);
		// onSuccess stores the XML before it flags "finish". onFailure flags "fail" without
		// writing anything.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String xmlStr) {
				CLFileUtil.writeFile(filePath, xmlStr);
				orderXMLStr = "finish";
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				orderXMLStr = "fail";
			}

		});
		CommonAO response = null;
		// 等待异步请求结束
		while (true) {
			// The wait has no try limit, unlike orderSubmit and orderConfirm. An interrupt is
			// printed and the loop carries on.
			if (orderXMLStr != null) {
				break;
			}
			try {
				Thread.sleep(1000);
				Log.i(TAG, TAG + "--->>>while()--->>>registXMLStr--->>>" + orderXMLStr);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Only a "finish" status is parsed. A "fail" returns null.
		if (orderXMLStr.equals("finish")) {
			MapleCommonParser parser = new MapleCommonParser();
			response = parser.parse(filePath);
		}
		// Leaves the shared flag null for the next of the three order calls.
		orderXMLStr = null;
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	/**
	 * 确认订单
	 */
	public CommonAO orderConfirm(String email, String sessionCode, String orderId, String cardType,
			String paymentStatus, String paymentCode) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_ORDER_CONFIRM;
		CLLog.i(TAG, "orderConfirm>>>" + url);
		// 构建文件缓存路径
		String fileName = "orderConfirm.xml";
		final String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Resets the shared order flag before posting the confirmation.
		orderXMLStr = null;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("email", email);
		params.put("sessionCode", sessionCode);
		// orderId, cardType, paymentStatus and paymentCode are each sent only when non-null. email
		// and sessionCode are always sent.
		if (orderId != null) {
			params.put("orderId", orderId);
		}
		if (cardType != null) {
			params.put("cardType", cardType);
		}
		if (paymentStatus != null) {
			params.put("paymentStatus", paymentStatus);
		}
		if (paymentCode != null) {
			params.put("paymentCode", paymentCode);
		}
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String xmlStr) {
				CLFileUtil.writeFile(filePath, xmlStr);
				orderXMLStr = "finish";
			}
		});
		CommonAO response = null;
		// 最多等待30秒
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(1000);
				// Bounded at 30 one-second passes. Without a reply the method returns null, and an
				// interrupt throws CLConnectionException(url, 404).
				if (orderXMLStr != null) {
					MapleCommonParser parser = new MapleCommonParser();
					response = parser.parse(filePath);
					break;
				}
			} catch (InterruptedException e) {
				throw new CLConnectionException(url, 404);
			}
		}
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public SearchProductAO searchProduct(String name, String languageType) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_SEARCH_PRODUCT;
		CLLog.i(TAG, "searchProduct>>>" + url);
		// 构建文件缓存路径
		String fileName = "searchProduct.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Closes a search still held from an earlier call, so only the newest query's client stays
		// in the field.
		cancelSearchProduct();
		searchProductHttpClient = new CLHttpClient(url, mContext);
		searchProductHttpClient.addParam("name", name);
		// The language argument is sent under the parameter name "type".
		searchProductHttpClient.addParam("type", languageType);
		searchProductHttpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		// The saved reply goes to MapleParserGenFieldUtil and is logged in full before parsing.
		// The file is deleted afterward, so searches are never answered offline.
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		SearchProductParser parser = new SearchProductParser();
		SearchProductAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public void cancelSearchProduct() {
		if (searchProductHttpClient != null) {
			searchProductHttpClient.closeHttpClient();
			searchProductHttpClient = null;
		}
	}

	public ProductSizeChartAO getProductSizeChart(int prodId) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_PRODUCT_SIZE_CHART;
		CLLog.i(TAG, "getProductSizeChart>>>" + url);
		// 构建文件缓存路径
		String fileName = "getProductSizeChart" + prodId + ".xml";
		// Uses one file per prodId. Offline, a non-null parse of that product's saved chart is
		// returned without a request.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			ProductSizeChartParser parser = new ProductSizeChartParser();
			ProductSizeChartAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		// Closes a held size-chart request before starting and storing the new one.
		cancelGetProductSizeChart();
		getProductSizeChartHttpClient = new CLHttpClient(url, mContext);
		getProductSizeChartHttpClient.addParam("prodId", prodId);
		getProductSizeChartHttpClient.get(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		ProductSizeChartParser parser = new ProductSizeChartParser();
		// After parsing, the path is handed to SettingsManager under ProductSizeChartFilesPath
		// with a limit of 10.
		ProductSizeChartAO response = parser.parse(filePath);
		// 保留指定数量的缓存文件
		SettingsManager.getInstance().keepSpecifiedNumberFiles("ProductSizeChartFilesPath", filePath, 10);
		return response;
	}

	public void cancelGetProductSizeChart() {
		if (getProductSizeChartHttpClient != null) {
			getProductSizeChartHttpClient.closeHttpClient();
			getProductSizeChartHttpClient = null;
		}
	}

	public AboutProductAO getAboutProduct(int prodId) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_ABOUT_PRODUCT;
		CLLog.i(TAG, "getAboutProduct>>>" + url);
		// 构建文件缓存路径
		String fileName = "getAboutProduct" + prodId + ".xml";
		// Per-product file with offline-first reading, the same as the size chart.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		if (!CLDeviceUtil.isConnectNetWork(mContext)) {
			AboutProductParser parser = new AboutProductParser();
			AboutProductAO response = parser.parse(filePath);
			if (response != null) {
				return response;
			}
		}
		cancelGetAboutProduct();
		getAboutProductHttpClient = new CLHttpClient(url, mContext);
		getAboutProductHttpClient.addParam("prodId", prodId);
		getAboutProductHttpClient.get(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		AboutProductParser parser = new AboutProductParser();
		// Parsed after the reply has been passed to MapleParserGenFieldUtil and logged. Retention
		// then uses the AboutProductFilesPath key with a limit of 10.
		AboutProductAO response = parser.parse(filePath);
		// 保留指定数量的缓存文件
		SettingsManager.getInstance().keepSpecifiedNumberFiles("AboutProductFilesPath", filePath, 10);
		return response;
	}

	public void cancelGetAboutProduct() {
		if (getAboutProductHttpClient != null) {
			getAboutProductHttpClient.closeHttpClient();
			getAboutProductHttpClient = null;
		}
	}

	public ShopCarListAO getShopCarList(String email, String sessionCode) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_SHOP_CAR;
		CLLog.i(TAG, "getShopCarList>>>" + url);
		// 构建文件缓存路径
		String fileName = "getShopCarList.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Uses a fresh client that is not kept in a field, so a cart-list request cannot be
		// cancelled from here.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", email);
		httpClient.addParam("sessionCode", sessionCode);
		httpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		ShopCarListParser parser = new ShopCarListParser();
		ShopCarListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public UpdateShopCarAO addShopCar(String email, String sessionCode, String completeCode, int amount)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_ADD_SHOP_CAR;
		CLLog.i(TAG, "addShopCar>>>" + url);
		// 构建文件缓存路径
		String fileName = "addShopCar.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Closes a pending add-to-cart request before it is replaced, so cancelAddShopCar reaches
		// the newest one.
		cancelAddShopCar();
		addShopCarHttpClient = new CLHttpClient(url, mContext);
		addShopCarHttpClient.addParam("email", email);
		addShopCarHttpClient.addParam("sessionCode", sessionCode);
		// completeCode is sent as given, and amount is sent as an int.
		addShopCarHttpClient.addParam("completeCode", completeCode);
		addShopCarHttpClient.addParam("amount", amount);
		addShopCarHttpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		UpdateShopCarParser parser = new UpdateShopCarParser();
		UpdateShopCarAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public void cancelAddShopCar() {
		if (addShopCarHttpClient != null) {
			addShopCarHttpClient.closeHttpClient();
			addShopCarHttpClient = null;
		}
	}

	public UpdateShopCarAO editShopCar(String email, String sessionCode, int shopCarId, int amount)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_EDIT_SHOP_CAR;
		CLLog.i(TAG, "editShopCar>>>" + url);
		// 构建文件缓存路径
		String fileName = "editShopCar.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// This client is not stored, so an edit cannot be cancelled. shopCarId and amount are
		// posted with the session data.
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", email);
		httpClient.addParam("sessionCode", sessionCode);
		httpClient.addParam("shopCarId", shopCarId);
		httpClient.addParam("amount", amount);
		httpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "editShopCar >> Respones xml-: " + CLFileUtil.readFile(filePath));
		UpdateShopCarParser parser = new UpdateShopCarParser();
		UpdateShopCarAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public UpdateShopCarAO deleteShopCar(String email, String sessionCode, int shopCarId) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_DELETE_SHOP_CAR;
		CLLog.i(TAG, "deleteShopCar>>>" + url);
		// 构建文件缓存路径
		String fileName = "deleteShopCar.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", email);
		httpClient.addParam("sessionCode", sessionCode);
		httpClient.addParam("shopCarId", shopCarId);
		httpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		// Uses the same UpdateShopCarParser as addShopCar and editShopCar, so all three return an
		// UpdateShopCarAO.
		UpdateShopCarParser parser = new UpdateShopCarParser();
		UpdateShopCarAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public OrderListAO getOrderList(String email, String sessionCode, int pageNum, int pageSize)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_GET_ORDER;
		CLLog.i(TAG, "getOrderList>>>" + url);
		// 构建文件缓存路径
		String fileName = "getOrderList.xml";
		// One fixed file name for every page. It is deleted after parsing, so order pages are not
		// kept.
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		// Closes a held order-list request before the next page's client replaces it.
		cancelGetOrderList();
		getOrderListHttpClient = new CLHttpClient(url, mContext);
		getOrderListHttpClient.addParam("email", email);
		getOrderListHttpClient.addParam("sessionCode", sessionCode);
		getOrderListHttpClient.addParam("pageNum", pageNum);
		getOrderListHttpClient.addParam("pageSize", pageSize);
		getOrderListHttpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		OrderListParser parser = new OrderListParser();
		OrderListAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public void cancelGetOrderList() {
		if (getOrderListHttpClient != null) {
			getOrderListHttpClient.closeHttpClient();
			getOrderListHttpClient = null;
		}
	}

	public ShopCarCountAO getShopCarCount(String email, String sessionCode, MapleAsyncTask asyncTask)
			throws CLConnectionException, CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_SHOP_CAR_COUNT;
		CLLog.i(TAG, "getShopCarCount>>>" + url);
		// 构建文件缓存路径
		String fileName = "getShopCarCount.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// Hands the client to the task before the blocking post, so the task holds a reference to
		// it while the request runs. asyncTask must be non-null, or this line throws before any
		// request is sent.
		asyncTask.setTag(httpClient);
		httpClient.addParam("email", email);
		httpClient.addParam("sessionCode", sessionCode);
		httpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		ShopCarCountParser parser = new ShopCarCountParser();
		ShopCarCountAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public ComputingOrderAO ComputingOrder(String email, String sessionCode, Integer countryId, Integer provinceId,
			Float shipping, String name, String phone, String address) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_COMPUTING_ORDER;
		CLLog.i(TAG, "ComputingOrder>>>" + url);
		// 构建文件缓存路径
		String fileName = "ComputingOrder.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		httpClient.addParam("email", email);
		httpClient.addParam("sessionCode", sessionCode);
		// Sends the address and shipping fields that orderSubmit also sends, without card data,
		// through the synchronous client. The boxed arguments go to addParam as given.
		httpClient.addParam("countryId", countryId);
		httpClient.addParam("provinceId", provinceId);
		httpClient.addParam("shipping", shipping);
		httpClient.addParam("name", name);
		httpClient.addParam("phone", phone);
		httpClient.addParam("address", address);
		httpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		ComputingOrderParser parser = new ComputingOrderParser();
		ComputingOrderAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public ShipFeeByCountryAO getShipFeeByCountry(int countryId) throws CLConnectionException,
			CLInvalidNetworkException, XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_GET_SHIP_FEE_BY_COUNTRY;
		CLLog.i(TAG, "getShipFeeByCountry>>>" + url);
		// 构建文件缓存路径
		String fileName = "getShipFeeByCountry.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// countryId is posted, not fetched with GET. The single reply file is deleted after
		// parsing.
		httpClient.addParam("countryId", countryId);
		httpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		ShipFeeByCountryParser parser = new ShipFeeByCountryParser();
		ShipFeeByCountryAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

	public ShippingAO getShipping(int provinceId) throws CLConnectionException, CLInvalidNetworkException,
			XmlPullParserException, ApiErrorException {
		String url = ApiConstants.API_GET_SHIPPING;
		CLLog.i(TAG, "getShipping>>>" + url);
		// 构建文件缓存路径
		String fileName = "getShipping.xml";
		String filePath = CLFileUtil.createCacheFile(fileName, mContext);
		CLLog.d(TAG, "filePath-: " + filePath);
		CLHttpClient httpClient = new CLHttpClient(url, mContext);
		// provinceId is posted here, while getShipFee sends the same parameter with GET to a
		// different endpoint.
		httpClient.addParam("provinceId", provinceId);
		httpClient.post(filePath);
		MapleParserGenFieldUtil.obtainDataByFilePath(filePath);
		CLLog.i(TAG, "Respones xml-: " + CLFileUtil.readFile(filePath));
		ShippingParser parser = new ShippingParser();
		ShippingAO response = parser.parse(filePath);
		CLFileUtil.deleteCacheFile(fileName, mContext);
		return response;
	}

}
