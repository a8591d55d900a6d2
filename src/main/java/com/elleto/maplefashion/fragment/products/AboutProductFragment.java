/*
 * Shows one product's details in a list whose header cell holds the text fields and whose adapter
 * holds the symbol rows. onCreate reads the product id from the arguments, and onCreateView then
 * builds the views, wires the header and adapter, and starts a background fetch only when an id is
 * present. The fetch's success callback copies each non-null field of the result into the header
 * cell and passes the symbol list to the adapter. onDestroyView drops the view references and
 * cancels both the task and the matching APIManager request.
 */
package com.elleto.maplefashion.fragment.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.gt.cl.component.listview.CLImageListView;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.adatper.AboutProductListAdapter;
import com.elleto.maplefashion.component.MapleAboutProductHeaderContentCell;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.AboutProductAO;
import com.elleto.maplefashion.util.MapleAsyncTask;

import org.xmlpull.v1.XmlPullParserException;

public class AboutProductFragment extends MapleFragment {

    private static final String TAG = AboutProductFragment.class.getSimpleName();

    private CLImageListView mCLLVAboutProductContent;
    private MapleAboutProductHeaderContentCell headerCell;
    private AboutProductListAdapter adapter;
    private MapleAsyncTask<Void, Void, AboutProductAO> mGetAboutProductAsyncTask;
    /**
     * -1 means no product was given and suppresses the fetch; it stays -1 when the arguments are
     * null or empty, but a non-empty bundle without this key yields 0 from getInt.
     */
    int mCurrentProductId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.size() > 0) {
            mCurrentProductId = bundle
                    .getInt("EXTRAS_CURRENT_PRODUCT_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The three handle steps must run in this order, because the data step uses the list view,
        // header cell and adapter created by the views step.
        View contentViews = inflater.inflate(R.layout.page_about_product,
                container, false);
        handleInitViewsLogic(contentViews);
        handleInitDataLogic();
        handleSetListenerLogic();

        return contentViews;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handleReleaseViewsLogic();
    }

    private void handleInitViewsLogic(View contentViews) {
        mCLLVAboutProductContent = (CLImageListView) contentViews
                .findViewById(R.id.page_about_product_mCLLVAboutProductContent);
        headerCell = new MapleAboutProductHeaderContentCell(getMainActivity());
        adapter = new AboutProductListAdapter(getMainActivity());

    }

    private void handleInitDataLogic() {
        // The fetch starts before the header is attached, which works because its result arrives
        // later on the success callback and only writes into the header cell and adapter objects.
        if (mCurrentProductId != -1) {
            headerCell.setCode(mCurrentProductId);
            callGetAboutProduct();
        }

        // The header needs AbsListView layout params to sit in the list, filling the width and
        // sizing to its own content.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        headerCell.setLayoutParams(lp);
        mCLLVAboutProductContent.addHeaderView(headerCell);
        mCLLVAboutProductContent.setAdapter(adapter);
        mCLLVAboutProductContent.setIsAutoLoadImage(true);

    }

    private void handleSetListenerLogic() {

    }

    private void handleReleaseViewsLogic() {
        if (mCLLVAboutProductContent != null) {
            mCLLVAboutProductContent = null;
        }
        if (headerCell != null) {
            headerCell = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        // The task is cancelled here because its success callback writes to headerCell and
        // adapter, whose references were cleared just above.
        if (mGetAboutProductAsyncTask != null) {
            mGetAboutProductAsyncTask.cancel(true);
            mGetAboutProductAsyncTask = null;
        }
        APIManager.getInstance().cancelGetAboutProduct();
    }

    private void callGetAboutProduct() {
        mGetAboutProductAsyncTask = new MapleAsyncTask<Void, Void, AboutProductAO>(
                getMainActivity(), true, false) {
            @Override
            protected AboutProductAO doInBackground(Void params)
                    throws CLInvalidNetworkException, CLConnectionException,
                    XmlPullParserException, ApiErrorException {
                AboutProductAO result = APIManager.getInstance()
                        .getAboutProduct(mCurrentProductId);
                return result;
            }

            @Override
            protected void doOnSuccess(AboutProductAO result) {
                // Each field is applied only when non-null, so a missing value leaves that header
                // field as it was; material goes to the details line and model to the model
                // details line.
                if (result != null && result.getAboutProduct() != null) {
                    AboutProductAO.AboutProduct aboutProduct = result.getAboutProduct();
                    if (aboutProduct.getName() != null) {
                        headerCell.setProductName(aboutProduct.getName());
                    }

                    if (aboutProduct.getDescription() != null) {
                        headerCell.setDescription(aboutProduct.getDescription());
                    }

                    if (aboutProduct.getMaterial() != null) {
                        headerCell.setDetails(aboutProduct.getMaterial());
                    }

                    if (aboutProduct.getModel() != null) {
                        headerCell.setModelDetails(aboutProduct.getModel());
                    }

                    if (aboutProduct.getGoodSymbols() != null) {
                        adapter.setData(aboutProduct.getGoodSymbols());
                    }
                }
            }

        };

        mGetAboutProductAsyncTask.execute();
    }
}
