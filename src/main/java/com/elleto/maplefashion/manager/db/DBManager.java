/*
 * Routes local database reads and writes for product missing-data reports and the timeout setting
 * through one singleton. Public methods build ContentValues or pick a query from SQL, then call
 * private helpers that check input, take the GENERAL or APP database from SQLiteUtilManager and
 * run insert, update, delete or rawQuery. Query rows become DBO objects by reflection: one new
 * instance per row, filled by that class's initWithCursor. SQLiteUtilManager must have been
 * initialised before any call here, because the helpers use the database it returns without a null
 * check.
 */
package com.elleto.maplefashion.manager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.gt.cl.util.CLLog;
import com.elleto.maplefashion.pojo.dbo.ProductMissingDataReportDBO;
import com.elleto.maplefashion.pojo.dbo.SettingDBO;
import com.elleto.maplefashion.util.MapleSQLiteUtil;
import com.elleto.maplefashion.util.MapleSQLiteUtil.DBType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class DBManager {

	private final static String TAG = DBManager.class.getSimpleName();
	private static DBManager instance = null;

	/**
	 * Each constant's toString is the text placed after "order by" in fetchCursorFromDB; None
	 * returns null and is skipped there, so it adds no ordering.
	 */
	public enum OrderBy {
		None {
			@Override
			public String toString() {
				return null;
			}
		},
		Price_Asc {
			@Override
			public String toString() {
				return "price";
			}
		},
		Price_Desc {
			@Override
			public String toString() {
				return "price desc";
			}
		},
		Content {
			@Override
			public String toString() {
				return "content";
			}
		},
		Sequence {
			@Override
			public String toString() {
				return "sequence";
			}
		},
		Product_Id {
			@Override
			public String toString() {
				// Sorting by length first orders digit-only ids without leading zeros numerically:
				// "9" comes before "10", whereas plain text order would put "10" first.
				return "length(product_id), product_id";
			}
		},
		Name {
			@Override
			public String toString() {
				return "name";
			}
		},
		Start_From {
			@Override
			public String toString() {
				return "start_from";
			}
		}
	}

	public SQLiteUtilManager getSqLiteUtilMangager() {
		return mSqLiteUtilMangager;
	}

	private SQLiteUtilManager mSqLiteUtilMangager;

	/**
	 * After destroy, the next getInstance builds a new DBManager that takes a new
	 * SQLiteUtilManager, which needs init again before any query works.
	 */
	private DBManager() {
		mSqLiteUtilMangager = SQLiteUtilManager.getInstance();
	}

	public synchronized static DBManager getInstance() {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}

	/**
	 * Closes both databases through SQLiteUtilManager first, then clears this instance's reference
	 * and the singleton.
	 */
	public static void destroy() {
		SQLiteUtilManager.destory();
		if (instance != null) {
			instance.release();
		}
		instance = null;
	}

	private void release() {
		// sqlite util
		mSqLiteUtilMangager = null;

	}

	/**
	 * Common API
	 **/
	private int insertDataToDB(String tableName, ContentValues initialValues,
			DBType mDBType) {
		// Returns -1 without touching the database when the table name is null or blank or there
		// are no values; otherwise the row id from SQLiteDatabase.insert cast to int, which is
		// itself -1 when the insert fails.
		int flag = -1;
		if (tableName == null
				|| (tableName != null && tableName.trim().isEmpty()))
			return flag;
		if (initialValues == null
				|| (initialValues != null && initialValues.size() <= 0))
			return flag;

		CLLog.d(TAG, "DBType-:" + mDBType + " ; tableName-:" + tableName);

		MapleSQLiteUtil mSQLiteUtil = mSqLiteUtilMangager
				.getSQLiteUtilByType(mDBType);
		flag = (int) mSQLiteUtil.getDatabase().insert(tableName, null,
				initialValues);

		return flag;
	}

	private int deleteDataToDB(String tableName, String whereClause,
			String[] whereArgs, DBType mDBType) {
		int flag = -1;
		if (tableName == null
				|| (tableName != null && tableName.trim().isEmpty()))
			return flag;
		// A where clause and at least one argument are required, so this helper can never delete
		// every row of a table; the result is the number of rows removed, or -1 for rejected
		// input.
		if (whereClause == null
				|| (whereClause != null && whereClause.trim().isEmpty()))
			return flag;
		if (whereArgs == null
				|| (whereArgs != null && whereArgs.length <= 0))
			return flag;

		CLLog.d(TAG, "DBType-:" + mDBType + " ; tableName-:" + tableName
				+ " ; whereClause-:" + whereClause + " ; whereArgs-:"
				+ whereArgs);

		MapleSQLiteUtil mSQLiteUtil = mSqLiteUtilMangager
				.getSQLiteUtilByType(mDBType);
		flag = mSQLiteUtil.getDatabase().delete(tableName, whereClause,
				whereArgs);

		return flag;
	}

	private int updateDataToDB(String tableName, ContentValues initialValues,
			String whereClause, String[] whereArgs, DBType mDBType) {
		int flag = -1;
		if (tableName == null
				|| (tableName != null && tableName.trim().isEmpty()))
			return flag;
		if (initialValues == null
				|| (initialValues != null && initialValues.size() <= 0))
			return flag;
		// Same guards as delete plus non-empty values; returns the rows changed, 0 when nothing
		// matches, -1 for rejected input.
		if (whereClause == null
				|| (whereClause != null && whereClause.trim().isEmpty()))
			return flag;
		if (whereArgs == null
				|| (whereArgs != null && whereArgs.length <= 0))
			return flag;

		CLLog.d(TAG, "DBType-:" + mDBType + " ; tableName-:" + tableName
				+ " ; values-:" + initialValues + " ; whereClause-:"
				+ whereClause + " ; whereArgs-:" + whereArgs);

		MapleSQLiteUtil mSQLiteUtil = mSqLiteUtilMangager
				.getSQLiteUtilByType(mDBType);
		flag = mSQLiteUtil.getDatabase().update(tableName, initialValues,
				whereClause, whereArgs);

		return flag;
	}

	private Cursor fetchCursorFromDB(String sql, String[] selectionArgs,
			OrderBy orderBy, DBType mDBType) {
		// Appends the ordering, for example Price_Desc turns "select * from t" into "select * from
		// t order by price desc"; null and None leave the SQL unchanged.
		if (orderBy != null && orderBy != OrderBy.None)
			sql += " order by " + orderBy.toString();
		// An empty argument array is passed as null, which rawQuery accepts for SQL with no
		// placeholders.
		if (selectionArgs != null && selectionArgs.length == 0)
			selectionArgs = null;
		CLLog.d(TAG, "DBType-:" + mDBType + " ; SQL-:" + sql);

		MapleSQLiteUtil mSQLiteUtil = mSqLiteUtilMangager
				.getSQLiteUtilByType(mDBType);
		return mSQLiteUtil.getDatabase().rawQuery(sql, selectionArgs);
	}

	/**
	 * Unlike the overloads without OrderBy, this one lets an SQLiteException reach the caller.
	 */
	private Cursor fetchCursorFromDB(String sql, OrderBy orderBy, DBType mDBType) {
		return fetchCursorFromDB(sql, new String[] {}, orderBy, mDBType);
	}

	private Cursor fetchCursorFromDB(String sql, String[] selectionArgs,
			DBType mDBType) {
		Cursor cursor = null;
		// An SQLiteException is printed and becomes a null cursor, which both fetch*FromCursor
		// helpers treat as no data.
		try {
			cursor = fetchCursorFromDB(sql, selectionArgs, null, mDBType);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return cursor;
	}

	private Cursor fetchCursorFromDB(String sql, DBType mDBType) {
		return fetchCursorFromDB(sql, new String[] {}, mDBType);
	}

	private <T> List<T> fetchListObjDataFromCursor(Class<T> o, Cursor cursor) {
		// just try to fetch field value from different DB type cursor
		// may throw some sql exception

		List<T> result = new ArrayList<T>();
		if (cursor != null) {
			try {
				// The DBO class needs a public initWithCursor(Cursor) and a no-argument
				// constructor reachable by newInstance; if a step fails, the list comes back empty
				// or holding only the rows read before the failure.
				Method initWithCursorMethod = o.getMethod("initWithCursor",
						Cursor.class);
				while (cursor.moveToNext()) {
					T obj = o.newInstance();
					initWithCursorMethod.invoke(obj, cursor);
					result.add(obj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed here on every path, so callers must not use it after this
				// call.
				cursor.close();
			}
		}
		return result;
	}

	private <T> T fetchObjDataFromCursor(Class<T> o, Cursor cursor) {
		T obj = null;
		if (cursor != null) {
			try {
				Method initWithCursorMethod = o.getMethod("initWithCursor",
						Cursor.class);
				// Only the first row is read; an empty result or a failure gives null.
				if (cursor.moveToNext()) {
					obj = o.newInstance();
					initWithCursorMethod.invoke(obj, cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return obj;
	}

	/**
	 * Product Missing Sales Data Report API
	 **/

	public int saveProductMissingDataReport(DBType mType,
			ProductMissingDataReportDBO productMissingDataReport) {
		// No id column is written, only the eight report fields; the result is the new row id or
		// -1.
		int flag = -1;
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("staff_id",
				productMissingDataReport.getStaffId());
		mContentValues.put("product_id",
				productMissingDataReport.getProductId());
		mContentValues.put("flight_number",
				productMissingDataReport.getFlightNumber());
		mContentValues.put("aircraft_type",
				productMissingDataReport.getAircraftType());
		mContentValues.put("arrival",
				productMissingDataReport.getArrival());
		mContentValues.put("reason_ids",
				productMissingDataReport.getReasonIds());
		mContentValues.put("other_reason",
				productMissingDataReport.getOtherReason());
		mContentValues.put("saving_time",
				productMissingDataReport.getSavingTime());
		flag = insertDataToDB(SQL.TABLES_APP[0], mContentValues, mType);
		return flag;
	}

	public int deleteProductMissingDataReport(DBType mType,
			ProductMissingDataReportDBO productMissingDataReport) {
		int flag = -1;
		// Deletes the row whose id equals the report's id; returns the rows deleted, 0 if none
		// matched.
		flag = deleteDataToDB(SQL.TABLES_APP[0], "id=?", new String[] {String.valueOf(productMissingDataReport.getId())}, mType);
		return flag;
	}
	
	public int updateProductMissingDataReport(DBType mType,
			ProductMissingDataReportDBO productMissingDataReport) {
		int flag = -1;
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("staff_id",
				productMissingDataReport.getStaffId());
		mContentValues.put("product_id",
				productMissingDataReport.getProductId());
		mContentValues.put("flight_number",
				productMissingDataReport.getFlightNumber());
		mContentValues.put("aircraft_type",
				productMissingDataReport.getAircraftType());
		mContentValues.put("arrival",
				productMissingDataReport.getArrival());
		mContentValues.put("reason_ids",
				productMissingDataReport.getReasonIds());
		mContentValues.put("other_reason",
				productMissingDataReport.getOtherReason());
		mContentValues.put("saving_time",
				productMissingDataReport.getSavingTime());
		// All eight fields are overwritten on the row whose id equals the report's id.
		flag = updateDataToDB(SQL.TABLES_APP[0], mContentValues, "id=?", new String[] {String.valueOf(productMissingDataReport.getId())}, mType);
		return flag;
	}
	
	public List<ProductMissingDataReportDBO> findProductMissingDataReport(
			DBType mType, String staffId) {
		// Returns every report for the given staff id; the list is empty when none match or the
		// query fails.
		Cursor mCursor = fetchCursorFromDB(SQL.SELECT_GET_PRODUCT_MISSING_SALES_DATA_REPORT_LIST, new String[] { staffId }, mType);
		List<ProductMissingDataReportDBO> mResponse = fetchListObjDataFromCursor(ProductMissingDataReportDBO.class, mCursor);
		return mResponse;
	}

	/**
	 * Timeout API
	 **/
	
	public SettingDBO findTimeoutValue(DBType mType) {
		// Reads only the content column of the setting row whose type is timeout; null when that
		// row is absent or reading fails.
		Cursor mCursor = fetchCursorFromDB(SQL.SELECT_GET_TIMEOUT_VALUE, mType);
		SettingDBO mResponse = fetchObjDataFromCursor(SettingDBO.class, mCursor);
		return mResponse;
	}
}
