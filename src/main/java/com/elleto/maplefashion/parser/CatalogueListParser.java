/*
 * Reads a catalogue list into a CatalogueListAO. A catalogue_list start creates the list, a
 * catalogue start creates a Catalogue, and text callbacks fill the current Catalogue by tag name,
 * converting id and parentId to integers. The end events append each catalogue and then hand the
 * list to the result, so start events must come before the text and end events that use their
 * objects.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.CatalogueListAO;
import com.elleto.maplefashion.pojo.ao.CatalogueListAO.Catalogue;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CatalogueListParser extends MapleBaseParser<CatalogueListAO>{

	private static final String TAG = CatalogueListParser.class.getSimpleName();
	/**
	 * Result returned by getResponse; it shares its type's name, so CatalogueListAO used as a
	 * value below means this instance.
	 */
	private CatalogueListAO CatalogueListAO = new CatalogueListAO();
	// tag
	private static final String TAG_CATALOGUE_LIST = "catalogue_list";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_SHORT_NAME = "short_name";
	private static final String TAG_THUMBNAIL = "thumbnail";
	/**
	 * This tag is written in camel case, unlike the underscored tags, and name matching is
	 * case-sensitive.
	 */
	private static final String TAG_PARENTID = "parentId";
	private static final String TAG_ID = "id";
	private static final String TAG_CATALOGUE = "catalogue";

	private List<Catalogue> catalogueList = null;
	private Catalogue catalogue = null;
	
	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals(TAG_CATALOGUE_LIST)){
			catalogueList = new ArrayList<Catalogue>();
		}
		if(localName.equals(TAG_CATALOGUE)){
			catalogue = new Catalogue();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: "+mCurrentTag);
		// Every branch writes to catalogue, so these tags are expected only inside a catalogue
		// element.
		if(mCurrentTag.equals(TAG_ID)){
			catalogue.setId(getIntValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_EN_NAME)){
			catalogue.setEn_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SC_NAME)){
			catalogue.setSc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_TC_NAME)){
			catalogue.setTc_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_SHORT_NAME)){
			catalogue.setShort_name(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_THUMBNAIL)){
			catalogue.setThumbnail(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_PARENTID)){
			// parentId is parsed as an integer in the same way as id.
			catalogue.setParentId(getIntValue(ch, start, length));
		}
		
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		if(localName.equals(TAG_CATALOGUE_LIST)){
			// The list is passed on as it is; an empty catalogue_list gives an empty list.
			CatalogueListAO.setCatalogueList(catalogueList);
			catalogueList = null;
		}
		if(localName.equals(TAG_CATALOGUE)){
			// The closed catalogue is appended and the holder cleared, so each one is added once.
			catalogueList.add(catalogue);
			catalogue = null;
		}
		
	}

	@Override
	protected CatalogueListAO getResponse() {
		return CatalogueListAO;
	}

}
