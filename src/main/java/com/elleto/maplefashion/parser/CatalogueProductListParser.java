/*
 * Reads a product list into a CatalogueProductListAO. Start events create the list and each
 * ProductAO and reset the thumbnail buffer. Text callbacks set fields by tag name: id is parsed as
 * an integer, price as a float, the seven ckb flags as booleans, and thumbnail text is joined
 * across chunks. End events store the thumbnail, append each product, and finally hand the list to
 * the result.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.CatalogueProductListAO;
import com.elleto.maplefashion.pojo.ao.ProductAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CatalogueProductListParser extends MapleBaseParser<CatalogueProductListAO>{

	private static final String TAG = CatalogueProductListParser.class.getSimpleName();
	/**
	 * Result returned by getResponse; it receives the list when product_list closes.
	 */
	private CatalogueProductListAO productListAO = new CatalogueProductListAO();
	//tag
	private static final String TAG_PRODUCT_LIST = "product_list";
	private static final String TAG_PRODUCT = "product";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_PRICE= "price";
	private static final String TAG_THUMBNAIL = "thumbnail";
	private static final String TAG_CKBWEEK = "ckbWeek";
	private static final String TAG_CKBMONTH = "ckbMonth";
	private static final String TAG_CKBFEATURE = "ckbFeature";
	private static final String TAG_CKBPROMOTION = "ckbPromotion";
	private static final String TAG_CKBTOP = "ckbTop";
	private static final String TAG_CKBNEW = "ckbNew";
	private static final String TAG_CKBSEASONS = "ckbSeasons";
	
	
	private List<ProductAO> productList = null;
	private ProductAO product = null;
	/**
	 * Thumbnail text gathered across chunks; reset at each thumbnail start and stored on the
	 * product at the thumbnail end.
	 */
	private String tempThumbnail = null;
	

	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals(TAG_PRODUCT_LIST)){
			productList = new ArrayList<ProductAO>();
		}
		if(localName.equals(TAG_PRODUCT)){
			product = new ProductAO();
		}
		if(localName.equals(TAG_THUMBNAIL)){
			// Resetting here keeps the text of one product's thumbnail out of the next.
			tempThumbnail = "";
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: "+mCurrentTag);
		if(mCurrentTag.equals(TAG_ID)){
			product.setId(getIntValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_EN_NAME)){
			product.setEn_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TC_NAME)){
			product.setTc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SC_NAME)){
			product.setSc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_PRICE)){
			// Price is converted to a float by the inherited helper.
			product.setPrice(getFloatValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_THUMBNAIL)){
			// Each chunk is appended; for example, chunks "img/1" and ".jpg" build "img/1.jpg".
			tempThumbnail += getStringValue(ch, start, length);
		}else if(mCurrentTag.equals(TAG_CKBWEEK)){
			// Only the exact, case-sensitive text "true" sets a flag. Any other text sets it
			// false.
			if("true".equals(getStringValue(ch, start, length))){
				product.setCkbWeek(true);
			}else{
				product.setCkbWeek(false);
			}
		}else if(mCurrentTag.equals(TAG_CKBMONTH)){
			if("true".equals(getStringValue(ch, start, length))){
				product.setCkbMonth(true);
			}else{
				product.setCkbMonth(false);
			}
		}else if(mCurrentTag.equals(TAG_CKBFEATURE)){
			if("true".equals(getStringValue(ch, start, length))){
				product.setCkbFeature(true);
			}else{
				product.setCkbFeature(false);
			}
		}else if(mCurrentTag.equals(TAG_CKBPROMOTION)){
			if("true".equals(getStringValue(ch, start, length))){
				product.setCkbPromotion(true);
			}else{
				product.setCkbPromotion(false);
			}
		}else if(mCurrentTag.equals(TAG_CKBTOP)){
			if("true".equals(getStringValue(ch, start, length))){
				product.setCkbTop(true);
			}else{
				product.setCkbTop(false);
			}
		}else if(mCurrentTag.equals(TAG_CKBNEW)){
			if("true".equals(getStringValue(ch, start, length))){
				product.setCkbNew(true);
			}else{
				product.setCkbNew(false);
			}
		}else if(mCurrentTag.equals(TAG_CKBSEASONS)){
			if("true".equals(getStringValue(ch, start, length))){
				product.setCkbSeasons(true);
			}else{
				product.setCkbSeasons(false);
			}
		}
		
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals(TAG_PRODUCT_LIST)){
			// The finished list goes to the result and the holder is cleared.
			productListAO.setProductList(productList);
			productList = null;
		}
		if(localName.equals(TAG_PRODUCT)){
			// The closed product is appended once, then the holder is cleared.
			productList.add(product);
			product = null;
		}
		if(localName.equals(TAG_THUMBNAIL)){
			// The joined thumbnail is stored when its element closes, so thumbnail must close
			// while its product is still open, before product is cleared.
			product.setThumbnail(tempThumbnail);
		}
	}

	@Override
	protected CatalogueProductListAO getResponse() {
		return productListAO;
	}

}
