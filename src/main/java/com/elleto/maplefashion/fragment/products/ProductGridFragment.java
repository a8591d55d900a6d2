/*
 * Shows a grid of products drawn from one of three sources, chosen by the
 * EXTRAS_BUNDLE_CONTENT_EXTRAS argument: a special product type, a catalogue id or a search
 * keyword. Every onResume clears the adapter, re-reads the arguments, sets the header title and
 * starts the matching background task. Each task's success callback passes its product list
 * through setProductListData, which fills the adapter, caches the list and toggles the empty text.
 * Tapping an item pushes ProductDetailFragment with the ids of all shown products and sets
 * mIsBackFromSubFragment, so the next resume reuses the cached list instead of fetching.
 * onDestroyView cancels all three tasks and their APIManager requests.
 */
package com.elleto.maplefashion.fragment.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.ProductGridAdapter;
import com.elleto.maplefashion.component.MapleImageGridView;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.CatalogueProductListAO;
import com.elleto.maplefashion.pojo.ao.ProductAO;
import com.elleto.maplefashion.pojo.ao.SearchProductAO;
import com.elleto.maplefashion.pojo.ao.SpecialProductListAO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.gt.ga.v2.GAManager;

import org.xmlpull.v1.XmlPullParserException;

public class ProductGridFragment extends MapleFragment {
    private static final String TAG = ProductGridFragment.class.getSimpleName();

    private MapleImageGridView mGVProducts;
    private ProductGridAdapter adapter;
    private MapleAsyncTask<Void, Void, SpecialProductListAO> mGetSpecialProductListAsyncTask;
    private MapleAsyncTask<Void, Void, CatalogueProductListAO> mGetProductByCatalogueAsyncTask;
    private MapleAsyncTask<Void, Void, SearchProductAO> mGetProductBySearchAsyncTask;
    /**
     * -1 means no catalogue; only ids above -1 trigger a catalogue fetch.
     */
    private int mCatalogueId = -1;
    private String mProdType;
    private String mBundleContentSxtrasType;
    private MapleTextView mEmptyText;
    private String SearchKeyWord;
    /**
     * Holds the last non-empty list shown, which the three call methods reuse when returning from
     * a detail page.
     */
    private List<ProductAO> mProductList;
    // Set when a detail page is pushed, so the cached list is reused on return
    private boolean mIsBackFromSubFragment = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentViews = inflater.inflate(R.layout.page_product_grid,
                container, false);
        handleInitViewsLogic(contentViews);
        handleInitDataLogic();
        handleSetListenerLogic();

