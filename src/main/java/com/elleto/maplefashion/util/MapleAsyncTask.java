/*
 * Runs a background job on AsyncTask while optionally showing a loading dialog, then sends the
 * outcome to subclass hooks or to an error alert. The varargs doInBackground keeps only the first
 * parameter and calls the subclass's single-argument doInBackground. It returns either that
 * method's Result or any Exception it threw, and onPostExecute tells the two apart by type.
 * Failures become a localized alert whose button calls onFinishHandle and doOnResponseOKButton;
 * successes call onFinishHandle, then doOnSuccess.
 */
package com.elleto.maplefashion.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;
import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.component.MapleProgressDialog;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.fragment.landingpages.LandingPageFragment;
import com.elleto.maplefashion.fragment.menus.MenuMainFragment;
import com.elleto.maplefashion.pojo.po.UserInfoPO;

import java.lang.reflect.Field;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * Project : com.elleto.maplefashion
 * Description : 异步处理类
 * 
 */
public abstract class MapleAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Object> {
	
	private static final String TAG = MapleAsyncTask.class.getSimpleName();
	
	// 标记为是否显示加载进度条
	private boolean mIsShowLoading = true;
	// 加载进度条是否可以关闭
	private boolean mCanCloseLoading = false;
	// 主界面Activity
	private Activity mContext;
	// 进度条
	private MapleProgressDialog mProgressDialog;
	
    /**
     * Static, so it is shared by all tasks: it is set when an alert opens and cleared only by that
     * alert's button. While it is true, any further error alert from any task is skipped, along
     * with the onFinishHandle and doOnResponseOKButton calls its button would have made.
     */
    private static boolean mIsShowingDialog = false;
	
	private Params mParams;
	
	/**
	 * Object a caller may attach through setTag; nothing in this class reads it.
	 */
	private Object mTag;

	/**
	 * 构造方法
	 * @param context
	 */
	public MapleAsyncTask(Activity context,
			boolean isShowLoading) {
		super();
		// Stores whatever MapleUtil.getMainContext returns; later code reads strings and the
		// application from it and casts it to MainActivity in doOnResponseOKButton.
		mContext = MapleUtil.getMainContext(context);
		this.mIsShowLoading = isShowLoading;
	}

	public MapleAsyncTask(Activity context,
			boolean isShowLoading,
			boolean canClosLoading) {
		super();
		mContext = MapleUtil.getMainContext(context);
		this.mIsShowLoading = isShowLoading;
		this.mCanCloseLoading = canClosLoading;
	}
	
