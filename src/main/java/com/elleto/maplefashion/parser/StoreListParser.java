/*
 * Reads a store_list document into a StoreListAO, creating a Store for each store element and
 * appending it to the list when the element closes. Names, addresses and street names come in en,
 * sc and tc variants. Each is set directly from a text callback, chosen by the base class's
 * mCurrentTag. Longitude and latitude are instead collected as text in strLongitude and
 * strLatitude, which onElementStart resets and onElementEnd parses into doubles. The coordinates
 * are final only after each coordinate element closes, and getResponse returns the object filled
 * when store_list ends.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.StoreListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class StoreListParser extends MapleBaseParser<StoreListAO> {

	private final static String TAG = StoreListParser.class.getSimpleName();

	private static final String TAG_STORE_LIST = "store_list";
	private static final String TAG_STORE = "store";
	private static final String TAG_ID = "id";
	private static final String TAG_DISTRICT = "district";
	private static final String TAG_EN_STORE_NAME = "en_store_name";
	private static final String TAG_SC_STORE_NAME = "sc_store_name";
	private static final String TAG_TC_STORE_NAME = "tc_store_name";
	private static final String TAG_EN_ADDRESS_NAME = "en_address_name";
	private static final String TAG_SC_ADDRESS_NAME = "sc_address_name";
	private static final String TAG_TC_ADDRESS_NAME = "tc_address_name";
	private static final String TAG_EN_STREET_NAME = "en_street_name";
	private static final String TAG_SC_STREET_NAME = "sc_street_name";
	private static final String TAG_TC_STREET_NAME = "tc_street_name";
	private static final String TAG_LONGITUDE = "longitude";
	private static final String TAG_LATITUDE = "latitude";
	private static final String TAG_STORE_PHONE = "store_phone";
	private static final String TAG_OFFICE_HOURS = "office_hours";
	private static final String TAG_PICKUP = "pickup";

	/**
	 * Result object, created once with the parser; its store list is set when store_list closes.
	 */
	private StoreListAO StoreListAO = new StoreListAO();
	private List<StoreListAO.Store> StoreList = null;
	/**
	 * Store being filled; it is non-null only between a store start tag and its end tag.
	 */
	private StoreListAO.Store Store = null;
	/**
	 * Text buffers for the two coordinates, filled between the matching start tag and its end tag.
	 */
	private String strLongitude;
	private String strLatitude;

	@Override
	protected void onElementStart(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals(TAG_STORE_LIST)) {
			StoreList = new ArrayList<StoreListAO.Store>();
		}
		if (localName.equals(TAG_STORE)) {
			Store = new StoreListAO.Store();
		}

		if (localName.equals(TAG_LONGITUDE)) {
			// Reset to "" so the += below starts from nothing; left null, the joined text would
			// begin with "null" and Double.parseDouble would throw.
			strLongitude = "";
		}
		if (localName.equals(TAG_LATITUDE)) {
			strLatitude = "";
		}

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws SAXException {

		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		if (mCurrentTag.equals(TAG_ID)) {
			Store.setId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_DISTRICT)) {
			Store.setDistrict(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_STORE_NAME)) {
			Store.setEn_store_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_STORE_NAME)) {
			Store.setSc_store_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_STORE_NAME)) {
			Store.setTc_store_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_ADDRESS_NAME)) {
			Store.setEn_address_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_ADDRESS_NAME)) {
			Store.setSc_address_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_ADDRESS_NAME)) {
			Store.setTc_address_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_STREET_NAME)) {
			Store.setEn_street_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_STREET_NAME)) {
			Store.setSc_street_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_STREET_NAME)) {
			Store.setTc_street_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_LONGITUDE)) {
			// getStringValue is called here with an extra true argument, unlike the plain fields;
			// the chunk is appended so a value split across calls, such as "114." then "17", ends
			// up as "114.17".
			strLongitude += getStringValue(ch, start, length, true);
			
			// This value from the single chunk is replaced at the longitude end tag by the value
			// parsed from the full buffer.
			Store.setLongitude(getDoubleValue(ch, start, length));
			
		} else if (mCurrentTag.equals(TAG_LATITUDE)) {
			// Latitude is only buffered here; it reaches the Store at the latitude end tag.
			strLatitude += getStringValue(ch, start, length, true);
		} else if (mCurrentTag.equals(TAG_STORE_PHONE)) {
			Store.setStore_phone(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_OFFICE_HOURS)) {
			Store.setOffice_hours(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PICKUP)) {
			Store.setPickup(getStringValue(ch, start, length));
		}

	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName) throws SAXException {

		if (localName.equals(TAG_STORE_LIST)) {
			StoreListAO.setStoreList(StoreList);
			StoreList = null;
		}

		if (localName.equals(TAG_STORE)) {
			// store must lie inside store_list, because StoreList is non-null only between those
			// two tags.
			StoreList.add(Store);
			Store = null;
		}

		// coordinates may arrive in several character chunks, so they are parsed once the element is complete
		if (localName.equals(TAG_LONGITUDE)) {
			// Double.parseDouble throws NumberFormatException if the buffered text is empty or not
			// numeric, and the exception leaves this callback; the coordinate end tags come before
			// the store end tag clears Store.
			Store.setLongitude(Double.parseDouble(strLongitude));
		}
		if (localName.equals(TAG_LATITUDE)) {
			Store.setLatitude(Double.parseDouble(strLatitude));
		}

	}

	@Override
	protected StoreListAO getResponse() {
		return StoreListAO;
	}

}
