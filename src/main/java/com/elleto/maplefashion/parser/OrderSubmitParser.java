/*
 * Builds an OrderSubmitAO holding a single order from SAX callbacks driven by the base parser.
 * Element starts create the Order, its detail list and each Detail. Character data is routed by
 * the inherited mCurrentTag to setters on the open order or detail. Element ends attach the
 * finished pieces. There is no outer list element, so the order's end tag is what places it in the
 * result, and details must nest inside detail_list inside order.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.OrderSubmitAO;
import com.elleto.maplefashion.pojo.ao.OrderSubmitAO.Order;
import com.elleto.maplefashion.pojo.ao.OrderSubmitAO.Order.Detail;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One instance holds one result; if more than one order element appears, each order's end tag
 * calls setOrder again with the newer order.
 */
public class OrderSubmitParser extends MapleBaseParser<OrderSubmitAO> {
    private static final String TAG = OrderSubmitParser.class.getSimpleName();

    /**
     * Created once with the parser and returned as it is by getResponse.
     */
    private OrderSubmitAO orderSubmitAO = new OrderSubmitAO();

    /**
     * Non-null only between the order start and end tags; every order-level setter in onCharacters
     * depends on it.
     */
    private Order order = null;

    /**
     * Unlike order, these two are not cleared when their element ends, so they keep pointing at
     * the last list and detail until the next start tag replaces them.
     */
    private List<Detail> orderDetailList = null;
    private Detail detail = null;

    /**
     * True from the detail_list start tag to its end tag, and read only to route a total to the
     * detail or to the order.
     */
    private boolean isDetailList = false;

    private final static String TAG_ORDER = "order";
    private final static String TAG_DETAIL_LIST = "detail_list";
    private final static String TAG_DETAIL = "detail";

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
    /**
     * card_no appears only in this parser and is stored on the order as a string.
     */
    private final static String TAG_CARD_NO = "card_no";

    /**
     * The tags from here down are detail-level, and their text goes to the current detail.
     */
    private final static String TAG_EN_NAME = "en_name";
    private final static String TAG_TC_NAME = "tc_name";
    private final static String TAG_SC_NAME = "sc_name";
    private final static String TAG_COLOR_NAME = "color_name";
    private final static String TAG_SIZE_CODE = "size_name";
    private final static String TAG_TC_COUNTRY = "tc_country";
    private final static String TAG_COMPLETE_CODE = "complete_code";
    private final static String TAG_THUMBNAIL = "thumbnail";

    private final static String TAG_UNIT_PRICE = "unit_price"; // number = f
    private final static String TAG_AMOUNT = "amount"; // number = i

    private final static String TAG_SPECIAL_TYPE = "special_type";
    private final static String TAG_SPECIAL = "special";

    /**
     * Each container gets a new object at its opening tag. The checks are separate ifs, but the
     * names differ, so at most one fires.
     */
    @Override
    protected void onElementStart(String uri, String localName, String qName,
                                  Attributes attributes) throws SAXException {

        if (localName.equals(TAG_ORDER)) {
            order = new Order();
        }

        if (localName.equals(TAG_DETAIL_LIST)) {
            isDetailList = true;

            // A new list is made for each detail_list, so a later detail_list never appends to an
            // earlier order's list.
            orderDetailList = new ArrayList<Detail>();
        }

        if (localName.equals(TAG_DETAIL)) {

            detail = new Detail();

        }
    }

    /**
     * Chooses a setter by the inherited mCurrentTag and turns the text into a value with
     * getIntValue, getFloatValue, getDateValue or getStringValue. Tags that aren't listed,
     * including the container tags, match no branch.
     */
    @Override
    protected void onCharacters(char[] ch, int start, int length)
            throws SAXException {

        Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
        // id is written to the order even when it appears inside a detail, because this branch
        // does not check isDetailList.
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

                // Inside detail_list, a total is applied to the detail most recently started.
                detail.setTotal(getFloatValue(ch, start, length));
            } else {
                // A total outside detail_list, whether before or after it, is the order total.
                order.setTotal(getFloatValue(ch, start, length));
            }

        }

        else if (mCurrentTag.equals(TAG_CONSIGNEE)) {
            order.setConsignee(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_PHONE)) {
            order.setPhone(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_EN_COUNTRY)) {
            order.setEn_country(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_SC_COUNTRY)) {
            order.setSc_country(getStringValue(ch, start, length));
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
            // Both dates use the pattern yyyy-MM-dd HH:mm:ss, so the text must follow that layout.
            order.setCreate_date(
                    getDateValue(ch, start, length, "yyyy-MM-dd HH:mm:ss"));
        } else if (mCurrentTag.equals(TAG_SHIP_DATE)) {
            order.setShip_date(
                    getDateValue(ch, start, length, "yyyy-MM-dd HH:mm:ss"));
        } else if (mCurrentTag.equals(TAG_ORDER_STATUS)) {
            order.setOrder_status(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_BILLING_METHOD)) {
            order.setBilling_method(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_CARD_NO)) {
            // This is the last order-level branch; the branches after it write to detail.
            order.setCard_no(getStringValue(ch, start, length));
        }

        else if (mCurrentTag.equals(TAG_EN_NAME)) {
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
        }
        else if (mCurrentTag.equals(TAG_UNIT_PRICE)) {
            detail.setUnit_price(getFloatValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_AMOUNT)) {
            // amount is read as an integer; unit_price and total are read as floats.
            detail.setAmount(getIntValue(ch, start, length));

        } else if (mCurrentTag.equals(TAG_SPECIAL_TYPE)) {
            detail.setSpecial_type(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_SPECIAL)) {
            detail.setSpecial(getStringValue(ch, start, length));
        }
    }

    /**
     * The order's end tag publishes the order to the result and clears it. The end tags of
     * detail_list and detail attach their object but leave the reference set.
     */
    @Override
    protected void onElementEnd(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals(TAG_ORDER)) {
            // Stores the same Order object that the detail_list end tag already filled, so the
            // detail_list must close before the order does.
            orderSubmitAO.setOrder(order);
            order = null;
        }

        if (localName.equals(TAG_DETAIL_LIST)) {
            isDetailList = false;

            // Runs while order is still open; a detail_list end tag after the order end tag would
            // dereference null.
            order.setDetail_list(orderDetailList);
        }

        // Requires an open detail_list, because orderDetailList is created only at that element's
        // start.
        if (localName.equals(TAG_DETAIL)) {

            // 保存detail
            orderDetailList.add(detail);
        }

    }

    /**
     * Returns the result filled by onElementEnd; before any order end tag, this parser has set no
     * order on it.
     */
    @Override
    protected OrderSubmitAO getResponse() {
        return orderSubmitAO;
    }

}
