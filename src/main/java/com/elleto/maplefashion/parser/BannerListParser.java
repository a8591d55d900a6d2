/*
 * Reads a banner list into a BannerListAO. A banner_list start creates the list, a banner start
 * creates a Banner, text callbacks fill the current Banner's fields by tag name, a banner end
 * appends it, and the banner_list end hands the list to the result. Each step uses objects made by
 * the earlier start events, so the order of events matters.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.BannerListAO;
import com.elleto.maplefashion.pojo.ao.BannerListAO.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BannerListParser extends MapleBaseParser<BannerListAO>{

	private static final String TAG = BannerListParser.class.getSimpleName();
	/**
	 * Result returned by getResponse; it receives the list when banner_list closes.
	 */
	private BannerListAO bannerListAO = new BannerListAO();
	// tag
	private static final String TAG_BANNER_LIST = "banner_list";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_SUPPORT = "support";
	private static final String TAG_TYPE = "type";
	private static final String TAG_IMAGE = "image";
	private static final String TAG_BANNER = "banner";

	/**
	 * List and banner in progress; both are cleared after being handed on, so the next element
	 * starts with a new object.
	 */
	private List<Banner> bannerList = null;
	private Banner banner = null;
	
	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals(TAG_BANNER_LIST)){
			bannerList = new ArrayList<Banner>();
		}
		if(localName.equals(TAG_BANNER)){
			banner = new Banner();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: "+mCurrentTag);
		// Every branch writes to banner, so these tags are expected only inside a banner element.
		if(mCurrentTag.equals(TAG_EN_NAME)){
			banner.setEn_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TC_NAME)){
			banner.setTc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SC_NAME)){
			banner.setSc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SUPPORT)){
			banner.setSupport(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TYPE)){
			banner.setType(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_IMAGE)){
			banner.setImage(getStringValue(ch, start, length));
		}
		
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		// The list is passed on as it is, so a banner_list with no banners gives an empty list
		// rather than none.
		if(localName.equals(TAG_BANNER_LIST)){
			bannerListAO.setBannerList(bannerList);
			bannerList = null;
		}
		if(localName.equals(TAG_BANNER)){
			// Appending and then clearing the holder adds each banner to the list once.
			bannerList.add(banner);
			banner = null;
		}
		
	}

	@Override
	protected BannerListAO getResponse() {
		return bannerListAO;
	}

}
