/*
 * Reads a discount list XML reply into a DiscountListAO via MapleBaseParser's SAX hooks. A
 * discount_list tag opens a list and each discount tag opens a Discount. The id, min_price,
 * max_price and percentage leaves are parsed as numbers onto the open Discount. The closing tags
 * append it and then attach the list to the AO that getResponse returns.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.DiscountListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DiscountListParser extends MapleBaseParser<DiscountListAO>{

	private static final String TAG = DiscountListParser.class.getSimpleName();
	
	private static final String TAG_DISCOUNT_LIST = "discount_list";
	private static final String TAG_DISCOUNT = "discount";
	private static final String TAG_ID = "id";
	private static final String TAG_MIN_PRICE = "min_price";
	private static final String TAG_MAX_PRICE = "max_price";
	private static final String TAG_PERCENTAGE = "percentage";
	
	/**
	 * Created once per parser, so a reply without discount_list leaves this AO with no list set.
	 */
	private DiscountListAO DiscountListAO = new DiscountListAO();
	private List<DiscountListAO.Discount> DiscountList = null;
	private DiscountListAO.Discount discount = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_DISCOUNT_LIST)) {
			DiscountList = new ArrayList<DiscountListAO.Discount>();
		}
		if (localName.equals(TAG_DISCOUNT)) {
			discount = new DiscountListAO.Discount();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
		if (mCurrentTag.equals(TAG_ID)) {
			discount.setId(getIntValue(ch, start, length));
		}else if (mCurrentTag.equals(TAG_MIN_PRICE)) {
			// Prices and percentage go through getFloatValue, so "15.5" becomes 15.5f and text
			// that is not a number becomes 0.
			discount.setMin_price(getFloatValue(ch, start, length));
		}else if (mCurrentTag.equals(TAG_MAX_PRICE)) {
			discount.setMax_price(getFloatValue(ch, start, length));
		}else if (mCurrentTag.equals(TAG_PERCENTAGE)) {
			discount.setPercentage(getFloatValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(TAG_DISCOUNT_LIST)) {
			DiscountListAO.setDiscountList(DiscountList);
			DiscountList = null;
		}
		if (localName.equals(TAG_DISCOUNT)) {
			// Needs the enclosing discount_list to have created DiscountList. The Discount is
			// added only once all its leaves are read.
			DiscountList.add(discount);
			discount = null;
		}
	}


	@Override
	protected DiscountListAO getResponse() {
		
		// Returns the same AO on each call; parse stamps status and msg on it after the document
		// ends.
		return DiscountListAO;
	}

}
