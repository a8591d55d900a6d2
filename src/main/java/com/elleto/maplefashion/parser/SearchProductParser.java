/*
 * Builds a SearchProductAO holding a list of ProductAO entries from a product_list XML response.
 * Start callbacks open the list, a new product and an empty thumbnail buffer. Character callbacks
 * route text by the inherited mCurrentTag into the open product, turning id into an int, price
 * into a float and each ckb tag into a boolean. End callbacks attach the thumbnail, append the
 * finished product and, when the list closes, store it in the result returned by getResponse.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ProductAO;
import com.elleto.maplefashion.pojo.ao.SearchProductAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SearchProductParser extends MapleBaseParser<SearchProductAO> {
	private static final String TAG = SearchProductParser.class.getSimpleName();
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
	 * Result returned by getResponse; because the field has the same name as its type,
	 * SearchProductAO in expressions within this class refers to this instance.
	 */
	private SearchProductAO SearchProductAO;
	private List<ProductAO> productList;
	private ProductAO product;
	/**
	 * Collects thumbnail text across several character callbacks, since a SAX parser may split one
	 * element's text into chunks; reset to an empty string at each thumbnail start.
	 */
	private String tempThumbnail;

	public SearchProductParser() {
		SearchProductAO = new SearchProductAO();
		productList = null;
		product = null;
		tempThumbnail = null;
	}

	@Override
	protected void onElementStart(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_PRODUCT_LIST)) {
			productList = new ArrayList<ProductAO>();
		}
		if (localName.equals(TAG_PRODUCT)) {
			product = new ProductAO();
		}
		if (localName.equals(TAG_THUMBNAIL)) {
			tempThumbnail = "";
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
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
			// Appending keeps every chunk, e.g. chunks "img/a" and "b.jpg" give "img/ab.jpg",
			// which is copied into the product at the thumbnail end tag.
			tempThumbnail += getStringValue(ch, start, length);
		} else if (mCurrentTag.equals(TAG_CKBWEEK)) {
			// Only the exact text "true" sets the flag; "false", "1", "TRUE" or any other text
			// sets it to false, and each ckb tag below follows the same rule.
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
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(TAG_PRODUCT_LIST)) {
			SearchProductAO.setProductList(productList);
			productList = null;
		}
		if (localName.equals(TAG_PRODUCT)) {
			// product must be nested in product_list, otherwise productList is still null here and
			// the add throws.
			productList.add(product);
			product = null;
		}

		// thumbnail closes before its enclosing product, so product is still set when this runs; a
		// thumbnail outside product would reach a null product.
		if (localName.equals(TAG_THUMBNAIL)) {
			product.setThumbnail(tempThumbnail);
		}
	}

	@Override
	protected SearchProductAO getResponse() {
		return SearchProductAO;
	}
	

}
