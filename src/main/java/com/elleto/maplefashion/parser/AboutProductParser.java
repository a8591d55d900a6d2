/*
 * Builds an AboutProductAO from a SAX stream of product XML. onElementStart creates holder objects
 * as their elements open, onCharacters writes text into whichever holder matches the inherited
 * mCurrentTag, and onElementEnd attaches finished holders to their parents. Shared fields carry
 * state between these callbacks: aboutProduct, goodSymbolsList and goodSymbols hold objects under
 * construction, isgoodSymbols tells whether text falls inside a symbol, and modelText and
 * mTempStrB gather text arriving in several chunks. Events must come in document order, because
 * the text and end handlers use holders made by earlier start events.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.AboutProductAO;
import com.elleto.maplefashion.pojo.ao.AboutProductAO.AboutProduct;
import com.elleto.maplefashion.pojo.ao.AboutProductAO.AboutProduct.GoodSymbols;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AboutProductParser extends MapleBaseParser<AboutProductAO>{

	private static final String TAG = AboutProductParser.class.getSimpleName();
	/**
	 * Result returned by getResponse; its product is set only when product_about closes. The field
	 * shares its type's name, so AboutProductAO used as a value in this class means this instance.
	 */
	private AboutProductAO AboutProductAO = new AboutProductAO();
	/**
	 * True from a goodSymbols start until its end; it sends description text to the current symbol
	 * instead of the product, and keeps mTempStrB from being created or cleared for descriptions
	 * inside a symbol.
	 */
	private boolean isgoodSymbols = false;
	// tag
	private static final String TAG_ID = "id";
	private static final String TAG_PRODUCT_ABOUT = "product_about";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_SC_MATERIAL = "sc_material";
	private static final String TAG_TC_MATERIAL = "tc_material";
	private static final String TAG_EN_MATERIAL = "en_material";
	private static final String TAG_EN_MODEL = "en_model";
	private static final String TAG_TC_MODEL = "tc_model";
	private static final String TAG_SC_MODEL = "sc_model";
	private static final String TAG_EN_DESCRIPTION = "en_description";
	private static final String TAG_TC_DESCRIPTION = "tc_description";
	private static final String TAG_SC_DESCRIPTION = "sc_description";
	private static final String TAG_GOODSYMBOLS_LIST = "goodSymbols_list";
	private static final String TAG_GOODSYMBOLS = "goodSymbols";
	private static final String TAG_IMAGE  = "image";

	private AboutProduct aboutProduct = null;
	private List<GoodSymbols> goodSymbolsList = null;
	private GoodSymbols goodSymbols = null;
	/**
	 * One buffer shared by the three model tags: reset to an empty string when any of them opens,
	 * and copied to the matching model field of the product when it closes.
	 */
	private String  modelText = null;
	/**
	 * Gathers a product-level description across several character callbacks; created when such a
	 * description opens and dropped when it closes.
	 */
	private StringBuffer mTempStrB = null;
	
	
	
	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals(TAG_PRODUCT_ABOUT)){
			aboutProduct = new AboutProduct();
		}
		if(localName.equals(TAG_GOODSYMBOLS_LIST)){
			goodSymbolsList = new ArrayList<GoodSymbols>();
		}
		// The flag stays set until this symbol's end tag, so every description tag in between is
		// routed to this symbol.
		if(localName.equals(TAG_GOODSYMBOLS)){
			goodSymbols = new GoodSymbols();
			isgoodSymbols = true;
		}
		// Resetting at each model start keeps text from an earlier model element out of the next
		// one.
		if(localName.equals(TAG_EN_MODEL)){
			modelText = "";
		}
		if(localName.equals(TAG_TC_MODEL)){
			modelText = "";
		}
		if(localName.equals(TAG_SC_MODEL)){
			modelText = "";
		}
		//description
		if(!isgoodSymbols && (localName.equals(TAG_EN_DESCRIPTION)  || localName.equals(TAG_SC_DESCRIPTION) || localName.equals(TAG_TC_DESCRIPTION) )){
			mTempStrB = new StringBuffer();
		}
		
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: "+mCurrentTag);
		// Text is routed by mCurrentTag alone, whatever its parent elements are, so an id or name
		// element anywhere in the stream writes to the current product.
		if(mCurrentTag.equals(TAG_ID)){
				aboutProduct.setId(getIntValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_EN_NAME)){
			aboutProduct.setEn_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TC_NAME)){
			aboutProduct.setTc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SC_NAME)){
			aboutProduct.setSc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_EN_MATERIAL)){
			aboutProduct.setEn_material(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TC_MATERIAL)){
			aboutProduct.setTc_material(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SC_MATERIAL)){
			aboutProduct.setSc_material(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_EN_MODEL)){
			// An empty chunk adds a line break and any other chunk is appended; for example,
			// chunks "S", "" and "M" build "S\nM".
			String text = getStringValue(ch, start, length);
			if(text.equals("")){
				modelText = modelText+"\n";
			}else{
				modelText = modelText+text;
			}
		}else if(mCurrentTag.equals(TAG_TC_MODEL)){
			String text = getStringValue(ch, start, length);
			if(text.equals("")){
				modelText = modelText+"\n";
			}else{
				modelText = modelText+text;
			}
		}else if(mCurrentTag.equals(TAG_SC_MODEL)){
			String text = getStringValue(ch, start, length);
			if(text.equals("")){
				modelText = modelText+"\n";
			}else{
				modelText = modelText+text;
			}
		}else if(mCurrentTag.equals(TAG_EN_DESCRIPTION)){
			// A symbol description is set from the element's text, which the base parser hands
			// over whole. A product description accumulates in mTempStrB, and the setter receives
			// the whole text so far.
			if(isgoodSymbols){
				goodSymbols.setEn_description(getStringValue(ch, start, length));
			}else{
				mTempStrB.append(getStringValue(ch, start, length,false));
				aboutProduct.setEn_description(mTempStrB.toString());
			}
		}else if(mCurrentTag.equals(TAG_TC_DESCRIPTION)){
			if(isgoodSymbols){
				goodSymbols.setTc_description(getStringValue(ch, start, length));
			}else{
				mTempStrB.append(getStringValue(ch, start, length,false));
				aboutProduct.setTc_description(mTempStrB.toString());
			}
		}else if(mCurrentTag.equals(TAG_SC_DESCRIPTION)){
			if(isgoodSymbols){
				goodSymbols.setSc_description(getStringValue(ch, start, length));
			}else{
				mTempStrB.append(getStringValue(ch, start, length,false));
				aboutProduct.setSc_description(mTempStrB.toString());
			}
		}else if(mCurrentTag.equals(TAG_IMAGE)){
			// Image text goes only to the symbol currently being built.
			String url = getStringValue(ch, start, length);
			goodSymbols.setImage(url);
		}
		
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		// Closing product_about stores the product in the result and clears the holder.
		if(localName.equals(TAG_PRODUCT_ABOUT)){
			AboutProductAO.setAboutProduct(aboutProduct);
			aboutProduct = null;
		}
		if(localName.equals(TAG_GOODSYMBOLS_LIST)){
			// The finished symbol list is attached to the current product, so goodSymbols_list has
			// to close while product_about is still open.
			aboutProduct.setGoodSymbols(goodSymbolsList);
			goodSymbolsList = null;
		}
		// Appending the symbol and clearing the flag lets later description tags reach the product
		// again.
		if(localName.equals(TAG_GOODSYMBOLS)){
			goodSymbolsList.add(goodSymbols);
			goodSymbols = null;
			isgoodSymbols = false;
		}
		//model
		if(localName.equals(TAG_EN_MODEL)){
			aboutProduct.setEn_model(modelText);
		}
		if(localName.equals(TAG_TC_MODEL)){
			aboutProduct.setTc_model(modelText);
		}
		if(localName.equals(TAG_SC_MODEL)){
			aboutProduct.setSc_model(modelText);
		}
		//description
		if(!isgoodSymbols && (localName.equals(TAG_EN_DESCRIPTION)  || localName.equals(TAG_SC_DESCRIPTION) || localName.equals(TAG_TC_DESCRIPTION) )){
			mTempStrB = null;
		}
	}

	@Override
	protected AboutProductAO getResponse() {
		return AboutProductAO;
	}

}
