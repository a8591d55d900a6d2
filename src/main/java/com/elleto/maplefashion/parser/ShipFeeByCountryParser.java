/*
 * Turns a ship_fee_list XML response into a ShipFeeByCountryAO holding ShipFee entries, each with
 * city names in three languages, a postal code and two prices. The ship_fee_list start tag opens a
 * list, and each ship_fee start creates an entry. Text is routed by the inherited mCurrentTag into
 * the open entry. Each ship_fee end appends the entry, and the list is stored in the result when
 * ship_fee_list closes.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ShipFeeByCountryAO;
import com.elleto.maplefashion.pojo.ao.ShipFeeByCountryAO.ShipFee;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShipFeeByCountryParser extends
		MapleBaseParser<ShipFeeByCountryAO> {

	private static final String TAG = ShipFeeByCountryParser.class
			.getSimpleName();

	private static final String TAG_SHIP_FEE_LIST = "ship_fee_list";
	private static final String TAG_SHIP_FEE = "ship_fee";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_CITY = "en_city";
	private static final String TAG_SC_CITY = "sc_city";
	private static final String TAG_TC_CITY = "tc_city";
	private static final String TAG_POSTAL_CODE = "postal_code";
	private static final String TAG_STANDARD_PRICE = "standard_price";
	private static final String TAG_FAST_PRICE = "fast_price";

	/**
	 * Result returned by getResponse; the field shares its type's name, so ShipFeeByCountryAO in
	 * expressions here means this instance.
	 */
	private ShipFeeByCountryAO ShipFeeByCountryAO;
	private List<ShipFee> shipFeeList;
	/**
	 * Entry being filled; null outside a ship_fee element, so field tags must sit inside one.
	 */
	private ShipFee shipFee;

	public ShipFeeByCountryParser() {
		ShipFeeByCountryAO = new ShipFeeByCountryAO();
		shipFeeList = null;
		shipFee = null;
	}

	@Override
	protected void onElementStart(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_SHIP_FEE_LIST)) {
			shipFeeList = new ArrayList<ShipFee>();

		}
		if (localName.equals(TAG_SHIP_FEE)) {
			shipFee = new ShipFee();
		}

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
		if (mCurrentTag.equals(TAG_ID)) {
			shipFee.setId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_CITY)) {
			shipFee.setEn_city(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_CITY)) {
			shipFee.setSc_city(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_CITY)) {
			shipFee.setTc_city(getStringValue(ch, start, length));

		} else if (mCurrentTag.equals(TAG_POSTAL_CODE)) {
			shipFee.setPostal_code(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_STANDARD_PRICE)) {
			// Prices are parsed as floats here, while ShipFeeListParser keeps the same tags as
			// text.
			shipFee.setStandard_price(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_FAST_PRICE)) {
			shipFee.setFast_price(getFloatValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(TAG_SHIP_FEE_LIST)) {
			ShipFeeByCountryAO.setShipFeeList(shipFeeList);
			shipFeeList = null;
		}
		if (localName.equals(TAG_SHIP_FEE)) {
			// ship_fee must be nested in ship_fee_list, since shipFeeList is still null otherwise.
			shipFeeList.add(shipFee);
			shipFee = null;
		}
	}

	@Override
	protected ShipFeeByCountryAO getResponse() {

		return ShipFeeByCountryAO;
	}

}
