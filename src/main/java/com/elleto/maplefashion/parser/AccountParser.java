/*
 * Fills an AccountAO from a SAX stream. A member start creates a Member, each text callback stores
 * its value in the field named by the inherited mCurrentTag, and the member end hands the object
 * to the result. Each field branch writes to member, so field text is expected only after a member
 * element has opened.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.AccountAO;
import com.elleto.maplefashion.pojo.ao.AccountAO.Member;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AccountParser extends MapleBaseParser<AccountAO> {

	private static final String TAG = AccountParser.class.getSimpleName();
	/**
	 * Result returned by getResponse; only its member is set by this class.
	 */
	AccountAO accountAO = new AccountAO();
	// tag
	private static final String TAG_MEMBER = "member";
	private static final String TAG_USERNAME = "username";
	private static final String TAG_PHOTO = "photo";
	private static final String TAG_PHONE = "phone";
	private static final String TAG_NAME = "name";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_ADDRESS = "address";
	private static final String TAG_PROVINCE_ID = "province_id";
	private static final String TAG_COUNTRY_ID = "country_id";
	private static final String TAG_IS_RECEIVE = "is_receive";
	private static final String TAG_SESSION_CODE = "session_code";

	/**
	 * Member under construction. It is not cleared at its end tag, and a second member element
	 * creates a new Member and replaces the one already set.
	 */
	Member member = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equals(TAG_MEMBER)){
			member = new Member();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws SAXException {
		Log.i(TAG, "mCurrentTag-: "+mCurrentTag);
		if(mCurrentTag.equals(TAG_USERNAME)){
			member.setUsername(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_PHOTO)){
			member.setPhoto(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_PHONE)){
			member.setPhone(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_NAME)){
			member.setName(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_EMAIL)){
			member.setEmail(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_ADDRESS)){
			member.setAddress(getStringValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_PROVINCE_ID)){
			// Both ids are converted to integers by the inherited helper; the other fields keep
			// their text.
			member.setProvince_id(getIntValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_COUNTRY_ID)){
			member.setCountry_id(getIntValue(ch, start, length));
		}else if(mCurrentTag.equals(TAG_IS_RECEIVE)){
			// Only the exact, case-sensitive text "true" sets is_receive; text such as "TRUE", "1"
			// or an empty value sets it false.
			if("true".equals(getStringValue(ch, start, length))){
				member.setIs_receive(true);
			}else{
				member.setIs_receive(false);
			}
		}else if(mCurrentTag.equals(TAG_SESSION_CODE)){
			member.setSession_code(getStringValue(ch, start, length));
		}
		
	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
		// The member is handed to the result when its element closes, after all its fields are
		// filled.
		if(localName.equals(TAG_MEMBER)){
			accountAO.setMember(member);
		}
	}

	@Override
	protected AccountAO getResponse() {
		return accountAO;
	}

}
