/*
 * Turns an order calculation XML reply into a ComputingOrderAO holding one Order. The order start
 * tag opens an Order, and its totals, consignee, address, dates and status are filled from leaf
 * text. A detail_list start tag opens a list and raises isDetailList, and each detail tag opens a
 * Detail filled from name, color, size, code, price and amount leaves. The end tags append each
 * Detail, attach the list to the Order and finally store the Order in the AO that getResponse
 * returns. Leaf text is routed by element name alone, so the order and detail tag sets are checked
 * in one chain.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ComputingOrderAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ComputingOrderParser extends MapleBaseParser<ComputingOrderAO> {

	private static final String TAG = ComputingOrderParser.class.getSimpleName();

	private static final String TAG_ID = "id";
	private static final String TAG_ORDER = "order";
	private static final String TAG_PROD_SUBTOTAL = "prod_subtotal";
	private static final String TAG_DISCOUNT = "discount";
	private static final String TAG_SHIPPING = "shipping";
	private static final String TAG_TAX = "tax";
	private static final String TAG_TOTAL = "total";
	private static final String TAG_CONSIGNEE = "consignee";
	private static final String TAG_PHONE = "phone";
	private static final String TAG_EN_COUNTRY = "en_country";
	private static final String TAG_SC_COUNTRY = "sc_country";
	private static final String TAG_TC_COUNTRY = "tc_country";
	private static final String TAG_EN_PROVINCE = "en_province";
	private static final String TAG_SC_PROVINCE = "sc_province";
	private static final String TAG_TC_PROVINCE = "tc_province";
	private static final String TAG_ADDRESS = "address";
	private static final String TAG_POSTAL_CODE = "postal_code";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_CREATE_DATE = "create_date";
	private static final String TAG_SHIP_DATE = "ship_date";
	private static final String TAG_ORDER_STATUS = "order_status";
	private static final String TAG_DETAIL_LIST = "detail_list";
	private static final String TAG_DISCOUNT_SUBTOTAL = "discount_subtotal";
	private static final String TAG_DETAIL = "detail";

	/**
	 * Created with the parser. If the reply has no order element, getResponse returns it with no
	 * Order set.
	 */
	private ComputingOrderAO ComputingOrderAO = new ComputingOrderAO();
	private ComputingOrderAO.Order order = null;
	private List<ComputingOrderAO.Order.Detail> orderDetailList = null;
	private ComputingOrderAO.Order.Detail detail = null;
	/**
	 * True only between the detail_list start and end tags. It is the sole thing that tells a
	 * detail total from the order total, since both use the element name total.
	 */
	private boolean isDetailList = false;

	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_COLOR_NAME = "color_name";
	private static final String TAG_SIZE_CODE = "size_name";
	private static final String TAG_COMPLETE_CODE = "complete_code";
	private static final String TAG_THUMBNAIL = "thumbnail";
	private static final String TAG_UNIT_PRICE = "unit_price";
	private static final String TAG_AMOUNT = "amount";
	private static final String TAG_SPECIAL_TYPE = "special_type";
	private static final String TAG_SPECIAL = "special";

	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_ORDER)) {
			order = new ComputingOrderAO.Order();
		}
		// The flag is raised here and dropped at the matching end tag, so it holds for every
		// detail inside the list.
		if (localName.equals(TAG_DETAIL_LIST)) {
			isDetailList = true;
			orderDetailList = new ArrayList<ComputingOrderAO.Order.Detail>();
		}
		// Each detail start tag replaces the working Detail, so leaf text always lands on the most
		// recently opened one.
		if (localName.equals(TAG_DETAIL)) {
			detail = new ComputingOrderAO.Order.Detail();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		if (mCurrentTag.equals(TAG_ID)) {
			order.setId(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PROD_SUBTOTAL)) {
			order.setProd_subtotal(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_DISCOUNT)) {
			order.setDiscount(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_DISCOUNT_SUBTOTAL)) {
			order.setDiscount_subtotal(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SHIPPING)) {
			order.setShipping(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TAX)) {
			order.setTax(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TOTAL)) {
			// For example, a total of 59.9 read inside detail_list goes to the open Detail, while
			// a total read after the list closes goes to the Order.
			if (isDetailList) {
				detail.setTotal(getFloatValue(ch, start, length));
			} else {
				order.setTotal(getFloatValue(ch, start, length));
			}
		} else if (mCurrentTag.equals(TAG_CONSIGNEE)) {
			order.setConsignee(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PHONE)) {
			order.setPhone(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_COUNTRY)) {
			order.setEn_country(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_COUNTRY)) {
			order.setSc_country(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_COUNTRY)) {
			order.setTc_country(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_PROVINCE)) {
			order.setEn_province(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_PROVINCE)) {
			order.setSc_province(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_PROVINCE)) {
			order.setTc_province(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_ADDRESS)) {
			order.setAddress(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_POSTAL_CODE)) {
			order.setPostal_code(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_DESCRIPTION)) {
			order.setDescription(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_CREATE_DATE)) {
			// getDateValue parses with the "MMM dd, yyyy" pattern and leaves the date null when
			// the text does not match.
			order.setCreate_date(getDateValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SHIP_DATE)) {
			order.setShip_date(getDateValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_ORDER_STATUS)) {
			order.setOrder_status(getStringValue(ch, start, length));
		}

		else if (mCurrentTag.equals(TAG_EN_NAME)) {
			// These fields exist only on Detail, so a detail start tag must have opened one before
			// this text arrives.
			detail.setEn_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_NAME)) {
			detail.setTc_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_NAME)) {
			detail.setSc_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_COLOR_NAME)) {
			detail.setColor_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SIZE_CODE)) {
			detail.setSize_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_COMPLETE_CODE)) {
			detail.setComplete_code(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_THUMBNAIL)) {
			detail.setThumbnail(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_UNIT_PRICE)) {
			detail.setUnit_price(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_AMOUNT)) {
			// amount is a whole number: text such as "2" gives 2 and anything unparsable gives 0,
			// while unit_price keeps its decimals.
			detail.setAmount(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SPECIAL_TYPE)) {
			detail.setSpecial_type(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SPECIAL)) {
			detail.setSpecial(getStringValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(TAG_ORDER)) {
			// The Order is stored only at its closing tag, after its detail list has already been
			// attached.
			ComputingOrderAO.setOrder(order);
			order = null;
		}
		if (localName.equals(TAG_DETAIL_LIST)) {
			isDetailList = false;
			// Requires the list to sit inside an open order, because the list is set on that Order
			// rather than on the AO.
			order.setDetail_list(orderDetailList);
		}
		if (localName.equals(TAG_DETAIL)) {
			// Each Detail is appended once its own end tag arrives, after all its leaves were
			// written into it.
			orderDetailList.add(detail);
		}
	}

	@Override
	protected ComputingOrderAO getResponse() {
		// parse stamps status and msg on this AO after the document ends and before returning it.
		return ComputingOrderAO;
	}

}
