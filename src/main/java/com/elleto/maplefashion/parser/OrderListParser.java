/*
 * Builds an OrderListAO from a SAX stream by handling three callbacks that the base parser drives.
 * Element starts create the list, Order and Detail objects. Character data is routed by the
 * inherited mCurrentTag into setters on whichever order or detail is open. Element ends attach
 * each finished object to its parent and clear the reference. These in-progress fields are state
 * shared between the callbacks, so the XML must nest detail inside detail_list inside order inside
 * order_list, and getResponse returns the result that was filled when order_list closed.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.OrderListAO;
import com.elleto.maplefashion.pojo.ao.OrderListAO.Order;
import com.elleto.maplefashion.pojo.ao.OrderListAO.Order.Detail;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The result object is created once with the parser and never replaced, so every parse run on one
 * instance writes into the same OrderListAO.
 */
public class OrderListParser extends MapleBaseParser<OrderListAO> {
    private static final String TAG = OrderListParser.class.getSimpleName();

    /**
     * The field has the same name as its type, and Java resolves OrderListAO.setOrderList in
     * onElementEnd to this instance rather than to the class.
     */
    private OrderListAO OrderListAO = new OrderListAO();

    /**
     * Each holder is non-null only between its start and end tag, and onCharacters and
     * onElementEnd dereference these holders without checks.
     */
    private List<Order> orderList = null;
    private Order order = null;

    private List<Detail> orderDetailList = null;
    private Detail detail = null;

    /**
     * True from the detail_list start tag to its end tag, and read only to decide whether a total
     * belongs to the detail or to the order.
     */
    private boolean isDetailList = false;

    private final static String TAG_ORDER_LIST = "order_list";
    private final static String TAG_ORDER = "order";
    private final static String TAG_ID = "id";
    private final static String TAG_PROD_SUBTOTAL = "prod_subtotal"; // number = f
    private final static String TAG_DISCOUNT = "discount"; // number = f
    private final static String TAG_DISCOUNT_SUBTOTAL = "discount_subtotal"; // number = f
    private final static String TAG_SHIPPING = "shipping"; // number = f
    private final static String TAG_TAX = "tax"; // number = f
    private final static String TAG_TOTAL = "total"; // number = f
    private final static String TAG_CONSIGNEE = "consignee";
    private final static String TAG_PHONE = "phone";
    private final static String TAG_EN_COUNTRY = "en_country";
    private final static String TAG_SC_COUNTRY = "sc_country";
    private final static String TAG_TC_COUNTRY = "tc_country";
    private final static String TAG_EN_PROVINCE = "en_province";
    private final static String TAG_SC_PROVINCE = "sc_province";
    private final static String TAG_TC_PROVINCE = "tc_province";
    private final static String TAG_ADDRESS = "address";
    private final static String TAG_POSTAL_CODE = "postal_code";
    private final static String TAG_DESCRIPTION = "description";
    private final static String TAG_CREATE_DATE = "create_date"; // date
    private final static String TAG_SHIP_DATE = "ship_date"; // date
    private final static String TAG_ORDER_STATUS = "order_status";
    private final static String TAG_BILLING_METHOD = "billing_method";
    private final static String TAG_DETAIL_LIST = "detail_list";
    private final static String TAG_DETAIL = "detail";
    /**
     * The tags from here down are detail-level: their text goes to the current detail, so they
     * must appear inside a detail element.
     */
    private final static String TAG_EN_NAME = "en_name";
    private final static String TAG_TC_NAME = "tc_name";
    private final static String TAG_SC_NAME = "sc_name";
    private final static String TAG_COLOR_NAME = "color_name";
    private final static String TAG_SIZE_CODE = "size_name";
    private final static String TAG_COMPLETE_CODE = "complete_code";
    private final static String TAG_THUMBNAIL = "thumbnail";
    private final static String TAG_UNIT_PRICE = "unit_price"; // number = f
    private final static String TAG_AMOUNT = "amount"; // number = i
    private final static String TAG_SPECIAL_TYPE = "special_type";
    private final static String TAG_SPECIAL = "special";

