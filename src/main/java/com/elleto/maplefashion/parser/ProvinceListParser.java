/*
 * Builds a ProvinceListAO from an XML province list, using the callbacks inherited from
 * MapleBaseParser. onElementStart opens a new list at province_list and a new Province at each
 * province tag. onCharacters fills the open Province according to the inherited mCurrentTag.
 * onElementEnd appends each finished Province and hands the list to the result when province_list
 * closes. getResponse returns the ProvinceListAO created in the constructor, so it holds the list
 * only after the closing province_list tag has been handled.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ProvinceListAO;
import com.elleto.maplefashion.pojo.ao.ProvinceListAO.Province;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProvinceListParser extends MapleBaseParser<ProvinceListAO> {
	private static final String TAG = ProvinceListParser.class.getSimpleName();
	private static final String TAG_PROVINCE_LIST = "province_list";
	private static final String TAG_PROVINCE = "province";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_PROVINCE = "en_province";
	private static final String TAG_SC_PROVINCE = "sc_province";
	private static final String TAG_TC_PROVINCE = "tc_province";
	private static final String TAG_POSTAL_CODE = "postal_code";
	private static final String TAG_STANDARD_PRICE = "standard_price";
	private static final String TAG_FAST_PRICE = "fast_price";


	private ProvinceListAO provinceListAO;
	/**
	 * List being filled between the opening and closing province_list tags; it is null before the
	 * first one and again after the list is stored.
	 */
	private List<Province> provinceList;
	/**
	 * Province currently being filled; null outside a province element, so tags such as id or
	 * en_province must appear inside province.
	 */
	private Province province;

	public ProvinceListParser() {
		provinceListAO = new ProvinceListAO();
		provinceList = null;
		province = null;
	}

	@Override
	protected void onElementStart(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_PROVINCE_LIST)) {
			provinceList = new ArrayList<Province>();
		}
		if (localName.equals(TAG_PROVINCE)) {
			province = new Province();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
		// Only id is converted to a number; postal code and both prices are kept as text, unlike
		// ShipFeeByCountryParser, which parses prices to floats.
		if (mCurrentTag.equals(TAG_ID)) {
			province.setId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_PROVINCE)) {
			province.setEn_province(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_PROVINCE)) {
			province.setSc_province(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_PROVINCE)) {
			province.setTc_province(getStringValue(ch, start, length));

		} else if (mCurrentTag.equals(TAG_POSTAL_CODE)) {
			province.setPostal_code(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_STANDARD_PRICE)) {
			province.setStandard_price(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_FAST_PRICE)) {
			province.setFast_price(getStringValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(TAG_PROVINCE_LIST)) {
			provinceListAO.setProvinceList(provinceList);
			provinceList = null;
		}
		if (localName.equals(TAG_PROVINCE)) {
			// province must be nested in province_list, since provinceList is still null
			// otherwise.
			provinceList.add(province);
			province = null;
		}
	}

	@Override
	protected ProvinceListAO getResponse() {
		return provinceListAO;
	}

}
