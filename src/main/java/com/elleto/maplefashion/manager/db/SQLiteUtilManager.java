/*
 * Owns one MapleSQLiteUtil per database, GENERAL and APP, and hands DBManager the one matching a
 * type. init must run before getSQLiteUtilByType returns anything but null; it creates a database
 * only when missing and registers this object for update callbacks, which just log. destory closes
 * both utilities and drops the singleton, so a later getInstance returns a fresh, uninitialised
 * instance.
 */
package com.elleto.maplefashion.manager.db;

import android.content.Context;
import android.util.Log;

import com.elleto.maplefashion.util.MapleSQLiteUtil;
import com.elleto.maplefashion.util.MapleSQLiteUtil.DBType;
import com.elleto.maplefashion.util.MapleSQLiteUtil.OnDataBaseUpdatedListener;

public class SQLiteUtilManager implements OnDataBaseUpdatedListener {

	private Context mContext;
	private MapleSQLiteUtil mGeneralSQLiteUtil;
	private MapleSQLiteUtil mAppSQLiteUtil;

	private static SQLiteUtilManager mInstance = null;

	private final static String TAG = SQLiteUtilManager.class.getSimpleName();

	private SQLiteUtilManager() {

	}

	/**
	 * Databases are created only when checkDatabaseExist reports them missing, and the update
	 * callback is set after that step.
	 */
	public void init(Context context) {
		mContext = context;

		// create util objects for both databases
		mGeneralSQLiteUtil = new MapleSQLiteUtil(mContext,
				MapleSQLiteUtil.DBType.GENERAL);
		mAppSQLiteUtil = new MapleSQLiteUtil(mContext,
				MapleSQLiteUtil.DBType.APP);

		// create tables and default data when db isn't exist
		if (!mGeneralSQLiteUtil.checkDatabaseExist()) {
			mGeneralSQLiteUtil.createLocalDatabase();
		}

		if (!mAppSQLiteUtil.checkDatabaseExist()) {
			mAppSQLiteUtil.createLocalDatabase();
		}

		// init callback
		mGeneralSQLiteUtil.setOnUpdateDataBase(this);
		mAppSQLiteUtil.setOnUpdateDataBase(this);
	}

	/**
	 * Lazy singleton without synchronization; the instance holds no databases until init runs.
	 */
	public static SQLiteUtilManager getInstance() {
		if (mInstance == null) {
			mInstance = new SQLiteUtilManager();
		}
		return mInstance;
	}

	@Override
	public void OnPrepareUpdate(DBType dbType) {
		Log.i(TAG, "OnPrepareUpdate DBType-:" + dbType);
	}

	@Override
	public void OnUpateSuccess(DBType dbType) {
		Log.i(TAG, "OnUpateSuccess DBType-:" + dbType);
	}

	@Override
	public void OnUpdateError(DBType dbType) {
		Log.i(TAG, "OnUpdateError DBType-:" + dbType);
	}

	private void releaseAllSQLiteUtil() {
		// Close DB
		if (mGeneralSQLiteUtil != null) {
			mGeneralSQLiteUtil.destroy();
		}
		if (mAppSQLiteUtil != null) {
			mAppSQLiteUtil.destroy();
		}
	}

	public static void destory() {
		if (mInstance != null) {
			mInstance.releaseAllSQLiteUtil();
		}
		mInstance = null;
	}

	/**
	 * Returns null for a null type, a type other than GENERAL or APP, or either type before init.
	 */
	public MapleSQLiteUtil getSQLiteUtilByType(DBType dbType) {
		MapleSQLiteUtil mSQLiteUtil = null;
		if (dbType != null) {
			if (dbType.equals(DBType.GENERAL)) {
				mSQLiteUtil = mGeneralSQLiteUtil;
			} else if (dbType.equals(DBType.APP)) {
				mSQLiteUtil = mAppSQLiteUtil;
			}
		}
		return mSQLiteUtil;
	}
}
