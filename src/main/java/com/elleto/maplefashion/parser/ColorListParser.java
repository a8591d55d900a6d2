/*
 * Turns a color list XML reply into a ColorListAO by filling in the SAX hooks of MapleBaseParser.
 * A color_list start tag opens a new list and each color start tag opens a new Color. The text of
 * each leaf element is written onto that Color. Closing tags then move the Color into the list and
 * the list into the result, which getResponse hands back after parsing.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ColorListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ColorListParser extends MapleBaseParser<ColorListAO>{

	private static final String TAG = ColorListParser.class.getSimpleName();
	
	private static final String TAG_COLOR_LIST = "color_list";
	private static final String TAG_COLOR = "color";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_NAME = "en_name";
	private static final String TAG_TC_NAME = "tc_name";
	private static final String TAG_SC_NAME = "sc_name";
	private static final String TAG_IMAGE = "image";
	
	/**
	 * One result per parser instance, created up front, so getResponse returns an AO with no list
	 * set when the reply has no color_list element.
	 */
	private ColorListAO ColorListAO = new ColorListAO();
	private List<ColorListAO.Color> colorList = null;
	private ColorListAO.Color color = null;
	
	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_COLOR_LIST)) {
			colorList = new ArrayList<ColorListAO.Color>();
		}
		if (localName.equals(TAG_COLOR)) {
			color = new ColorListAO.Color();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
		if (mCurrentTag.equals(TAG_ID)) {
			// Text that is not a whole number stores 0; for example "12" gives 12 but "x" gives 0.
			color.setId(getIntValue(ch, start, length));
		}else if (mCurrentTag.equals(TAG_EN_NAME)) {
			color.setEn_name(getStringValue(ch, start, length));
		}else if (mCurrentTag.equals(TAG_TC_NAME)) {
			color.setTc_name(getStringValue(ch, start, length));
		}else if (mCurrentTag.equals(TAG_SC_NAME)) {
			color.setSc_name(getStringValue(ch, start, length));
		}else if (mCurrentTag.equals(TAG_IMAGE)) {
			color.setImage(getStringValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(TAG_COLOR_LIST)) {
			ColorListAO.setColorList(colorList);
			colorList = null;
		}
		if (localName.equals(TAG_COLOR)) {
			// Relies on an enclosing color_list having created colorList. The Color is added only
			// at its own end tag, after all its leaves were read.
			colorList.add(color);
			color = null;
		}
	}

	@Override
	protected ColorListAO getResponse() {
		// parse sets status and msg on this AO before returning it to the caller.
		return ColorListAO;
	}

}
