/*
 * Reads the count element of a response as an int into a ShopCarCountAO; element starts and ends
 * need no handling because there is a single value and no nested object.
 */
package com.elleto.maplefashion.parser;

import com.elleto.maplefashion.pojo.ao.ShopCarCountAO;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShopCarCountParser extends MapleBaseParser<ShopCarCountAO> {
	private static final String TAG = ShopCarCountParser.class.getSimpleName();
	private static final String TAG_COUNT = "count";

	private ShopCarCountAO shopCarCountAO;

	public ShopCarCountParser() {
		shopCarCountAO = new ShopCarCountAO();

	}

	@Override
	protected void onElementStart(String uri, String localName, String name,
			Attributes attributes) throws SAXException {

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		if (mCurrentTag.equals(TAG_COUNT)) {
			// Each count element passes its value to setCount, wherever it appears in the
			// document.
			shopCarCountAO.setCount(getIntValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {

	}

	@Override
	protected ShopCarCountAO getResponse() {
		return shopCarCountAO;
	}
}
