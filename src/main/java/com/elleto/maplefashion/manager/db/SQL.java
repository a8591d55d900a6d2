/*
 * Table names and SQL text run by DBManager; ? placeholders are filled from rawQuery arguments.
 */
package com.elleto.maplefashion.manager.db;

public class SQL {
	
	/**
	 * Counts sqlite_master entries of type table, giving the number of tables.
	 */
	public static final String SELECT_ALL_TABLE_COUNT = "select count(*) as c from Sqlite_master where type = 'table'";

	public static final String[] TABLES_GENERAL = { "content_selection", "country_flight_number_mapping", "setting", "version" };
	/**
	 * DBManager uses index 0 for every report insert, update and delete.
	 */
	public static final String[] TABLES_APP = {"product_missing_data_report"};
	
	/** product missing sales data **/
	public static final String SELECT_GET_PRODUCT_MISSING_SALES_DATA_REPORT_LIST = "select * from "
			+ "product_missing_data_report"
			+ " where staff_id = ?";

	/** timeout **/
	public static final String SELECT_GET_TIMEOUT_VALUE = "select content from "
			+ "setting"
			+ " where type = 'timeout'";
}
