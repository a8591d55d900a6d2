/*
 * Reads a brand list into a BrandListAO. A brand_list start creates the list and a brand start
 * creates a Brand. Text callbacks fill the current Brand by tag name, converting id to an integer,
 * and the end events append each brand and then hand the list to the result.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.BrandListAO;
import com.elleto.maplefashion.pojo.ao.BrandListAO.Brand;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BrandListParser extends MapleBaseParser<BrandListAO>{

	private static final String TAG = BrandListParser.class.getSimpleName();
	/**
	 * Result returned by getResponse. The field shares its type's name, so BrandListAO used as a
	 * value below means this instance.
	 */
	private BrandListAO BrandListAO = new BrandListAO();
	// tag
	private static final String TAG_BRAND_LIST = "brand_list";
	private static final String TAG_BRAND = "brand";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_SHORT_NAME = "short_name";
	private static final String TAG_IMAGE = "image";

	private List<Brand> BrandList = null;
	/**
	 * Current brand; used as a value, Brand means this field, while new Brand() still names the
	 * class.
	 */
	private Brand Brand = null;
	
	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals(TAG_BRAND_LIST)){
			BrandList = new ArrayList<Brand>();
		}
		if(localName.equals(TAG_BRAND)){
			Brand = new Brand();
		}
		
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: "+mCurrentTag);
		// id is parsed as an integer; the other tags keep their text.
		if(mCurrentTag.equals(TAG_ID)){
			Brand.setId(getIntValue(ch, start, length));
		}
		else if(mCurrentTag.equals(TAG_EN_NAME)){
			Brand.setEn_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SC_NAME)){
			Brand.setSc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TC_NAME)){
			Brand.setTc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SHORT_NAME)){
			Brand.setShort_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_IMAGE)){
			Brand.setImage(getStringValue(ch, start, length));
		}
		
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals(TAG_BRAND_LIST)){
			// The finished list goes to the result, and the holder is cleared so a later
			// brand_list starts over.
			BrandListAO.setBrandList(BrandList);
			BrandList = null;
		}
		if(localName.equals(TAG_BRAND)){
			// Each closed brand is added once and the holder cleared for the next brand.
			BrandList.add(Brand);
			Brand = null;
		}
		
	}

	@Override
	protected BrandListAO getResponse() {
		return BrandListAO;
	}

}
