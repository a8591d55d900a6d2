/*
 * Shows a store locator screen: a map with one marker per store, plus a list of stores filtered by
 * one of three district tabs. On view creation it checks Google Play Services, embeds a map
 * fragment in the map holder, and loads the store list either from saved state or through a
 * background API call. A successful load draws the markers, wires the info window and tap-to-call,
 * starts location updates and centers the camera. Three location sources (the map's my-location
 * layer, the Play Services location client and the platform LocationManager) share one flag, so
 * the camera jumps to the user and the nearest store at most once per view. Marker titles, the
 * marker list and the full store list share one index order, which the info window, tap-to-call
 * and list-item click all rely on.
 */
package com.elleto.maplefashion.fragment.products;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.ProductStoreListAdapter;
import com.elleto.maplefashion.component.MapleStoreLocatorInfoCell;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.StoreListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleDialogUtil;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.ArrayList;
import java.util.List;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Both the Play Services LocationListener and the platform android.location.LocationListener
 * declare onLocationChanged(Location), so the single method below receives positions from the
 * location client and from the LocationManager alike.
 */
public class ProductStoreLocatorFragment extends MapleFragment implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMyLocationChangeListener,
        android.location.LocationListener {

    // ----------------------------
    // def TAG
    // ----------------------------
    private static final String TAG = ProductStoreLocatorFragment.class.getSimpleName();
    // ----------------------------
    // def const key for save state
    // ----------------------------
    private static final String KEY_STORE_LOCATOR_LIST_AO_KEY = "KEY_STORE_LOCATOR_LIST_AO_KEY";
    // ----------------------------
    // def const Tag for google Map
    // ----------------------------
    private static final String MAP_KEY = "StoreLocatorMapKey";

    /**
     * Chosen by the tabs; callGetProductStoreLocatorList keeps only stores whose district equals
     * this enum's name, ignoring case, and ALL skips that filter. handleInitDataLogic sets it to
     * HONGKONG before the first load.
     */
    private Constants.DistrictType mDistrictType = null;
    // ----------------------------
    // def view
    // ----------------------------
    //top
    private LinearLayout mLlStoreLocator;//google map holder
    /**
     * Bound from the layout and only handed out through getImgVCacheBitmap; nothing in this class
     * sets its content.
     */
    private ImageView mImgVCacheBitmap;
    /**
     * District tabs; setTabStatus makes the selected one non-clickable, so tapping it again does
     * not rerun the filter.
     */
    private MapleTextView mTxtTab1, mTxtTab2, mTxtTab3;
    //bottom
    private LinearLayout mLlStorePanel;
    /**
     * mImVStoreList slides the store panel up; mImVStorelocation animates the camera to the map's
     * current my-location position.
     */
    private ImageView mImVStoreList, mImVStorelocation;
    /**
     * Shows the district-filtered subset while markers are built from the full list, so row
     * positions do not match marker indices; the item click maps through the store id instead.
     */
    private ListView mLvProductStoreLocatorList;
    /**
     * Set as the list's empty view, so it shows whenever the adapter holds no stores, including
     * after a load whose status is not accepted.
     */
    private MapleTextView mTxtNoData;
    // ----------------------------
    // Google Map
    // ----------------------------
    // google Map Fragment
    private SupportMapFragment mGoogleMapFragment;
    // google map
    private GoogleMap mGoogleMap;
    /**
     * True once the camera has been centered on the user; initToMyLocation and animToMyLocation
     * set it, and each location callback checks it, so the automatic jump happens only once. It is
     * reset to false on view init and on view release.
     */
    private boolean mIsFirstToMyLocation;
    /**
     * Result of the Play Services check; it gates both adding the map fragment and removing it on
     * release.
     */
    private boolean mIsSupportGoogleMap;
    // ----------------------------
    // def Adapter for view
    // ----------------------------
    // Adapter for mLvProductStoreLocatorList View
    private ProductStoreListAdapter mLvProductStoreLocatorListAdapter;
    // ----------------------------
    // def ProductStoreLocatorList DO/AO
    // ----------------------------
    private StoreListAO mStoreLocatorListAO;
    // ----------------------------
    // def data for Markers
    // ----------------------------
    private List<Marker> mMarkerList;
    // ----------------------------
    // def location for my location
    // ----------------------------
    private LocationClient mLocationClient;
    /**
     * Built in onConnected with a 10 s interval, a 100 ms fastest interval and high accuracy.
     */
    private LocationRequest mLocationRequest;
    // ----------------------------
    // def Provider for google map
    // ----------------------------
    private String mBestProvider; // best provider string that name which is
    // choose by program
    private LocationManager mLocationManager; // Android location manager
    // instance
    private Location mLocation;
    /**
     * Registered in initProvider only after mLocationManager and mBestProvider are set, which the
     * satellite-status branch depends on; the other events are only logged.
     */
    private final GpsStatus.Listener mGpsStatusListner = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {
            switch (event) {
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i(TAG, "onGpsStatusChanged>>GPS_EVENT_STARTED");
                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i(TAG, "onGpsStatusChanged>>GPS_EVENT_STOPPED");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i(TAG, "onGpsStatusChanged>>GPS_EVENT_FIRST_FIX");
                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.i(TAG, "onGpsStatusChanged>>GPS_EVENT_SATELLITE_STATUS");
                    // Each satellite status update refreshes the cached position from the chosen
                    // provider; refreshData measures store distances from this value. It stays
                    // null while the provider has no last known position.
                    mLocation = mLocationManager.getLastKnownLocation(mBestProvider);
                    if (mLocation != null) {
                        Log.v(TAG, "Latitude-：" + mLocation.getLatitude() + "  Longitude-：" + mLocation.getLongitude());
                    }
                    break;
                default:
                    Log.v(TAG, "other GPS status");
                    break;
            }
        }
    };

    // ----------------------------
    // def AsyncTask
    // ----------------------------
    private MapleAsyncTask<Void, Void, StoreListAO> mGetProductStoreLocatorListAsyncTask;


    /**
     * Saves the downloaded store list so a recreated fragment restores it in onCreate and skips
     * the network call; the value is null if nothing has loaded yet or the view was released.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // ----------------------------
        // Save the DO/AO.
        // ----------------------------
        outState.putSerializable(ProductStoreLocatorFragment.KEY_STORE_LOCATOR_LIST_AO_KEY, mStoreLocatorListAO);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only set on recreation; a fresh fragment starts with no list, which makes
        // callGetProductStoreLocatorList fetch one.
        if (savedInstanceState != null) {
            // ----------------------------
            // Restore the DO/AO.
            // ----------------------------
            mStoreLocatorListAO = (StoreListAO) savedInstanceState.getSerializable(ProductStoreLocatorFragment.KEY_STORE_LOCATOR_LIST_AO_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentViews = inflater.inflate(R.layout.page_product_store_locator, container, false);

        // Order matters: views must be bound before handleInitDataLogic sets the adapter and tab
        // styles, and the tabs must exist before handleSetListenerLogic attaches click handlers.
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
        handleReleaseDataLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handleReleaseViewsLogic();
    }

    private void handleInitViewsLogic(View contentViews) {
        //id
        mLlStoreLocator = (LinearLayout) contentViews.findViewById(R.id.page_product_store_locator_mLlStoreLocator);
        mImgVCacheBitmap = (ImageView) contentViews.findViewById(R.id.page_product_store_locator_mImgVCacheBitmap);
        // id
        mTxtTab1 = (MapleTextView) contentViews.findViewById(R.id.page_product_store_locator_mTxtTab1);
        mTxtTab1.changeFontStyleForHelveticaNeue(true);
        mTxtTab2 = (MapleTextView) contentViews.findViewById(R.id.page_product_store_locator_mTxtTab2);
        mTxtTab2.changeFontStyleForHelveticaNeue(true);
        mTxtTab3 = (MapleTextView) contentViews.findViewById(R.id.page_product_store_locator_mTxtTab3);
        mTxtTab3.changeFontStyleForHelveticaNeue(true);
        mLlStorePanel = (LinearLayout) contentViews.findViewById(R.id.page_product_store_locator_mLlStorePanel);
        // id
        mImVStoreList = (ImageView) contentViews.findViewById(R.id.page_product_store_locator_mImVStoreList);
        mImVStorelocation = (ImageView) contentViews
                .findViewById(R.id.page_product_store_locator_mImVStorelocation);
        mTxtNoData = (MapleTextView) contentViews.findViewById(R.id.page_product_store_locator_mTxtNoData);
        mLvProductStoreLocatorList = (ListView) contentViews
                .findViewById(R.id.page_product_store_locator_mLvProductStoreList);
        mLvProductStoreLocatorList.setEmptyView(mTxtNoData);
    }

    private void handleInitDataLogic() {
        // Each new view starts uncentered, so the first location reading after creation recenters
        // the camera.
        mIsFirstToMyLocation = false;

        // Add google map with check google map service is available
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getActivity());

        // Any result other than SUCCESS counts as unsupported: no map fragment is added, and the
        // user is told and offered a way out.
        if (result == ConnectionResult.SUCCESS) {//如果GOOGLE_PLAY可用
            this.mIsSupportGoogleMap = true;
        } else {          //否则
            this.mIsSupportGoogleMap = false;
        }

        if (this.mIsSupportGoogleMap) {
            // Compass on, rotation gestures and zoom buttons off; useViewLifecycleInFragment ties
            // the map's lifecycle to the fragment's view rather than the fragment itself.
            GoogleMapOptions gmo = new GoogleMapOptions();
            gmo.compassEnabled(true);
            gmo.rotateGesturesEnabled(false);
            gmo.zoomControlsEnabled(false);
            gmo.zOrderOnTop(false);
            gmo.useViewLifecycleInFragment(true);
            gmo.mapType(GoogleMap.MAP_TYPE_NORMAL);

            //设置google地图
            try {
                // Prepares the maps factories, such as BitmapDescriptorFactory and
                // CameraUpdateFactory, that handleReloadDataLogic uses; a failure is only printed
                // and setup continues.
                MapsInitializer.initialize(this.getActivity());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
            this.mGoogleMapFragment = SupportMapFragment.newInstance(gmo);
            FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
            //唯一关键
            ft.replace(R.id.page_product_store_locator_mLlStoreLocator, this.mGoogleMapFragment, MAP_KEY);
            // The transaction runs later on the main thread, so the map is not read here;
            // handleReloadDataLogic fetches it only after the store list loads, and it logs and
            // skips all map work if getMap still returns null.
            ft.commit();

        } else {
            //如果GOOGLE_PLAY不可用,则提示并返回
            MapleDialogUtil.showCommonSingleAlert(this
                    .getMainActivity(), this.getString(R.string.not_support_google_map_tip), new MapleDialogUtil.OnMapleSingleBtnListener() {
                @Override
                public void clickSingleBtn() {
                    // Without Play Services the screen cannot work, so confirming the alert leaves
                    // it: as Back does, a root page (nothing to pop) opens the left menu instead.
                    if (!ProductStoreLocatorFragment.this.getMainActivity().popFragmentFromHistory()) {
                        ProductStoreLocatorFragment.this.getMainActivity().showLeftMenu();
                    }
                }
            });
        }

        //设置对应的adapter
        this.mLvProductStoreLocatorListAdapter = new ProductStoreListAdapter(this.getMainActivity());
        // The adapter starts empty; callGetProductStoreLocatorList fills it through setData after
        // filtering.
        this.mLvProductStoreLocatorList.setAdapter(this.mLvProductStoreLocatorListAdapter);
        //初始化左右选中tab
        setTabStatus(this.mTxtTab1, true);
        setTabStatus(this.mTxtTab2, false);
        setTabStatus(this.mTxtTab3, false);
        // Matches the first tab being shown as selected just above.
        this.mDistrictType = Constants.DistrictType.HONGKONG;
        // Either refilters a restored list or starts the network load.
        callGetProductStoreLocatorList();
    }

    private void handleReloadDataLogic() {
        // get google map from fragment
        if (this.mGoogleMapFragment != null) {
            // Runs after each successful fetch; clearing the map and replacing mMarkerList keeps
            // marker indices aligned with the new store list.
            this.mGoogleMap = this.mGoogleMapFragment.getMap();
            Log.i(TAG, "mGoogleMap-:" + mGoogleMap);
            if (this.mGoogleMap != null) {
                this.mGoogleMap.clear();
                this.mMarkerList = new ArrayList<Marker>();
                // The layout's own mImVStorelocation button takes this role, while the my-location
                // layer stays on to supply positions to onMyLocationChange.
                this.mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示，非必需设置。
                this.mGoogleMap.setMyLocationEnabled(true);// 自己处理地图定位监听，则使用默认的定位图标和处理逻辑
                this.mGoogleMap.setOnMyLocationChangeListener(this);
                // Sets the zoom once to 15; the later camera moves only change the target, so this
                // zoom level is kept.
                this.mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(15.0f));

                if (this.mStoreLocatorListAO != null) {
                    final List<StoreListAO.Store> storeList = this.mStoreLocatorListAO.getStoreList();
                    // Markers cover the full store list, not the selected district, so every store
                    // stays on the map whichever tab is chosen.
                    for (int i = 0; i < storeList.size(); i++) {
                        StoreListAO.Store store = storeList.get(i);
                        // marker title holds the store index
                        Marker marker = this.mGoogleMap.addMarker(new MarkerOptions().
                                position(new LatLng(store.getLatitude(), store.getLongitude())).
                                        title(String.valueOf(i)).
                                        //设置默认图标
                                        icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)));
                        // mMarkerList.get(i) and storeList.get(i) refer to the same store; for
                        // example, the third store gets title "2" and sits at index 2 in both
                        // lists.
                        this.mMarkerList.add(marker);
                    }

                    //自定义
                    this.mGoogleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                        @Override
                        public View getInfoWindow(Marker args) {
                            // Returning a full view from getInfoWindow replaces the default frame,
                            // so getInfoContents is not consulted; a new cell is built each time a
                            // window opens.
                            MapleStoreLocatorInfoCell storeLocatorInfoCell = new MapleStoreLocatorInfoCell(ProductStoreLocatorFragment.this.getMainActivity());
                            if (args != null) {
                                String indexStr = args.getTitle();
                                if (indexStr != null) {
                                    // The title is parsed back into the store index, and the
                                    // bounds check keeps it inside the list captured when the
                                    // markers were drawn; for example, title "2" with five stores
                                    // selects the third store.
                                    int index = Integer.parseInt(indexStr);
                                    if (index < storeList.size()) {
                                        StoreListAO.Store subStore = storeList.get(index);
                                        String storeNameStr = subStore.getStoreName();
                                        if (storeNameStr == null) {
                                            storeNameStr = "";
                                        }
                                        // Each opened info window sends an analytics event
                                        // labelled with the store name; a null name becomes ""
                                        // because String.replace rejects null. A store named
                                        // "Central" gives "Store Locator/Central".
                                        String action = "Store Locator/%keywords%".replace("%keywords%", storeNameStr);
                                        GAManager.getInstance().trackEvent("Store Locator", action, null);

                                        storeLocatorInfoCell.setStoreName(subStore.getStoreName());
                                        storeLocatorInfoCell.setStoreAddress(subStore.getAddressName());
                                        storeLocatorInfoCell.setStoreWorkingHour(subStore.getOffice_hours());
                                        String number = subStore.getStore_phone();
                                        storeLocatorInfoCell.setStoreNumber(number);
                                    }
                                }
                            }
                            return storeLocatorInfoCell;
                        }

                        @Override
                        public View getInfoContents(Marker marker) {
                            new MapleTextView(ProductStoreLocatorFragment.this.getMainActivity());
                            return null;
                        }
                    });

                    //设置打开电话
                    this.mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            if (marker != null) {
                                String indexStr = marker.getTitle();
                                if (indexStr != null) {
                                    int index = Integer.parseInt(indexStr);
                                    if (index < storeList.size()) {
                                        StoreListAO.Store subStore = storeList.get(index);
                                        // Plus signs, spaces and hyphens are stripped before
                                        // building the tel: URI; for example, "+852 1234-5678"
                                        // becomes "tel:85212345678". ACTION_CALL places the call
                                        // directly rather than opening the dialer, which needs the
                                        // CALL_PHONE permission.
                                        String phoneNumber = subStore.getStore_phone().replace("+", "").replace(" ", "").replace("-", "");
                                        Uri uri = Uri.parse("tel:" + phoneNumber);
                                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                        ProductStoreLocatorFragment.this.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                }


                // Set Gps
                this.mLocationClient = new LocationClient(this.getActivity(), this, this);
                // Connecting is asynchronous; onConnected later requests updates and may center
                // the camera on the client's last position.
                this.mLocationClient.connect();// 地图定位
                // Adds the platform LocationManager as a second position source, reported through
                // the same onLocationChanged.
                initProvider();// 初始化定位系统

                // 初始化到我的位置或默认值
                if (!mIsFirstToMyLocation && mGoogleMap.getMyLocation() != null) {
                    // If the map already has a my-location position, centering happens now and
                    // sets the once-only flag.
                    initToMyLocation(mGoogleMap.getMyLocation());
                } else if (mMarkerList != null && mMarkerList.size() > 0) {
                    // The fallback centers on the first store without setting the flag, so a later
                    // location reading can still move the camera to the user and the nearest
                    // store.
                    Marker tempMarker = this.mMarkerList.get(0);// 取得第一个mark点
                    LatLng latLng = tempMarker.getPosition();// 取得第一个mark lat，lng
                    this.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    tempMarker.showInfoWindow();

                }

                // Runs after the map and both location sources are started, so declining the
                // prompt leaves them all running.
                setupGPS();
            } else {
                Log.e(TAG, "google map == null");
            }
        }
    }

    private void setupGPS() {
        // Only the GPS provider is checked. When it is off, a two-button alert offers the system
        // location settings, and the left button has no listener here.
        LocationManager locationManager = (LocationManager) this.getMainActivity().getSystemService(Context.LOCATION_SERVICE);
        //Check if the GPS is opened or not ?
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //定位功能未启用
            MapleDialogUtil.showCommonTwoButtonAlert(this.getMainActivity(), this.getString(R.string.please_turn_on_the_location_service),
                    this.getString(R.string.common_no), this.getString(R.string.common_setting),
                    new MapleDialogUtil.OnMapleRightBtnListener() {
                        @Override
                        public void clickRightBtn() {
                            //开启系统定位功能
                            Intent intent = new
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            ProductStoreLocatorFragment.this.startActivityForResult(intent, 0);
                        }
                    });
        }
    }

    private void handleSetListenerLogic() {
        // Each tab handler marks itself selected, sets the district and calls the loader; with a
        // cached list this only refilters the ListView, and without one it starts a fetch.
        this.mTxtTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabStatus(mTxtTab1, true);
                setTabStatus(mTxtTab2, false);
                setTabStatus(mTxtTab3, false);

                mDistrictType = Constants.DistrictType.HONGKONG;
                callGetProductStoreLocatorList();
            }
        });
        // on click stateTab2
        this.mTxtTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabStatus(mTxtTab1, false);
                setTabStatus(mTxtTab2, true);
                setTabStatus(mTxtTab3, false);

                mDistrictType = Constants.DistrictType.KOWLOON;
                callGetProductStoreLocatorList();
            }
        });
        // on click stateTab3
        this.mTxtTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabStatus(mTxtTab1, false);
                setTabStatus(mTxtTab2, false);
                setTabStatus(mTxtTab3, true);

                mDistrictType = Constants.DistrictType.NEWTERRITORIES;
                callGetProductStoreLocatorList();
            }
        });

        this.mImVStoreList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panel slides up over the map; tapping the panel itself slides it back down.
                MapleUtil.moveViewBottom2Top(mLlStorePanel, null);
            }
        });

        this.mLlStorePanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MapleUtil.moveViewTop2Bottom(mLlStorePanel, null, false);
            }
        });

        this.mImVStorelocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses only the map's own my-location position; nothing happens until the map has
                // one. animToMyLocation also sets the flag, so later readings do not pull the
                // camera away.
                if (mGoogleMap != null && mGoogleMap.getMyLocation() != null) {
                    animToMyLocation(mGoogleMap.getMyLocation());
                }
            }
        });

        // setup store list item click
        this.mLvProductStoreLocatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
                Log.i(TAG, "onItemClick index>>" + index);
                // The row's tag is parsed as a store id, not a position, because the list shows a
                // filtered subset; for example, tag "17" scans the full list for id 17, and if
                // that store sits at index 4, marker 4 is used.
                String tag = String.valueOf(view.getTag());
                if (mStoreLocatorListAO == null || tag == null) {
                    return;
                }
                int id = Integer.parseInt(tag);
                List<StoreListAO.Store> storeList = mStoreLocatorListAO.getStoreList();
                for (int i = 0; i < storeList.size(); i++) {
                    StoreListAO.Store s = storeList.get(i);
                    if (s.getId().intValue() == id) {
                        // mMarkerList stays null until handleReloadDataLogic has drawn markers;
                        // before that, a matching click only returns.
                        if (mMarkerList != null && i < mMarkerList.size()) {
                            Marker marker = mMarkerList.get(i);
                            Log.i(TAG, "onItemClick marker>>" + marker);
                            // Hides the panel so that the map and the opened info window are
                            // visible.
                            MapleUtil.moveViewTop2Bottom(mLlStorePanel, null, false);
                            LatLng latLng = marker.getPosition();
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            marker.showInfoWindow();
                        }
                        return;
                    }
                }
            }
        });
    }

    private void handleReleaseDataLogic() {
    }

    private void handleReleaseViewsLogic() {
        Log.i(TAG, TAG + "---handleReleaseViewsLogic()--->>>");

        // 释放view
        //top
        mLlStoreLocator = null;//google map holder

        // Lets a recreated view center on the user again.
        this.mIsFirstToMyLocation = false;

        // Remove google map
        if (this.mIsSupportGoogleMap && this.mGoogleMapFragment != null) {
            FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
            ft.remove(this.mGoogleMapFragment);
            // commitAllowingStateLoss is used because onDestroyView can run after the state has
            // been saved, where a plain commit throws IllegalStateException.
            ft.commitAllowingStateLoss();
        }

        //释放位置服务，不再需要
        if (this.mLocationClient != null) {
            // Update removal is requested only while the client is connected; disconnect runs
            // either way.
            if (this.mLocationClient.isConnected()) {
                this.mLocationClient.removeLocationUpdates(this);// 移除地图定位请求
            }
            this.mLocationClient.disconnect();
        }
        if (this.mLocationManager != null) {
            // Unregisters both listeners that initProvider added: the fragment for position
            // updates and the GPS status listener.
            this.mLocationManager.removeUpdates(this);// 移除定位请求
            this.mLocationManager.removeGpsStatusListener(this.mGpsStatusListner);
        }

        //释放对象
        if (this.mGoogleMap != null) {
            this.mGoogleMap = null;
        }
        if (this.mLocation != null) {
            this.mLocation = null;
        }

        //释放 AsyncTask
        //释放服务请求
        if (this.mGetProductStoreLocatorListAsyncTask != null) {
            // Cancels the task with interruption and also asks APIManager to cancel the store
            // request itself.
            this.mGetProductStoreLocatorListAsyncTask.cancel(true);
            this.mGetProductStoreLocatorListAsyncTask = null;
        }
        APIManager.getInstance().cancelGetStore();

        if (this.mStoreLocatorListAO != null) {
            // With the cached list dropped, a view recreated on this same instance fetches the
            // stores again instead of reusing them.
            this.mStoreLocatorListAO = null;
        }

        // 释放View
        if (this.mLlStoreLocator != null) {
            this.mLlStoreLocator.removeAllViews();
            this.mLlStoreLocator = null;
        }

        this.mImgVCacheBitmap = null;

        this.mTxtTab1 = null;
        this.mTxtTab2 = null;
        this.mTxtTab3 = null;

        if (this.mLlStorePanel != null) {
            // Clears the panel's children before the reference is dropped.
            this.mLlStorePanel.removeAllViews();
            this.mLlStorePanel = null;
        }

        this.mImVStoreList = null;
        this.mImVStorelocation = null;
        this.mLvProductStoreLocatorList = null;
        this.mTxtNoData = null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {// 定位失败
        // Only logged; the map's my-location layer and the LocationManager remain as position
        // sources.
        Log.i(TAG, "onConnectionFailed>>");
    }

    @Override
    public void onConnected(Bundle bundle) {// google map定位
        Log.i(TAG, "onConnected>>" + bundle);
        // 初始化请求
        this.mLocationRequest = LocationRequest.create()
                .setInterval(10000)// 10s(milliseconds)
                .setFastestInterval(100)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.mLocationClient.requestLocationUpdates(mLocationRequest, this);// 请求定位
        if (mLocationClient.getLastLocation() != null) {
            Log.v(TAG, "get last location>>" + mLocationClient.getLastLocation().getLatitude() + "," + mLocationClient.getLastLocation().getLongitude());
        }
        // getLastLocation is null while the client has no cached position; centering then waits
        // for the first onLocationChanged.
        if (this.mGoogleMap != null && mLocationClient != null && mLocationClient.getLastLocation() != null && !this.mIsFirstToMyLocation) {
            initToMyLocation(mLocationClient.getLastLocation());
        }
    }

    @Override
    public void onDisconnected() {
        Log.v(TAG, "onDisconnected>>");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Shared by the location client (10 s / 100 ms) and the LocationManager (5 s / 10 m); only
        // the first reading after view creation, with a map present, moves the camera.
        if (location != null) {
            Log.v(TAG, "onLocationChanged>>" + location.getLatitude() + "," + location.getLongitude());
            if (this.mGoogleMap != null && !this.mIsFirstToMyLocation) {
                initToMyLocation(location);
            }
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Receives positions from the map's own my-location layer, enabled in
        // handleReloadDataLogic; it is the third path to the same once-only centering.
        Log.v(TAG, "onMyLocationChange>>" + location.getLatitude() + "," + location.getLongitude());
        if (location != null) {
            if (!this.mIsFirstToMyLocation) {
                initToMyLocation(location);
            }

        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {// Provider状态更改
        Log.i(TAG, "onStatusChanged>>" + provider + ",status>>" + status);
    }

    @Override
    public void onProviderEnabled(String provider) {// Provider使能
        Log.i(TAG, "onProviderEnabled>>" + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {// Provider被disable时触发此函数，比如GPS被关闭
        Log.i(TAG, "onProviderDisabled>>" + provider);
    }

    private void initToMyLocation(Location location) {
        // The flag is set first so other callbacks stop recentering. The camera moves to the user
        // and then straight to the nearest store, so it ends on that store with its info window
        // open, or on the user when there are no markers.
        mIsFirstToMyLocation = true;
        this.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        animToNearMyLocationStore(location);
    }

    public void refreshData() {
        // Measures from the position cached by initProvider and the GPS status listener, then
        // rereads the tab labels from resources and redraws the list rows.
        animToNearMyLocationStore(mLocation);
        mTxtTab1.setText(getResources().getString(R.string.hong_kong));
        mTxtTab2.setText(getResources().getString(R.string.kowloon));
        mTxtTab3.setText(getResources().getString(R.string.new_territories));

        mLvProductStoreLocatorListAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the camera without animation to the store marker closest in straight-line distance,
     * and opens its info window; it does nothing when there are no markers.
     */
    private void animToNearMyLocationStore(Location myLocation) {
        // 计算最近的store
        double myLatitude = myLocation.getLatitude();
        double myLongitude = myLocation.getLongitude();
        if (this.mMarkerList != null && this.mMarkerList.size() > 0) {
            ArrayList<Float> distanceList = new ArrayList<Float>();
            for (int i = 0; i < this.mMarkerList.size(); i++) {
                Marker currentMarker = this.mMarkerList.get(i);
                LatLng currentLatLng = currentMarker.getPosition();
                float[] results = new float[1];
                // distanceBetween writes the straight-line distance in metres into results[0]; one
                // slot is enough because bearings are not requested.
                Location.distanceBetween(myLatitude, myLongitude, currentLatLng.latitude, currentLatLng.longitude, results);

                distanceList.add(results[0]);
            }

            // -1 marks "unset" because distances are never negative, so the first distance seeds
            // the minimum.
            float theShortest = -1;
            for (int i = 0; i < distanceList.size(); i++) {
                float currentdistance = distanceList.get(i);
                if (theShortest < 0) {
                    theShortest = currentdistance;
                }
                if (theShortest > currentdistance) {
                    theShortest = currentdistance;
                }
            }

            // indexOf compares boxed Floats with equals and returns the first index holding the
            // minimum; for distances [820.5, 310.0, 310.0] the minimum is 310.0 and the index is
            // 1, so ties go to the earlier store.
            int theShortestI = distanceList.indexOf(theShortest);
            Marker theShortestMarker = this.mMarkerList.get(theShortestI);
            LatLng theShortestLatLng = theShortestMarker.getPosition();
            this.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(theShortestLatLng));
            theShortestMarker.showInfoWindow();

        }
    }

    private void animToMyLocation(Location location) {
        mIsFirstToMyLocation = true;
        // Animates the camera, unlike initToMyLocation, and leaves the store info windows as they
        // are.
        this.mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    private void initProvider() {
        this.mLocationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE); // 获取Android的位置服务管理者
        this.mLocationManager.getAllProviders();// 获取支持的所有的Providers
        Criteria criteria = new Criteria(); // 创建Criteria，Android通过Criteria来决定采用何种Provider
        // With coarse accuracy and cost allowed, getBestProvider(criteria, false) may return a
        // provider that is currently disabled, since enabledOnly is false.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);// Criteria的匹配方式
        criteria.setAltitudeRequired(false);// 不需要高度信息
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);// 允许带话付费
        this.mBestProvider = this.mLocationManager.getBestProvider(criteria, false);// 获取最好的Provider

        // Null when the chosen provider has no cached position; refreshData later reads this
        // field.
        this.mLocation = this.mLocationManager.getLastKnownLocation(this.mBestProvider); // 获取最后一次位置信息
        if (this.mLocation != null) {
            Log.v(TAG, "Latitude-：" + this.mLocation.getLatitude() + "  Longitude-：" + this.mLocation.getLongitude());
        }
        this.mLocationManager.addGpsStatusListener(this.mGpsStatusListner);
        // Asks for an update every 5000 ms or every 10 m of movement, delivered to this fragment's
        // onLocationChanged.
        this.mLocationManager.requestLocationUpdates(this.mBestProvider, 5000, 10, this); // 每隔5秒更新一遍
    }

    // 判断tab选中颜色
    private void setTabStatus(MapleTextView view, boolean isOn) {
        // A selected tab gets white text and the on background and stops taking clicks; an
        // unselected tab gets dark text and can be tapped again.
        if (isOn) {
            view.setTextColor(getResources().getColor(R.color.white));
            view.setClickable(false);
            view.setBackgroundResource(R.drawable.tab_on);
        } else {
            view.setTextColor(getResources().getColor(R.color.dark));
            view.setClickable(true);
            view.setBackgroundResource(R.drawable.tab_off);
        }
    }

    // async task method
    private void callGetProductStoreLocatorList() {
        // A cached list is only refiltered into the ListView and the map is left untouched;
        // without a cache the list is fetched.
        if (this.mStoreLocatorListAO != null) {
            // Filtering works on a copy, so the AO's own list stays complete for the markers and
            // the item click.
            List<StoreListAO.Store> storeList = new ArrayList<StoreListAO.Store>();
            List<StoreListAO.Store> tempList = new ArrayList<StoreListAO.Store>();
            if (mStoreLocatorListAO != null) {
                storeList.addAll(mStoreLocatorListAO.getStoreList());
            }
            if (mDistrictType != Constants.DistrictType.ALL) {
                for (int i = 0; i < storeList.size(); i++) {
                    StoreListAO.Store s = storeList.get(i);
                    // For example, KOWLOON keeps stores whose district is "Kowloon" or "KOWLOON",
                    // in any letter case.
                    if (s.getDistrict().equalsIgnoreCase(mDistrictType.toString())) {
                        tempList.add(s);
                    }
                }
                storeList.clear();
                storeList.addAll(tempList);
            }
            //update list
            this.mLvProductStoreLocatorListAdapter.setData(storeList);
        } else {
            boolean isShowLoading = true;
            this.mGetProductStoreLocatorListAsyncTask = new MapleAsyncTask<Void, Void, StoreListAO>(
                    this.getMainActivity(), isShowLoading, true) {

                @Override
                protected StoreListAO doInBackground(Void params) throws CLInvalidNetworkException,
                        CLConnectionException, XmlPullParserException, ApiErrorException {
                    // The network call runs off the UI thread while the loading indicator shows.
                    StoreListAO result = APIManager.getInstance().getStore();
                    return result;
                }

                @Override
                protected void doOnSuccess(StoreListAO result) {
                    Log.i(TAG, "doOnSuccess result-:" + result);
                    List<StoreListAO.Store> storeList = new ArrayList<StoreListAO.Store>();
                    // Only a result whose status is "0" is cached and drawn; a null result or any
                    // other status leaves storeList empty, so the adapter is cleared and the empty
                    // view shows.
                    if (result != null && result.getStatus().equals("0")) {
                        ProductStoreLocatorFragment.this.mStoreLocatorListAO = result;

                        List<StoreListAO.Store> tempList = new ArrayList<StoreListAO.Store>();
                        if (mStoreLocatorListAO != null) {
                            storeList.addAll(mStoreLocatorListAO.getStoreList());
                        }
                        if (mDistrictType != Constants.DistrictType.ALL) {
                            for (int i = 0; i < storeList.size(); i++) {
                                StoreListAO.Store s = storeList.get(i);
                                if (s.getDistrict().equalsIgnoreCase(mDistrictType.toString())) {
                                    tempList.add(s);
                                }
                            }
                            storeList.clear();
                            storeList.addAll(tempList);
                        }
                        // Must run after the result is cached, because handleReloadDataLogic
                        // builds the markers from mStoreLocatorListAO.
                        handleReloadDataLogic();
                    }
                    //update list
                    ProductStoreLocatorFragment.this.mLvProductStoreLocatorListAdapter.setData(storeList);
                }
            };
            this.mGetProductStoreLocatorListAsyncTask.execute();
        }
    }

    /**
     * Gives other code access to the map holder layout; it is null once the view has been
     * released.
     */
    public LinearLayout getLlStoreLocator() {
        return mLlStoreLocator;
    }

    public ImageView getImgVCacheBitmap() {
        return mImgVCacheBitmap;
    }

    /**
     * Null when Play Services was unavailable, because the map fragment is created only on a
     * successful check.
     */
    public SupportMapFragment getGoogleMapFragment() {
        return mGoogleMapFragment;
    }
}