	public MapleAsyncTask(Activity context) {
		this(context, true);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected void onCancelled() {
		// Only a loading dialog created as non-closable is closed here; a closable one is not
		// touched by this method.
		if(this.mIsShowLoading && !this.mCanCloseLoading) {
			closeLoading();
		}
		super.onCancelled();
	}

	// 获取当前Activity
	protected Activity getContext() {
		return mContext;
	}

	public MapleApplication getMapleApplication() {
		return (MapleApplication) this.mContext.getApplication();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.mIsShowLoading) {
			showLoading(mCanCloseLoading);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object doInBackground(Params... paramsArgs) {
		// Only the first argument is kept; a null or empty argument list passes null to the
		// subclass, and extra arguments are ignored.
		this.mParams = null;
		if (paramsArgs != null && paramsArgs.length > 0) {
			this.mParams = paramsArgs[0];
		}

		Object result = null;
		// Any Exception, checked or unchecked, becomes the task's result instead of propagating,
		// so onPostExecute receives either a Result or the thrown exception.
		try {
			result = doInBackground(this.mParams);
		} catch (Exception localException) {
			result = localException;
		}
		return result;
	}

	
	/**
	 * Hook for subclasses. With the default true, the built-in alert is shown for the four
	 * specific exception types, while for any other Exception the alert appears only when this
	 * returns false.
	 */
	protected boolean handleException(Exception ex) {
		return true;
	}
	
	/**
	 * 任务执行结束后的操作
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object resultObj) {
		Log.i(TAG, "result  >>>>   " + resultObj);
		try {
			super.onPostExecute(resultObj);
			// A null result counts as success and reaches doOnSuccess as null; the specific
			// exception types are tested before the general Exception case.
			if (resultObj != null) {
				// 如果结果为异常
				if (resultObj instanceof XmlPullParserException) {
					boolean isHandled = handleException((XmlPullParserException) resultObj);
					if (isHandled) {
						showAlert(mContext.getString(R.string.common_xml_format_error));
					}
					Log.e(TAG, "ISTAsyncTask XmlPullParserException", (XmlPullParserException) resultObj);
				
				} else if (resultObj instanceof CLInvalidNetworkException) {
					boolean isHandled = handleException((CLInvalidNetworkException) resultObj);
					if (isHandled) {
						showAlert(mContext.getString(R.string.common_network_failure));
					}
					Log.e(TAG, "ISTAsyncTask CLInvalidNetworkException", (CLInvalidNetworkException) resultObj);
				
				} else if (resultObj instanceof CLConnectionException) {
					CLConnectionException clCEx = (CLConnectionException) resultObj;
					boolean isHandled = handleException(clCEx);
					if (isHandled) {
						showAlert(mContext.getString(R.string.common_server_busy));
					}
					Log.e(TAG, "ISTAsyncTask CLConnectionException", (CLConnectionException) resultObj);
				
				} else if (resultObj instanceof ApiErrorException) {
					ApiErrorException apiErrEx = (ApiErrorException) resultObj;
					boolean isHandled = handleException(apiErrEx);
					if (isHandled) {
						
						String errorMs = " ";
						
						try {
							// Looks up, by reflection, a string resource named error_ followed by
							// the API error message, so a message X resolves to R.string.error_X;
							// if no such field exists or reading it fails, the raw message is
							// shown instead.
							Field apErrMess = R.string.class.getField("error_" + apiErrEx.getErrorMessage());
							int otherErrMess = apErrMess.getInt(R.string.class);
							errorMs = mContext.getString(otherErrMess);
						} catch (Exception e) {
							e.printStackTrace();
							errorMs = apiErrEx.getErrorMessage();
						}
						
						// The raw error message also travels as the status, which
						// doOnResponseOKButton compares once the alert's button is pressed.
						showAlert(errorMs, apiErrEx.getErrorMessage());
					}
					
					Log.e(TAG, "ISTAsyncTask CLConnectionException", (ApiErrorException) resultObj);
				
				} else if (resultObj instanceof Exception) {
					boolean isHandled = handleException((Exception) resultObj);
					if (!isHandled) {
						String errorMes = ((Exception) resultObj).getMessage();
						// Falls back to the generic unknown-error text when the exception has no
						// message or only whitespace.
						if (errorMes == null || errorMes.trim().isEmpty()) {
							errorMes = mContext.getString(R.string.common_unknow_error);
						}
						showAlert(errorMes);
					}
					Log.e(TAG, "ISTAsyncTask Exception", (Exception) resultObj);
				
				} else {
					onFinishHandle();
					doOnSuccess((Result) resultObj);
				}
			} else {
				onFinishHandle();
				doOnSuccess((Result) resultObj);
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		} finally {
			// Runs on every path, including when a handler or doOnSuccess throws, so the loading
			// dialog is always cancelled; the field itself is not cleared here.
			if (this.mProgressDialog != null) {
				this.mProgressDialog.cancel();
			}
		}
	}
	
	/**
	 * 显示加载进度条
	 */
	private void showLoading(boolean canCloseDialog) {
    	this.getMapleApplication().changeLanguage(this.mContext);
        // The dialog is built once per task and reused on later calls; the language change above
        // runs before its text is read.
        if (this.mProgressDialog == null) {
            this.mProgressDialog = MapleProgressDialog.createDialog(this.mContext);
            this.mProgressDialog.setMessage(this.mContext.getString(R.string.common_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            if (!canCloseDialog) {
            	mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the first Back key event so a non-closable dialog is not
                        // dismissed by Back; repeated events are passed on.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            } else {
            	// A closable dialog cancels this task, with interruption, whenever it is
            	// dismissed.
            	mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 取消任务
                        MapleAsyncTask.this.cancel(true);
                    }
                });
            }
        }
        this.mProgressDialog.show();
	}
	
	/**
	 * 隐藏加载进度条
	 */
	private void closeLoading() {
		 if (this.mProgressDialog != null) {
			 try {
				 // The field is set to null only if hide and cancel succeed; on an exception the
				 // trace is printed and the reference kept.
				 this.mProgressDialog.hide();
				 this.mProgressDialog.cancel();
				 this.mProgressDialog = null;
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
	    }
	}
	
	/**
	 * 显示消息
	 * @param errorMsg
	 */
	private void showAlert(String errorMsg) {
		showAlert(errorMsg, null);
	}
	
	private void showAlert(String errorMsg, final String status) {
		
		if(!mIsShowingDialog) {
			mIsShowingDialog = true;
			MapleDialogUtil.showCommonSingleAlert(mContext, errorMsg, new MapleDialogUtil.OnMapleSingleBtnListener(){
	            @Override
	            public void clickSingleBtn() {
	                onFinishHandle();
	                doOnResponseOKButton(status);
	                mIsShowingDialog = false;
	            }
	        });
		}
    }
	
	protected void doOnResponseOKButton(String status) {
		// Requires the stored context to be a MainActivity; the cast happens before the status is
		// checked, even when the status is null.
		MainActivity mainActivity = (MainActivity) mContext;
		
		// For status 1026, the logged-in user, if any, is marked as logged out and stored back.
		// The menu then reloads, the header's cart count refreshes and the navigation root becomes
		// a new LandingPageFragment.
		if("1026".equals(status)) {
			MenuMainFragment menuMainFragment = mainActivity.getMenuMainFragment();
			
			//设置用户登录为登出状态
			UserInfoPO userInfoPO = mainActivity.getUserInfoForLoggedIn();
			if(userInfoPO != null) {
				//用户当前为登录状态
				userInfoPO.setUserLogouted(true);
				mainActivity.setUserInfoForLoggedIn(userInfoPO);
			}
			
			menuMainFragment.handleReloadDataLogic();
			mainActivity.getHeader().refreshShopCarProductCount();
			mainActivity.setNavigationRootFragment(new LandingPageFragment());
			
		} else if("1047".equals(status)) {
			// For status 1047, the right menu is shown and one fragment is popped from history,
			// but only if the right menu was not already showing.
			if(!mainActivity.getSlidingMenu().isRightMenuShowing()){
				mainActivity.showRightMenu();
				mainActivity.popFragmentFromHistory();
			}
			
		}
		
	}

	/**
	 * 执行请求
	 * @param params
	 * @return
	 */
	protected abstract Result doInBackground(Params params) 
			throws CLInvalidNetworkException, CLConnectionException,
			XmlPullParserException, ApiErrorException;
	
	/**
	 * 成功后处理方法
	 * @param result
	 */
	protected abstract void doOnSuccess(Result result);
	
	/**
	 * Empty by default; called before doOnSuccess on success, and when an error alert's button is
	 * pressed.
	 */
	protected void onFinishHandle() {
		
	}

	public Object getTag() {
		return mTag;
	}

	public void setTag(Object mTag) {
		this.mTag = mTag;
	}
	
}
