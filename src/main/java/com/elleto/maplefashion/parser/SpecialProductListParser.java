/*
 * Builds a SpecialProductListAO from a product_list document, making one ProductAO per product
 * element. Each product gets names in three languages, a price, a thumbnail and seven flags.
 * onElementStart creates the list, the product and an empty thumbnail buffer. onCharacters writes
 * the text of the current tag (mCurrentTag from MapleBaseParser) into the open product.
 * onElementEnd stores the buffered thumbnail, appends each finished product and hands the list to
 * the result returned by getResponse. The thumbnail is the one field gathered across several calls
 * before it is set.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ProductAO;
import com.elleto.maplefashion.pojo.ao.SpecialProductListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SpecialProductListParser extends MapleBaseParser<SpecialProductListAO> {

	private final static String TAG = SpecialProductListParser.class.getSimpleName();

	private static final String TAG_PRODUCT_LIST = "product_list";
	private static final String TAG_PRODUCT = "product";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_PRICE = "price";
	private static final String TAG_THUMBNAIL = "thumbnail";
	private static final String TAG_CKBWEEK = "ckbWeek";
	private static final String TAG_CKBMONTH = "ckbMonth";
	private static final String TAG_CKBFEATURE = "ckbFeature";
	private static final String TAG_CKBPROMOTION = "ckbPromotion";
	private static final String TAG_CKBTOP = "ckbTop";
	private static final String TAG_CKBNEW = "ckbNew";
	private static final String TAG_CKBSEASONS = "ckbSeasons";

	/**
	 * Result object, created with the parser and filled in place when product_list closes.
	 */
	private SpecialProductListAO videoListAO = new SpecialProductListAO();
	private List<ProductAO> productList = null;
	/**
	 * Product being filled; it is non-null only between a product start tag and its end tag.
	 */
	private ProductAO product = null;
	/**
	 * Buffer for thumbnail text, reset at each thumbnail start so text from the previous product
	 * is not carried over.
	 */
	private String tempThumbnail = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals(TAG_PRODUCT_LIST)) {
			productList = new ArrayList<ProductAO>();
		}
		if (localName.equals(TAG_PRODUCT)) {
			product = new ProductAO();
		}
		if (localName.equals(TAG_THUMBNAIL)) {
			// Must start as "" rather than null, since the first += would otherwise put the text
			// "null" in front of the URL.
			tempThumbnail = "";
		}

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws SAXException {

		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		if (mCurrentTag.equals(TAG_ID)) {
			product.setId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_NAME)) {
			product.setEn_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_NAME)) {
			product.setTc_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_NAME)) {
			product.setSc_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PRICE)) {
			product.setPrice(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_THUMBNAIL)) {
			// SAX may split one element's text over several characters calls, so the chunks are
			// appended here and set on the product only at the end tag; for example "img/a" then
			// "b.jpg" gives "img/ab.jpg".
			tempThumbnail += getStringValue(ch, start, length);
		} else if (mCurrentTag.equals(TAG_CKBWEEK)) {
			// Only the exact lowercase text "true" sets a flag; "TRUE", "1" or an empty chunk all
			// give false, and the six flags below follow the same rule.
			if ("true".equals(getStringValue(ch, start, length))) {
				product.setCkbWeek(true);
			} else {
				product.setCkbWeek(false);
			}
		} else if (mCurrentTag.equals(TAG_CKBMONTH)) {
			if ("true".equals(getStringValue(ch, start, length))) {
				product.setCkbMonth(true);
			} else {
				product.setCkbMonth(false);
			}
		} else if (mCurrentTag.equals(TAG_CKBFEATURE)) {
			if ("true".equals(getStringValue(ch, start, length))) {
				product.setCkbFeature(true);
			} else {
				product.setCkbFeature(false);
			}
		} else if (mCurrentTag.equals(TAG_CKBPROMOTION)) {
			if ("true".equals(getStringValue(ch, start, length))) {
				product.setCkbPromotion(true);
			} else {
				product.setCkbPromotion(false);
			}
		} else if (mCurrentTag.equals(TAG_CKBTOP)) {
			if ("true".equals(getStringValue(ch, start, length))) {
				product.setCkbTop(true);
			} else {
				product.setCkbTop(false);
			}
		} else if (mCurrentTag.equals(TAG_CKBNEW)) {
			if ("true".equals(getStringValue(ch, start, length))) {
				product.setCkbNew(true);
			} else {
				product.setCkbNew(false);
			}
		} else if (mCurrentTag.equals(TAG_CKBSEASONS)) {
			if ("true".equals(getStringValue(ch, start, length))) {
				product.setCkbSeasons(true);
			} else {
				product.setCkbSeasons(false);
			}
		}

	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName) throws SAXException {

		if (localName.equals(TAG_PRODUCT_LIST)) {

			// The list is stored on the result only here, so the result has no product list until
			// product_list closes.
			videoListAO.setProductList(productList);
			productList = null;
		}
		if (localName.equals(TAG_PRODUCT)) {

			// product must be nested inside product_list, because productList exists only between
			// the start and end of that element.
			productList.add(product);
			product = null;
		}
		if (localName.equals(TAG_THUMBNAIL)) {

			// Runs at the thumbnail end tag, which comes before the product end tag clears
			// product, so the whole buffered URL lands on the still-open product.
			product.setThumbnail(tempThumbnail);
		}

	}

	@Override
	protected SpecialProductListAO getResponse() {
		return videoListAO;
	}

}
