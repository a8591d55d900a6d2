/*
 * Turns a ship_fee_list XML response into a ShipFeeListAO made of ShipFee entries with an id, city
 * names in three languages, a postal code and standard and fast prices. A new list is opened at
 * ship_fee_list and a new entry at each ship_fee. Text is routed by the inherited mCurrentTag into
 * the open entry. Finished entries are appended at their end tag, and the list goes into the
 * result when ship_fee_list closes.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ShipFeeListAO;
import com.elleto.maplefashion.pojo.ao.ShipFeeListAO.ShipFee;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShipFeeListParser extends MapleBaseParser<ShipFeeListAO> {
	private static final String TAG = ShipFeeListParser.class.getSimpleName();
	private static final String TAG_SHIP_FEE_LIST = "ship_fee_list";
	private static final String TAG_SHIP_FEE = "ship_fee";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_CITY = "en_city";
	private static final String TAG_SC_CITY = "sc_city";
	private static final String TAG_TC_CITY = "tc_city";
	private static final String TAG_POSTAL_CODE = "postal_code";
	private static final String TAG_STANDARD_PRICE = "standard_price";
	private static final String TAG_FAST_PRICE = "fast_price";
	private ShipFeeListAO shipFeeListAO;
	/**
	 * List being built between the ship_fee_list start and end tags; null outside that span.
	 */
	private List<ShipFee> shipFeeList;
	/**
	 * Entry being filled; null outside a ship_fee element, so id, city, postal code and price tags
	 * must be nested in one.
	 */
	private ShipFee shipFee;

	public ShipFeeListParser() {
		shipFeeListAO = new ShipFeeListAO();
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
			// Both prices keep their text form with no number parsing, unlike
			// ShipFeeByCountryParser.
			shipFee.setStandard_price(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_FAST_PRICE)) {
			shipFee.setFast_price(getStringValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(TAG_SHIP_FEE_LIST)) {
			shipFeeListAO.setShipFeeList(shipFeeList);
			shipFeeList = null;
		}
		if (localName.equals(TAG_SHIP_FEE)) {
			// Requires ship_fee inside ship_fee_list; otherwise shipFeeList is null here.
			shipFeeList.add(shipFee);
			shipFee = null;
		}

	}

	@Override
	protected ShipFeeListAO getResponse() {
		return shipFeeListAO;
	}

}
