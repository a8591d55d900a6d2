/*
 * Reads typed values out of an Android Cursor row by column name, and picks one of three language
 * variants of a text. Every typed reader calls getStringByColumnName, trims the text, then parses
 * it. Each falls back to a default (0, false or null) when the column is missing, when
 * MapleUtil.isNull rejects the text, or when parsing fails. The language comes from the shared
 * static Constants.Language.CurrentLanguage, so changing it changes what every object returns on
 * its next call.
 */
package com.elleto.maplefashion.pojo;

import android.database.Cursor;

import com.gt.cl.util.CLDateUtil;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.util.MapleUtil;

import java.io.Serializable;
import java.util.Date;

public abstract class BasePO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String getStringByColumnName(Cursor cursor, String columnName){
		String columnStr = null;
		// getColumnIndex gives -1 for a column the cursor lacks; the result then stays null rather
		// than getString being called with a bad index.
		int columnIndex = cursor.getColumnIndex(columnName);
		if (columnIndex != -1) {
			columnStr = cursor.getString(columnIndex);
		}
		return columnStr;
	}
	
	protected Integer getIntegerByColumnName(Cursor cursor, String columnName) {
		// Returns 0, not null, for a missing, empty or unparseable value. For example, " 42 "
		// trims to 42, while "4.5" fails parseInt, prints a stack trace and leaves 0.
		Integer value = 0;
		String valueStr = this.getStringByColumnName(cursor, columnName);
		if (!MapleUtil.isNull(valueStr)) {
			valueStr = valueStr.trim();
			try {
				value = Integer.parseInt(valueStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	protected float getFloatByColumnName(Cursor cursor, String columnName) {
		float value = 0;
		String valueStr = this.getStringByColumnName(cursor, columnName);
		if (!MapleUtil.isNull(valueStr)) {
			valueStr = valueStr.trim();
			try {
				value = Float.parseFloat(valueStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	protected long getLongByColumnName(Cursor cursor, String columnName) {
		long value = 0;
		String valueStr = this.getStringByColumnName(cursor, columnName);
		if (!MapleUtil.isNull(valueStr)) {
			valueStr = valueStr.trim();
			try {
				value = Long.parseLong(valueStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	protected Double getDoubleByColumnName(Cursor cursor, String columnName) {
		Double value = 0.00;
		String valueStr = this.getStringByColumnName(cursor, columnName);
		if (!MapleUtil.isNull(valueStr)) {
			valueStr = valueStr.trim();
			try {
				value = Double.parseDouble(valueStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	protected boolean getBooleanByColumnName(Cursor cursor, String columnName) {
		boolean value = false;
		String valueStr = this.getStringByColumnName(cursor, columnName);
		if (!MapleUtil.isNull(valueStr)) {
			valueStr = valueStr.trim();
			// Matching ignores case after the trim, so "yes" or " t " give true. Anything else,
			// such as "0" or "N", gives false, as does a missing column.
			if(valueStr.equalsIgnoreCase("1") 
					|| valueStr.equalsIgnoreCase("Y")
					|| valueStr.equalsIgnoreCase("YES")
					|| valueStr.equalsIgnoreCase("TRUE")
					|| valueStr.equalsIgnoreCase("T")){
				value = true;
			}else{
				value = false;
			}
		}
		return value;
	}

	protected Date getDateByColumnName(Cursor cursor, String columnName, String dateFormat){
		// A missing column returns null without ever calling CLDateUtil.
		Date value = null;
		String valueStr = this.getStringByColumnName(cursor, columnName);
		if (!MapleUtil.isNull(valueStr)) {
			valueStr = valueStr.trim();
			value = CLDateUtil.formatDate(valueStr, dateFormat);
		}
		return value;
	}
	
	public Constants.Language getLanguage(){
		return Constants.Language.CurrentLanguage;
	}

	protected String getStringInLanguage(String en, String tc, String sc){
		String string;
		// Any language other than English or traditional Chinese, null included, falls through to
		// the simplified Chinese text.
		if(this.getLanguage() == Constants.Language.English){
			string = en;
		}else if(this.getLanguage() == Constants.Language.TranditionalChinese){
			string = tc;
		}else{
			string = sc;
		}
		return string;
	}
}
