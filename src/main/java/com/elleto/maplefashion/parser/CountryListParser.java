/*
 * Builds a CountryListAO from a country list XML reply through MapleBaseParser's SAX hooks. A
 * country_list tag opens a list, and each country tag opens a Country whose id and three names are
 * filled from leaf text. The end tags append each Country and finally attach the list to the AO
 * that getResponse returns.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.CountryListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CountryListParser extends MapleBaseParser<CountryListAO>{

	private static final String TAG = CountryListParser.class.getSimpleName();
	
	private static final String TAG_COUNTRY_LIST = "country_list";
	private static final String TAG_COUNTRY = "country";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_COUNTRY = "en_country";
	private static final String TAG_TC_COUNTRY = "tc_country";
	private static final String TAG_SC_COUNTRY = "sc_country";
	
	/**
	 * Created with the parser, so a reply lacking country_list yields an AO whose list was never
	 * set.
	 */
	private CountryListAO countryListAO = new CountryListAO();
	private List<CountryListAO.Country> countryList = null;
	private CountryListAO.Country country = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_COUNTRY_LIST)) {
			countryList = new ArrayList<CountryListAO.Country>();
		}
		if (localName.equals(TAG_COUNTRY)) {
			country = new CountryListAO.Country();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
		
		if(mCurrentTag.equals(TAG_ID)){
			// A non-numeric id such as "abc" is stored as 0 by getIntValue.
			country.setId(getIntValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_EN_COUNTRY)){
			country.setEn_country(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SC_COUNTRY)){
			country.setSc_country(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TC_COUNTRY)){
			country.setTc_country(getStringValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(TAG_COUNTRY_LIST)) {
			// The list reaches the AO only at the closing tag, with every Country already
			// appended.
			countryListAO.setCountryList(countryList);
			countryList = null;
		}
		if (localName.equals(TAG_COUNTRY)) {
			// Each Country is appended only at its closing tag, after onCharacters has written all
			// its leaf text into it.
			countryList.add(country);
			country = null;
		}
	}

	@Override
	protected CountryListAO getResponse() {
		// parse sets status and msg on this same object after the document is read.
		return countryListAO;
	}
	
}
