/*
 * Reads a flat response holding total and amount into one UpdateShopCarAO, setting each value from
 * the text callback for its tag; nothing nested is opened or closed, so the start and end
 * callbacks do nothing.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.UpdateShopCarAO;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UpdateShopCarParser extends MapleBaseParser<UpdateShopCarAO> {

	private final static String TAG = UpdateShopCarParser.class.getSimpleName();

	private static final String TAG_TOTAL = "total";
	private static final String TAG_AMOUNT = "amount";

	private UpdateShopCarAO updateShopCarAO = new UpdateShopCarAO();

	@Override
	protected void onElementStart(String uri, String localName, String qName, Attributes attributes) throws SAXException {

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws SAXException {

		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		// total is converted as a float and amount as an int; if a tag appears twice, the later
		// text replaces the earlier one.
		if (mCurrentTag.equals(TAG_TOTAL)) {
			updateShopCarAO.setTotal(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_AMOUNT)) {
			updateShopCarAO.setAmount(getIntValue(ch, start, length));
		}

	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName) throws SAXException {

	}

	@Override
	protected UpdateShopCarAO getResponse() {
		return updateShopCarAO;
	}


}
