/*
 * Parses a response with a version element into a VersionAO. The element start creates a Version,
 * text callbacks fill its id, type, url and update flag according to the current tag name, and the
 * element end stores it on the result that getResponse returns.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.VersionAO;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VersionParser extends MapleBaseParser<VersionAO> {

	private final static String TAG = VersionParser.class.getSimpleName();

	private static final String TAG_VERSION = "version";
	private static final String TAG_VERSION_ID = "version_id";
	private static final String TAG_TYPE = "type";
	private static final String TAG_URL = "url";
	private static final String TAG_IS_UPDATE = "is_update";

	private VersionAO versionAO = new VersionAO();
	/**
	 * Package-private, unlike the other fields; it holds a Version only between the version start
	 * tag and its end tag.
	 */
	VersionAO.Version version = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals(TAG_VERSION)) {
			version = new VersionAO.Version();
		}

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws SAXException {

		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		if (mCurrentTag.equals(TAG_VERSION_ID)) {
			version.setVersion_id(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TYPE)) {
			version.setType(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_URL)) {
			version.setUrl(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_IS_UPDATE)) {
			// Compared ignoring case, so "TRUE" or "True" also count as true; any other text,
			// including an empty chunk, gives false.
			if ("true".equalsIgnoreCase(getStringValue(ch, start, length))) {
				version.setIs_update(true);
			} else {
				version.setIs_update(false);
			}
		}

	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName) throws SAXException {

		if (localName.equals(TAG_VERSION)) {
			// If several version elements occur, each one replaces the previous one on the result,
			// so the last one wins.
			versionAO.setVersion(version);
			version = null;
		}

	}

	@Override
	protected VersionAO getResponse() {
		return versionAO;
	}

}