        return contentViews;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload runs on the first resume after onCreateView and again on every return to this
        // fragment, so the title and contents are rebuilt each time.
        handleReloadDataLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handleReleaseViewsLogic();
    }

    private void handleInitViewsLogic(View contentViews) {
        mGVProducts = (MapleImageGridView) contentViews
                .findViewById(R.id.page_product_grid_mGVProducts);
        mEmptyText = (MapleTextView) contentViews
                .findViewById(R.id.page_product_grid_mEmptyText);
    }

    private void handleInitDataLogic() {
        adapter = new ProductGridAdapter(getMainActivity());
        mGVProducts.setAdapter(adapter);
        mGVProducts.setIsAutoLoadImage(true);
    }

    public void handleReloadDataLogic() {
        // Clearing first keeps old items off the grid while a fetch is running; on a cached return
        // the grid is refilled at once.
        adapter.setData(null);
        Bundle bundle = getArguments();
        // The app name stays as the title when no branch sets another, such as with missing
        // arguments or an unrecognised product type.
        int hardHeaderTitleResId = R.string.app_name;
        if (bundle != null && bundle.size() > 0) {
            mBundleContentSxtrasType = bundle.getString("EXTRAS_BUNDLE_CONTENT_EXTRAS");

            // An unrecognised product type still starts the special-product fetch but keeps the
            // default title and tracks no view.
            if (mBundleContentSxtrasType.equals("EXTRAS_NEW_PRODUCT_INFO")) {
                mProdType = bundle.getString("EXTRAS_NEW_PRODUCT_INFO");
                if (mProdType != null) {
                    callGetpecialProduct(mProdType);
                    if (Constants.ProdType.CKBNEW.toString().equals(mProdType)) {
                        hardHeaderTitleResId = R.string.new_product_info;
                        GAManager.getInstance().trackView("New");
                    } else if (Constants.ProdType.CKBTOP.toString().equals(mProdType)) {
                        hardHeaderTitleResId = R.string.top_sale;
                        GAManager.getInstance().trackView("Top Sale");
                    } else if (Constants.ProdType.CKBSEASONS.toString().equals(mProdType)) {
                        hardHeaderTitleResId = R.string.items_for_4_season;
                        GAManager.getInstance().trackView("Items for 4 Season");
                    }
                }
            } else if (mBundleContentSxtrasType.equals("EXTRAS_CATALOGUE_ID")) {
                mCatalogueId = bundle.getInt("EXTRAS_CATALOGUE_ID");
                // This branch returns early, so the catalogue title comes from initHeadBarTitle
                // instead of the navigation header; for example, id 5 fetches catalogue 5, titles
                // the head bar from 5 and skips the call below, while -1 falls through to the
                // default title.
                if (mCatalogueId > -1) {
                    callGetProductByCatalogue(mCatalogueId);
                    getMainActivity().initHeadBarTitle(mCatalogueId);
                    return;
                }
            } else if (mBundleContentSxtrasType.equals("EXTRAS_SEARCH_CONTENT")) {
                SearchKeyWord = bundle.getString("EXTRAS_SEARCH_CONTENT");

                if (SearchKeyWord != null) {
                    callGetProductBySearch();
                    hardHeaderTitleResId = R.string.product_list;
                }
            }

        }

        // Reached by the special-product and search branches and by any argument set that sets no
        // catalogue title.
        getNavigationFragment().initNavHeaderTitle(this, hardHeaderTitleResId);
    }

    private void handleSetListenerLogic() {
        mGVProducts.setOnItemClickListener(mGVProductsOnItemClickListener);
    }

    private void handleReleaseViewsLogic() {
        if (mGVProducts != null) {
            mGVProducts = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (mEmptyText != null) {
            mEmptyText = null;
        }
        // All three tasks are checked because the fragment does not record which source it used,
        // and the APIManager requests for every source are cancelled as well.
        if (mGetSpecialProductListAsyncTask != null) {
            mGetSpecialProductListAsyncTask.cancel(true);
            mGetSpecialProductListAsyncTask = null;
        }
        if (mGetProductByCatalogueAsyncTask != null) {
            mGetProductByCatalogueAsyncTask.cancel(true);
            mGetProductByCatalogueAsyncTask = null;
        }
        if (mGetProductBySearchAsyncTask != null) {
            mGetProductBySearchAsyncTask.cancel(true);
            mGetProductBySearchAsyncTask = null;
        }
        APIManager.getInstance().cancelGetProductByCatalogue();
        APIManager.getInstance().cancelSearchProduct();
        APIManager.getInstance().cancelSpecialProduct();
    }

    AdapterView.OnItemClickListener mGVProductsOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // adapter is null after onDestroyView, so a late click does nothing.
            if (adapter != null) {
                List<ProductAO> productList = adapter.getData();
                List<Integer> productIdList = new ArrayList<Integer>();
                // Ids are collected in grid order so that position indexes the tapped product;
                // with ids [11, 12, 13], tapping position 2 opens 13 and also passes the full list
                // to the detail page.
                for (int i = 0; i < productList.size(); i++) {
                    ProductAO productAO = productList.get(i);
                    productIdList.add(productAO.getId());
                }
                int currentProductId = productIdList.get(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable(
                        "EXTRAS_COMBO_PRODUCT_ID_LIST",
                        (Serializable) productIdList);
                bundle.putInt("EXTRAS_CURRENT_PRODUCT_ID",
                        currentProductId);
                bundle.putInt("EXTRAS_CURRENT_PRODUCT_POSITION",
                        position);

                ProductDetailFragment fragment = new ProductDetailFragment();
                fragment.setArguments(bundle);
                getNavigationFragment().push(fragment);
                // Set after the push so that this fragment's next onResume reuses mProductList
                // instead of refetching.
                mIsBackFromSubFragment = true;
            }
        }
    };

    private void callGetpecialProduct(final String prodType) {
        // The cache is used only right after a detail page and only when it holds items; the flag
        // is cleared only here, so an empty cache falls through to a fresh fetch and leaves the
        // flag set.
        if (mIsBackFromSubFragment && mProductList != null && mProductList.size() > 0) {
            setProductListData(mProductList);
            mIsBackFromSubFragment = false;
        } else {
            mGetSpecialProductListAsyncTask = new MapleAsyncTask<Void, Void, SpecialProductListAO>(
                    getMainActivity(), true, false) {
                @Override
                protected SpecialProductListAO doInBackground(Void params)
                        throws CLInvalidNetworkException,
                        CLConnectionException, XmlPullParserException,
                        ApiErrorException {

                    // The argument is matched against the three known types; an unknown value
                    // leaves currentprodType null, and the request is still sent with it.
                    String currentprodType = null;
                    SpecialProductListAO result = null;
                    if (prodType != null) {
                        if (Constants.ProdType.CKBNEW.toString().equals(prodType)) {
                            currentprodType = Constants.ProdType.CKBNEW.toString();
                        } else if (Constants.ProdType.CKBTOP.toString().equals(prodType)) {
                            currentprodType = Constants.ProdType.CKBTOP.toString();
                        } else if (Constants.ProdType.CKBSEASONS.toString().equals(prodType)) {
                            currentprodType = Constants.ProdType.CKBSEASONS.toString();
                        }
                        result = APIManager.getInstance().getSpecialProduct(
                                currentprodType, 0, 9999);
                    }
                    return result;
                }

                @Override
                protected void doOnSuccess(SpecialProductListAO result) {
                    if (result != null) {
                        setProductListData(result.getProductList());
                    }
                }

            };
            mGetSpecialProductListAsyncTask.execute();
        }
    }


    private void callGetProductByCatalogue(final int catId) {

        // Same cache rule as the special-product path: reuse only after a detail page and only
        // with a non-empty list.
        if (mIsBackFromSubFragment && mProductList != null && mProductList.size() > 0) {
            setProductListData(mProductList);
            mIsBackFromSubFragment = false;
        } else {
            mGetProductByCatalogueAsyncTask = new MapleAsyncTask<Void, Void, CatalogueProductListAO>(
                    getMainActivity(), true, false) {
                @Override
                protected CatalogueProductListAO doInBackground(Void params)
                        throws CLInvalidNetworkException,
                        CLConnectionException, XmlPullParserException,
                        ApiErrorException {
                    CatalogueProductListAO result = APIManager
                            .getInstance().getProductByCatalogue(catId, 0,
                                    9999);
                    return result;
                }

                @Override
                protected void doOnSuccess(CatalogueProductListAO result) {
                    if (result != null) {
                        setProductListData(result.getProductList());
                    }
                }

            };
            mGetProductByCatalogueAsyncTask.execute();
        }


    }

    private void callGetProductBySearch() {

        // Same cache rule as the other two sources; the keyword is read from the field set in
        // handleReloadDataLogic.
        if (mIsBackFromSubFragment && mProductList != null && mProductList.size() > 0) {
            setProductListData(mProductList);
            mIsBackFromSubFragment = false;
        } else {
            mGetProductBySearchAsyncTask = new MapleAsyncTask<Void, Void, SearchProductAO>(
                    getMainActivity(), true, false) {

                @Override
                protected SearchProductAO doInBackground(Void params)
                        throws CLInvalidNetworkException,
                        CLConnectionException, XmlPullParserException,
                        ApiErrorException {

                    Constants.Language lan = Constants.Language.CurrentLanguage;
                    // The language code is given a capital first letter for the search call, so
                    // "en" becomes "En", "sc" becomes "Sc" and "tc" becomes "Tc"; any other value
                    // is passed unchanged.
                    String languageType = Constants.Language.getCurrentLanguageStr();
                    if (languageType.equals("en")) {
                        languageType = "En";
                    } else if (languageType.equals("sc")) {
                        languageType = "Sc";
                    } else if (languageType.equals("tc")) {
                        languageType = "Tc";
                    }
                    SearchProductAO result = APIManager.getInstance().searchProduct(
                            SearchKeyWord, languageType);
                    return result;
                }

                @Override
                protected void doOnSuccess(SearchProductAO result) {
                    if (result != null) {
                        setProductListData(result.getProductList());
                    }
                }

            };
            mGetProductBySearchAsyncTask.execute();
        }


    }

    /**
     * A non-empty list replaces the cache and the adapter's data and hides the empty text; a null
     * or empty result only shows the empty text, leaving the cache and the cleared adapter as they
     * were.
     */
    private void setProductListData(List<ProductAO> productList) {
        if (productList != null && productList.size() > 0) {
            mProductList = productList;
            adapter.setData(productList);
            mEmptyText.setVisibility(View.GONE);
        } else {
            mEmptyText.setVisibility(View.VISIBLE);
        }
    }
}
