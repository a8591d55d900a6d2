/*
 * Maps one product_missing_data_report row to read-only fields: initWithCursor copies each column
 * by name through BasePO's helpers, and lombok adds getters only.
 */
package com.elleto.maplefashion.pojo.dbo;

import android.database.Cursor;

import com.elleto.maplefashion.pojo.BasePO;

import lombok.Getter;

/**
 * A row of the product_missing_data_report table. DBManager builds it by reflection through the
 * no-arg constructor and initWithCursor.
 */
@Getter
public class ProductMissingDataReportDBO extends BasePO {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String staffId;
	private String productId;
	private String flightNumber;
	private String aircraftType;
	private String arrival;
	private String reasonIds;
	private String otherReason;
	private String savingTime;

	/**
	 * Reads the cursor's current row, so the caller must first move it onto a row; id is read as
	 * an Integer and every other column, saving_time included, as text.
	 */
	public void initWithCursor(Cursor cursor) {
		id = getIntegerByColumnName(cursor, "id");
		staffId = getStringByColumnName(cursor, "staff_id");
		productId = getStringByColumnName(cursor, "product_id");
		flightNumber = getStringByColumnName(cursor, "flight_number");
		aircraftType = getStringByColumnName(cursor, "aircraft_type");
		arrival = getStringByColumnName(cursor, "arrival");
		reasonIds = getStringByColumnName(cursor, "reason_ids");
		otherReason = getStringByColumnName(cursor, "other_reason");
		savingTime = getStringByColumnName(cursor, "saving_time");
	}
}
