/*
 * Converts a wish_list document into a WishListAO holding one Wish per wish element. The start of
 * wish_list creates the list, and each wish start creates a Wish. Text callbacks keyed by the
 * inherited mCurrentTag then set the product id, three names, the price and the image. Each wish
 * end appends the Wish, and the end of wish_list stores the list on the result that getResponse
 * returns.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.WishListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WishListParser extends MapleBaseParser<WishListAO> {

	private final static String TAG = WishListParser.class.getSimpleName();

	private static final String TAG_WISH_LIST = "wish_list";
	private static final String TAG_WISH = "wish";
	private static final String TAG_PRODUCT_ID = "product_id";
	private static final String TAG_EN_PROD_NAME = "en_prod_name";
	private static final String TAG_TC_PROD_NAME = "tc_prod_name";
	private static final String TAG_SC_PROD_NAME = "sc_prod_name";
	private static final String TAG_PRICE = "price";
	private static final String TAG_IMAGE = "image";


	/**
	 * Result created once per parser and filled in place; its list is set only when wish_list
	 * closes.
	 */
	private WishListAO WishListAO = new WishListAO();
	private List<WishListAO.Wish> wishList = null;
	/**
	 * Wish being filled; it is non-null only between a wish start tag and its end tag.
	 */
	private WishListAO.Wish wish = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals(TAG_WISH_LIST)) {
			wishList = new ArrayList<WishListAO.Wish>();
		}
		if (localName.equals(TAG_WISH)) {
			wish = new WishListAO.Wish();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws SAXException {

		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		// product_id is converted as an int and price as a float, while the names and image stay
		// strings.
		if (mCurrentTag.equals(TAG_PRODUCT_ID)) {
			wish.setProduct_id(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_PROD_NAME)) {
			wish.setEn_prod_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_PROD_NAME)) {
			wish.setTc_prod_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_PROD_NAME)) {
			wish.setSc_prod_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PRICE)) {
			wish.setPrice(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_IMAGE)) {
			wish.setImage(getStringValue(ch, start, length));
		}

	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName) throws SAXException {

		if (localName.equals(TAG_WISH_LIST)) {
			WishListAO.setWishList(wishList);
			// Cleared so the list stored on the result is no longer reachable through the working
			// field.
			wishList = null;
		}
		if (localName.equals(TAG_WISH)) {
			// wish must lie inside wish_list; outside that element wishList is null.
			wishList.add(wish);
			wish = null;
		}
	}

	@Override
	protected WishListAO getResponse() {
		return WishListAO;
	}

}