    /**
     * Creates a fresh container when its opening tag arrives. The checks are separate ifs, but the
     * tag names differ, so at most one of them fires. A new order or detail replaces the previous
     * reference, which onElementEnd has already added to its list.
     */
    @Override
    protected void onElementStart(String uri, String localName, String qName,
                                  Attributes attributes) throws SAXException {
        if (localName.equals(TAG_ORDER_LIST)) {
            orderList = new ArrayList<Order>();
        }

        if (localName.equals(TAG_ORDER)) {
            order = new Order();
        }

        if (localName.equals(TAG_DETAIL_LIST)) {

            // The flag is set before any detail text arrives, so that the total branch in
            // onCharacters routes to the detail.
            isDetailList = true;
            orderDetailList = new ArrayList<Detail>();

        }

        if (localName.equals(TAG_DETAIL)) {

            detail = new Detail();
        }

    }

    /**
     * Dispatches on the inherited mCurrentTag, not on a localName argument, and turns numeric tags
     * into values with getFloatValue or getIntValue, dates with getDateValue, and the rest with
     * getStringValue. Text under a tag that isn't listed, such as the container tags order or
     * detail_list, matches no branch and has no effect.
     */
    @Override
    protected void onCharacters(char[] ch, int start, int length) throws SAXException {
        Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
        // id is written to the current order even when it appears inside a detail, because this
        // branch does not check isDetailList.
        if (mCurrentTag.equals(TAG_ID)) {
            order.setId(getIntValue(ch, start, length));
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

            // "total" appears both on the order and on each detail line
            if (isDetailList) {

                // Inside detail_list, a total must sit within a detail element, because detail is
                // null between one detail's end and the next detail's start.
                detail.setTotal(getFloatValue(ch, start, length));
            } else {
                // Outside detail_list this is the order total. A total placed after the
                // detail_list end tag also lands here, because the flag has been cleared by then.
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
            // Both dates are read with the pattern yyyy-MM-dd HH:mm:ss, so the text must follow
            // that layout.
            order.setCreate_date(getDateValue(ch, start, length, "yyyy-MM-dd HH:mm:ss"));
        } else if (mCurrentTag.equals(TAG_SHIP_DATE)) {
            order.setShip_date(getDateValue(ch, start, length, "yyyy-MM-dd HH:mm:ss"));
        } else if (mCurrentTag.equals(TAG_ORDER_STATUS)) {
            order.setOrder_status(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_BILLING_METHOD)) {
            order.setBilling_method(getStringValue(ch, start, length));
        }
        else if (mCurrentTag.equals(TAG_EN_NAME)) {
            // From here on every setter targets detail, which is non-null only between the detail
            // start and end tags.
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
            // amount is the only integer field on a detail; unit_price and total are floats.
            detail.setAmount(getIntValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_SPECIAL_TYPE)) {
            detail.setSpecial_type(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_SPECIAL)) {
            detail.setSpecial(getStringValue(ch, start, length));
        }

    }

    /**
     * Closes containers from the inside out. A detail joins orderDetailList, a detail_list is
     * attached to its order and clears the flag, an order joins orderList, and order_list is
     * handed to the result. Each reference is set to null after it is handed on, so an end tag
     * without its matching start tag dereferences null.
     */
    @Override
    protected void onElementEnd(String uri, String localName, String qName)
            throws SAXException {

        if (localName.equals(TAG_ORDER_LIST)) {
            // This is the only place the result receives its list.
            OrderListAO.setOrderList(orderList);
            orderList = null;
        }

        if (localName.equals(TAG_ORDER)) {
            // Requires an enclosing order_list, because orderList is created only at that
            // element's start.
            orderList.add(order);
            order = null;
        }

        if (localName.equals(TAG_DETAIL_LIST)) {
            isDetailList = false;

            // Must run before the order end tag, because order is set to null when the order
            // closes.
            order.setDetail_list(orderDetailList);
            orderDetailList = null;
        }

        if (localName.equals(TAG_DETAIL)) {
            // Appends in document order, so the details keep the sequence in which they appear in
            // the XML.
            orderDetailList.add(detail);
            detail = null;
        }

    }

    /**
     * Returns the same instance that onElementEnd filled; before the order_list end tag, this
     * parser has not yet set a list on it.
     */
    @Override
    protected OrderListAO getResponse() {

        return OrderListAO;
    }

}
