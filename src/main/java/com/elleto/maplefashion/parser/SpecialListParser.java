/*
 * Turns an XML stream with a special_list root into a SpecialListAO through the SAX callbacks of
 * MapleBaseParser. onElementStart opens a new list or a new Special. onCharacters fills the open
 * Special from the text of the element named by the inherited mCurrentTag. onElementEnd appends
 * each finished Special and finally hands the list to the result, which callers read through
 * getResponse once parsing ends.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.SpecialListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SpecialListParser extends MapleBaseParser<SpecialListAO> {

	private final static String TAG = SpecialListParser.class.getSimpleName();

	private static final String TAG_SPECIAL_LIST = "special_list";
	private static final String TAG_SPECIAL = "special";
	private static final String TAG_ID = "id";
	private static final String TAG_PRODUCTID = "productId";
	private static final String TAG_BARCODE = "barCode";
	private static final String TAG_TYPE = "type";
	private static final String TAG_PRICE = "price";

	/**
	 * Created once with the parser and never replaced, so getResponse returns this same object
	 * each time and a second parse with the same instance writes into it again.
	 */
	private SpecialListAO SpecialListAO = new SpecialListAO();
	private List<SpecialListAO.Special> SpecialList = null;
	/**
	 * The Special being filled; it is non-null only between a special start tag and its end tag,
	 * so field elements must be nested inside special.
	 */
	private SpecialListAO.Special Special = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals(TAG_SPECIAL_LIST)) {
			SpecialList = new ArrayList<SpecialListAO.Special>();
		}
		if (localName.equals(TAG_SPECIAL)) {
			Special = new SpecialListAO.Special();
		}

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws SAXException {

		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		// Each branch converts the text chunk with a base-class helper: id and productId as int,
		// barCode and type as strings, price as float.
		if (mCurrentTag.equals(TAG_ID)) {
			Special.setId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PRODUCTID)) {
			Special.setProductId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_BARCODE)) {
			Special.setBarCode(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TYPE)) {
			Special.setType(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PRICE)) {
			Special.setPrice(getFloatValue(ch, start, length));
		}

	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName) throws SAXException {

		if (localName.equals(TAG_SPECIAL_LIST)) {
			SpecialListAO.setSpecialList(SpecialList);
			// Once handed to the result, the working reference is cleared, so the stored list is
			// no longer reachable through this field.
			SpecialList = null;
		}
		if (localName.equals(TAG_SPECIAL)) {
			// Requires special to sit inside special_list, because SpecialList is created only
			// when special_list opens and is null again after it closes.
			SpecialList.add(Special);
			Special = null;
		}


	}

	@Override
	protected SpecialListAO getResponse() {
		return SpecialListAO;
	}

}
