/*
 * Builds a ShopCarListAO from a shop_car_list response: the order-wide total and amount, plus a
 * list of ShopCar items with names, price, size, thumbnail, code, inventory and status. Start tags
 * open the list and each item. Text is routed by the inherited mCurrentTag. End tags append items
 * and store the list. The isShopCar flag lets the same amount tag mean an item quantity inside
 * shop_car and the overall amount outside it.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ShopCarListAO;
import com.elleto.maplefashion.pojo.ao.ShopCarListAO.ShopCar;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ShopCarListParser extends MapleBaseParser<ShopCarListAO> {
	private static final String TAG = ShopCarListParser.class.getSimpleName();

	private static final String TAG_SHOP_CAR_LIST = "shop_car_list";
	private static final String TAG_SHOP_CAR = "shop_car";
	private static final String TAG_AMOUNT = "amount";
	private static final String TAG_TOTAL = "total";

	private static final String TAG_ID = "id";
	private static final String TAG_PRODUCT_ID = "product_id";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_PRICE = "price";

	private static final String TAG_SIZE_NAME = "size_name";
	private static final String TAG_THUMBNAIL = "thumbnail";
	private static final String TAG_COMPLETE_CODE = "completeCode";
	private static final String TAG_INVENTORY = "inventory";
	private static final String TAG_PROD_STATUS = "prod_status";

	private ShopCarListAO shopCarListAO;
	private List<ShopCar> shopCarList;
	/**
	 * Item being filled; null outside a shop_car element.
	 */
	private ShopCar shopCar;

	/**
	 * True only between a shop_car start tag and its end tag; it decides where amount text goes.
	 */
	private boolean isShopCar;

	public ShopCarListParser() {
		shopCarListAO = new ShopCarListAO();
		shopCarList = null;
		shopCar = null;
		isShopCar = false;
	}

	@Override
	protected void onElementStart(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_SHOP_CAR_LIST)) {
			shopCarList = new ArrayList<ShopCarListAO.ShopCar>();
		}
		if (localName.equals(TAG_SHOP_CAR)) {
			shopCar = new ShopCar();
			isShopCar = true;
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
		// total is always written to the list result, whether or not a shop_car is open.
		if (mCurrentTag.equals(TAG_TOTAL)) {
			shopCarListAO.setTotal(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_AMOUNT)) {
			// Example: amount 3 inside shop_car sets that item's amount, while amount 5 outside
			// any shop_car sets the list-wide amount.
			if (isShopCar) {
				shopCar.setAmount(getIntValue(ch, start, length));
			} else {
				shopCarListAO.setAmount(getIntValue(ch, start, length));
			}

		} else if (mCurrentTag.equals(TAG_ID)) {
			// id and the item fields below need an open shop_car, because shopCar is null outside
			// one.
			shopCar.setId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PRODUCT_ID)) {
			shopCar.setProduct_id(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_NAME)) {
			shopCar.setEn_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_NAME)) {
			shopCar.setTc_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_NAME)) {
			shopCar.setSc_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PRICE)) {
			shopCar.setPrice(getFloatValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SIZE_NAME)) {
			shopCar.setSize_name(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_THUMBNAIL)) {
			shopCar.setThumbnail(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_COMPLETE_CODE)) {
			shopCar.setCompleteCode(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_INVENTORY)) {
			shopCar.setInventory(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_PROD_STATUS)) {
			// The text is trimmed before comparison, so " true " counts as true; any other text,
			// including "True", gives false.
			String strBoolean = getStringValue(ch, start, length).trim();
			if ("true".equals(strBoolean)) {
				shopCar.setProd_status(true);
			} else {
				shopCar.setProd_status(false);
			}
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(TAG_SHOP_CAR_LIST)) {
			shopCarListAO.setShopCarList(shopCarList);
			shopCarList = null;
		}
		if (localName.equals(TAG_SHOP_CAR)) {
			// shop_car must be nested in shop_car_list, otherwise shopCarList is still null here.
			shopCarList.add(shopCar);
			// Clearing the flag makes any later amount go to the list result again.
			isShopCar = false;
			shopCar = null;
		}
	}

	@Override
	protected ShopCarListAO getResponse() {
		return shopCarListAO;
	}
}
