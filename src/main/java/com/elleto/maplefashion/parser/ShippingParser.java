/*
 * Reads one shipping element's standard and fast prices, parsed as floats, into a ShippingAO. A
 * Shipping is created at the shipping start tag, filled from character callbacks selected by the
 * inherited mCurrentTag, and passed to the result at the end tag.
 */
package com.elleto.maplefashion.parser;

import com.elleto.maplefashion.pojo.ao.ShippingAO;
import com.elleto.maplefashion.pojo.ao.ShippingAO.Shipping;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShippingParser extends MapleBaseParser<ShippingAO> {
	private static final String TAG = ShippingParser.class.getSimpleName();
	private static final String TAG_SHIPPING = "shipping";
	private static final String TAG_STANDARD_PRICE = "standard_price";
	private static final String TAG_FAST_PRICE = "fast_price";

	private ShippingAO shippingAO;
	private Shipping shipping;

	public ShippingParser() {
		shippingAO = new ShippingAO();
		shipping = null;
	}

	@Override
	protected void onElementStart(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_SHIPPING)) {
			shipping = new Shipping();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		// Price tags must be inside shipping, since shipping is null before its start tag.
		if (mCurrentTag.equals(TAG_STANDARD_PRICE)) {
			shipping.setStandard_price(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_FAST_PRICE)) {
			shipping.setFast_price(getFloatValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(TAG_SHIPPING)) {
			// shipping is not cleared afterwards, so it still refers to the object now held by the
			// result.
			shippingAO.setShipping(shipping);
		}
	}

	@Override
	protected ShippingAO getResponse() {
		return shippingAO;
	}
}
