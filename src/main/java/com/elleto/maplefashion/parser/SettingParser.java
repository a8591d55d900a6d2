/*
 * Reads a single setting element into a SettingAO, filling titles, contents and a thumbnail, with
 * title and content each in three language variants. A new Setting is created at the setting start
 * tag and passed to the result at its end tag. getResponse returns the SettingAO made in the
 * constructor. Each content element gets a StringBuffer created at its start tag and dropped at
 * its end tag, so text split over several character callbacks is joined.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.SettingAO;
import com.elleto.maplefashion.pojo.ao.SettingAO.Setting;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SettingParser extends MapleBaseParser<SettingAO> {
	private static final String TAG = SettingParser.class.getSimpleName();
	private static final String TAG_SETTING = "setting";
	private static final String TAG_EN_TITLE = "en_title";
	private static final String TAG_SC_TITLE = "sc_title";
	private static final String TAG_TC_TITLE = "tc_title";
	private static final String TAG_EN_CONTENT = "en_content";
	private static final String TAG_SC_CONTENT = "sc_content";
	private static final String TAG_TC_CONTENT = "tc_content";
	private static final String TAG_THUMBNAIL = "thumbnail";

	/**
	 * Result returned by getResponse; the field shares its type's name, so SettingAO in
	 * expressions here means this instance.
	 */
	private SettingAO SettingAO;
	private Setting setting;
	/**
	 * Buffer for the content element currently open; null outside en_content, sc_content and
	 * tc_content.
	 */
	private StringBuffer tempStrB;

	public SettingParser() {
		SettingAO = new SettingAO();
		setting = null;
		tempStrB = null;
	}

	@Override
	protected void onElementStart(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equals(TAG_SETTING)) {
			setting = new Setting();
		}
		if (localName.equals(TAG_EN_CONTENT) || localName.equals(TAG_SC_CONTENT)
				|| localName.equals(TAG_TC_CONTENT)) {
			tempStrB = new StringBuffer();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
		if (mCurrentTag.equals(TAG_EN_TITLE)) {
			setting.setEn_title(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_TITLE)) {
			setting.setSc_title(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_TITLE)) {
			setting.setTc_title(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_CONTENT)) {
			// Each chunk is appended and the whole buffer so far is written back, so the last
			// callback leaves the full text; e.g. chunks "Hello " and "world" set "Hello " and
			// then "Hello world".
			setting.setEn_content(tempStrB.append(
					getStringValue(ch, start, length, false)).toString());
		} else if (mCurrentTag.equals(TAG_SC_CONTENT)) {
			setting.setSc_content(tempStrB.append(
					getStringValue(ch, start, length, false)).toString());
		} else if (mCurrentTag.equals(TAG_TC_CONTENT)) {
			setting.setTc_content(tempStrB.append(
					getStringValue(ch, start, length, false)).toString());
		} else if (mCurrentTag.equals(TAG_THUMBNAIL)) {
			setting.setThumbnail(getStringValue(ch, start, length));
		}
	}

	@Override
	protected void onElementEnd(String uri, String localName, String name)
			throws SAXException {
		if (localName.equals(TAG_SETTING)) {
			// Each setting end tag passes its Setting to setSetting; this parser holds only one
			// Setting at a time.
			SettingAO.setSetting(setting);
			setting = null;
		}
		if (localName.equals(TAG_EN_CONTENT) || localName.equals(TAG_SC_CONTENT)
				|| localName.equals(TAG_TC_CONTENT)) {
			tempStrB = null;
		}
	}

	@Override
	protected SettingAO getResponse() {
		return SettingAO;
	}

}
