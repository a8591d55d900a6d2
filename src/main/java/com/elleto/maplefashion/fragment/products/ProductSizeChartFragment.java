/*
 * Shows one product's size chart. onCreate reads the product id from the fragment arguments.
 * onCreateView binds the views and, if an id was given, starts a background request through
 * APIManager. On success it loads the chart image, writes the product code line and the model
 * text, and builds the table. Each sub-chart adds one title cell to a vertical title strip and,
 * when it has details, one TableRow of cells to the TableLayout. onDestroyView cancels both the
 * task and the pending request.
 */
package com.elleto.maplefashion.fragment.products;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.component.fonts.MapleTextView;
import com.elleto.maplefashion.component.smartimage.MapleSmartImageView;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.MapleFragment;
import com.elleto.maplefashion.manager.api.APIManager;
import com.elleto.maplefashion.pojo.ao.ProductSizeChartAO;
import com.elleto.maplefashion.util.MapleAsyncTask;
import com.elleto.maplefashion.util.MapleUtil;

import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ProductSizeChartFragment extends MapleFragment
{
	private static final String TAG = ProductSizeChartFragment.class.getSimpleName();

	// AsyncTask
	private MapleAsyncTask<Void, Void, ProductSizeChartAO> mGetProductSizeChartAsyncTask;

	// Views
	private MapleSmartImageView mCLBitmapViewPhoto;

	private MapleTextView mTxtProductCode;

	// table
	private LinearLayout mLLTableBody;
	private LinearLayout mLLDataTittle;
	private TableLayout mTLDataContent;

	// bottom
	private MapleTextView mTxtModelContent;

	// 由上個 fragment 傳過來的值
	int mCurrentProductId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 取得由上個 fragment 傳過來的值
		// 抓取傳過來的參數
		Bundle bundle = getArguments();
		// Arguments with no entries leave the id at -1, so no request is made. If the bundle has
		// entries but lacks this key, Bundle.getInt returns 0, and product 0 would be requested.
		if (bundle != null && bundle.size() > 0)
		{
			mCurrentProductId = bundle.getInt("EXTRAS_CURRENT_PRODUCT_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Handle Views
		View contentViews = inflater.inflate(R.layout.page_product_size_chart, container, false);
		// The views must be bound before handleInitDataLogic starts the task, because doOnSuccess
		// writes straight into these fields.
		handleInitViewsLogic(contentViews);

		// Handle Data
		handleInitDataLogic();

		// Handle Listener
		handleSetListenerLogic();

		// return
		return contentViews;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// release views in onDestroyView()
		handleReleaseViewsLogic();
	}

	// ================
	// Private Methods
	// ================

	// ----------------
	// Handle Views
	// ----------------
	private void handleInitViewsLogic(View contentViews)
	{
		mCLBitmapViewPhoto = (MapleSmartImageView) contentViews.findViewById(R.id.page_product_size_chart_mCLBitmapViewPhoto);
		mTxtProductCode = (MapleTextView) contentViews.findViewById(R.id.page_product_size_chart_mTxtProductCode);
		mTxtProductCode.changeFontStyleForHelveticaNeue(true);

		// table
		mLLTableBody = (LinearLayout) contentViews.findViewById(R.id.page_product_size_chart_mLLTableBody);
		mLLDataTittle = (LinearLayout) contentViews.findViewById(R.id.page_product_size_chart_mLLTableBody_mLLDataTittle);
		mTLDataContent = (TableLayout) contentViews.findViewById(R.id.page_product_size_chart_mLLTableBody_mTLDataContent);

		// bottom
		mTxtModelContent = (MapleTextView) contentViews.findViewById(R.id.page_product_size_chart_mTxtModelContent);
	}

	// ----------------
	// Handle Data
	// ----------------
	private void handleInitDataLogic()
	{
		// -1 is the "no product passed" value set in the field initializer and kept by onCreate
		// when there are no arguments.
		if (mCurrentProductId != -1)
		{
			// 請求產品的尺碼表資訊
			callProductSizeChart();
		}
	}

	// ----------------
	// Set Listener
	// ----------------
	private void handleSetListenerLogic()
	{

	}

	// ----------------
	// Release Views
	// ----------------
	private void handleReleaseViewsLogic()
	{
		// The task and the connection are cancelled separately. cancel(true) may interrupt the
		// background thread, and APIManager is asked to drop its pending size chart request.
		// Clearing the field also stops a second teardown from cancelling an old task again.
		if (mGetProductSizeChartAsyncTask != null)
		{
			mGetProductSizeChartAsyncTask.cancel(true);
			mGetProductSizeChartAsyncTask = null;
		}

		// cancel network connection
		APIManager.getInstance().cancelGetProductSizeChart();
	}

	// ==========
	// Call API
	// ==========

	// 尺碼表
	public void callProductSizeChart()
	{
		// doInBackground fetches the chart off the UI thread, and doOnSuccess then fills the
		// views. The task is kept in a field so handleReleaseViewsLogic can cancel it.
		mGetProductSizeChartAsyncTask = new MapleAsyncTask<Void, Void, ProductSizeChartAO>(getMainActivity(), true, false)
		{

			@Override
			protected ProductSizeChartAO doInBackground(Void params) throws CLInvalidNetworkException, CLConnectionException,
					XmlPullParserException, ApiErrorException
			{
				ProductSizeChartAO result = APIManager.getInstance().getProductSizeChart(mCurrentProductId);
				return result;
			}

			@Override
			protected void doOnSuccess(ProductSizeChartAO result)
			{
				// A null result or a null chart leaves every view as laid out. Within a chart, the
				// image and the model text are each set only when their value is non-null.
				if (result != null)
				{
					ProductSizeChartAO.SizeChart sizeChart = result.getSizeChart();
					if (sizeChart != null)
					{
						// ImageView
						String url = sizeChart.getSizeImage();
						if (url != null)
						{
							mCLBitmapViewPhoto.setImageUrlForMapleLoadingType(url);
						}

						// StringBuilder Product Code String
						String productCode = new StringBuilder(getString(R.string.product_code)).append("    ").append(mCurrentProductId)
								.toString();
						// The code line always uses the numeric id passed in, not a value from the
						// response. For example, id 1234 gives the product_code string, four
						// spaces, then "1234".
						mTxtProductCode.setText(productCode);

						// table
						initSizeTableContent(sizeChart);

						// bottom
						if (sizeChart.getModel() != null)
						{
							mTxtModelContent.setText(sizeChart.getModel());
						}
					}
				}
			}
		};

		mGetProductSizeChartAsyncTask.execute();
	}

	/**
	 * Works in two passes over the sub-charts. The first pass finds the widest details list to fix
	 * the column count. The second pass creates one title cell and one padded row per sub-chart.
	 */
	private void initSizeTableContent(ProductSizeChartAO.SizeChart sizeChart)
	{
		final Context context = getMainActivity();

		// -------------
		// prepare data
		// -------------
		List<ProductSizeChartAO.SizeChart.SubSizeChart> sizeChartList = sizeChart.getSizeChartList();
		// A null list builds no table at all, leaving the title strip and the table empty.
		if (sizeChartList != null)
		{

			// ========================================
			// get column number, not just 4 columns
			// ========================================
			int maxSize = 0;

			// -------------------
			// common layout.Params
			// --------------------
			// Every content cell is a fixed 60 by 28 dp. The title cells fill the width and are 28
			// dp high, so each title lines up with its row. Each row gets params of its own, since
			// their top margins differ.
			LinearLayout.LayoutParams lLlp;
			TableRow.LayoutParams tableRowLp;

			// -------------------
			// Table's Views
			// --------------------
			int i;
			List<String> details;

			// ---------------------
			// Table get column number
			// --------------------
			for (i = 0; i < sizeChartList.size(); i++)
			{
				details = sizeChartList.get(i).getDetails();
				// Null details lists are skipped when counting columns. For example, sub-charts
				// with 3 details, null and 6 details give maxSize 6.
				if (details != null && maxSize < details.size())
				{
					maxSize = details.size();
				}
			}

			// ----------------------
			// Table Layout minimum 4 columns
			// ---------------------
			if (maxSize < 4)
			{
				// Narrow charts are widened to 4 columns. If the widest list has 2 entries, every
				// row ends with at least two "-" cells.
				maxSize = 4;
			}

			// -------------------
			// Table Layout Content
			// --------------------
			for (i = 0; i < sizeChartList.size(); i++)
			{
				ProductSizeChartAO.SizeChart.SubSizeChart subSizeChart = sizeChartList.get(i);

				// top margin only for the first row, shared by title and content
				int marginsTop;

				// --------------------------
				// Create Table Title for the First View in Title
				// --------------------------
				{
					MapleTextView txtView = new MapleTextView(getMainActivity());
					txtView.changeFontStyleForHelveticaNeue(true);

					txtView.setSingleLine();

					// -----------
					// set margin
					// -----------
					if (i == 0)
					{
						// Only the first row gets the 2dp top margin. Later rows use 0 because the
						// 2dp bottom margin of the row above already spaces them.
						marginsTop = (int) MapleUtil.dip2px(context, 2);
					} else
					{
						marginsTop = 0;
					}
					// TableRow.LayoutParams extends LinearLayout.LayoutParams, so these params fit
					// the LinearLayout title strip. The 28dp height matches the content cells so
					// each title lines up with its row.
					lLlp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MapleUtil.dip2px(context, 28));
					lLlp.setMargins((int) MapleUtil.dip2px(context, 2), marginsTop, (int) MapleUtil.dip2px(context, 2), (int) MapleUtil.dip2px(
							context, 2));

					// -----------
					// set other
					// -----------
					txtView.setLayoutParams(lLlp);
					txtView.setBackgroundResource(R.color.bg_size_chart_title);

					// The title cell is added before the details null check, so a sub-chart with
					// null details still gets a title but no table row.
					txtView.setText(subSizeChart.getTopic());
					txtView.setGravity(Gravity.CENTER);
					mLLDataTittle.addView(txtView);
				}

				// --------------------------
				// Create Table Row and Content
				// --------------------------
				{
					details = subSizeChart.getDetails();
					if (details != null)
					{
						TableRow row = new TableRow(context);

						// ----------------------------
						// set detailed column content
						// ----------------------------
						MapleTextView txtView;
						String detail;
						int j;
						int detailsSize = details.size();

						// -----------
						// set margin
						// -----------
						tableRowLp = new TableRow.LayoutParams((int) MapleUtil.dip2px(context, 60), (int) MapleUtil.dip2px(context, 28));
						// This one params object is shared by every cell of the row, including the
						// "-" padding cells. Each column takes 60dp plus a 2dp right margin, so 4
						// columns span 248dp.
						tableRowLp.setMargins(0, marginsTop, (int) MapleUtil.dip2px(context, 2), (int) MapleUtil.dip2px(context, 2));
						for (j = 0; j < detailsSize; j++)
						{
							// get content
							detail = details.get(j);

							// set line content
							txtView = new MapleTextView(getMainActivity());
							txtView.changeFontStyleForHelveticaNeue(true);

							txtView.setLayoutParams(tableRowLp);
							txtView.setBackgroundResource(android.R.color.white);

							txtView.setText(detail);
							txtView.setGravity(Gravity.CENTER);

							// add view to Table Row
							row.addView(txtView);
						}

						// ---------------------------
						// fill missing columns with "-"
						// ---------------------------
						if (detailsSize < maxSize)
						{
							// Pads the row up to the common column count. For example, 3 details
							// with maxSize 6 add three "-" cells.
							int addlength = maxSize - detailsSize;
							for (j = 0; j < addlength; j++)
							{
								txtView = new MapleTextView(getMainActivity());
								txtView.changeFontStyleForHelveticaNeue(true);

								txtView.setLayoutParams(tableRowLp);
								txtView.setBackgroundResource(android.R.color.white);

								txtView.setText("-");
								txtView.setGravity(Gravity.CENTER);

								// add view to Table Row
								row.addView(txtView);
							}
						}

						// add Table Row to Table Layout
						mTLDataContent.addView(row);

					}
				}
			} // end of for

		}
	}
}
