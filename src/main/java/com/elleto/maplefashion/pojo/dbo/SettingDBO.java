package com.elleto.maplefashion.pojo.dbo;

import android.database.Cursor;

import com.elleto.maplefashion.pojo.BasePO;

/**
 * A row of the setting table; only its content column is queried. DBManager builds it by
 * reflection through the no-arg constructor and initWithCursor.
 */
public class SettingDBO extends BasePO {

	private static final long serialVersionUID = 1L;

	private String content;

	public void initWithCursor(Cursor cursor) {
		content = getStringByColumnName(cursor, "content");
	}

	public String getContent() {
		return content;
	}
}
