/*
 * Reads only status and msg, ignoring element text, and returns a fresh CommonAO that parse
 * stamps.
 */
package com.elleto.maplefashion.parser;

import com.elleto.maplefashion.pojo.ao.CommonAO;

import org.xml.sax.SAXException;

public class MapleCommonParser extends MapleBaseParser<CommonAO>{

	@Override
	protected CommonAO getResponse() {
		return new CommonAO();
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
	}


}
