/*
 * Shared driver for XML API replies. parse reads a file with a SAX parser whose handler tracks the
 * current element and captures the status and msg elements itself. Every other start tag, end tag
 * and joined text run is forwarded to the subclass hooks onElementStart, onCharacters and
 * onElementEnd. After the document ends, a status other than "0" becomes an ApiErrorException;
 * otherwise the subclass's getResponse result is stamped with status and message and returned.
 * Subclasses keep partial objects in fields and rely on the start, text, end order that SAX
 * delivers.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.gt.cl.util.CLFileUtil;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.elleto.maplefashion.util.MapleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

public abstract class MapleBaseParser<T extends CommonAO> {
	private final static String XML_FORMAT_ERROR = "xml format error";

	private static final String TAG_STATUS = "status";
	private static final String TAG_MSG = "msg";

	private static final String TAG = MapleBaseParser.class.getSimpleName();

	private InputStream mInputStream;


	/**
	 * Starts at "0", so a reply without a status element counts as success.
	 */
	private String mCurrentStatus = "0";
	private String mCurrentMessage = null;

	/**
	 * Name of the element whose text is being read. It is null between an end tag and the next
	 * start tag, so text there is dropped.
	 */
	protected String mCurrentTag = null;

	/**
	 * Text of mCurrentTag so far. SAX may split one text node across several characters calls,
	 * for example around an entity such as &amp;, so the pieces are joined and handed to
	 * onCharacters in one call when the next tag starts or ends.
	 */
	private final StringBuilder mText = new StringBuilder();
	

	private DefaultHandler xmlHandler = new DefaultHandler() {
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Flushing before mCurrentTag changes lets onCharacters see the element the text
			// belongs to.
			flushText();

			mCurrentTag = localName;
			// status, msg and unnamed elements stay with this class and never reach the subclass
			// hooks.
			if (TAG_STATUS.equals(mCurrentTag) || TAG_MSG.equals(mCurrentTag)
					|| mCurrentTag == null) {
			} else {
				onElementStart(uri, localName, qName, attributes);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (TAG_STATUS.equals(mCurrentTag)) {
				// any status other than "0" or "1" is reported as "2"
				String statusStr = getStringValue(ch, start, length);				
				if (statusStr.equals("0")) {
					mCurrentStatus = "0";
				}
				else if (statusStr.equals("1")) {
					mCurrentStatus = "1";
				}
				else {
					mCurrentStatus = "2";
				}
				
			} else if (TAG_MSG.equals(mCurrentTag)) {
				Log.i("", "  start:[" + start + "]  length:[" + length + "]  mCurrentTag  >>>  " + mCurrentTag + "  mCurrentMessage   >>>>>   " + mCurrentMessage);
				// msg text is joined across calls, so a message split around an entity is kept
				// whole.
				if(mCurrentMessage!=null){
					mCurrentMessage = mCurrentMessage + getStringValue(ch, start, length);
				}else{
					mCurrentMessage = getStringValue(ch, start, length);
				}
				
			} else if (mCurrentTag != null) {
				mText.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// At an end tag the pending text still belongs to mCurrentTag; for example, "12"
			// collected inside id is flushed while mCurrentTag is still id.
			flushText();
			mCurrentTag = localName;
			if (TAG_STATUS.equals(mCurrentTag) || TAG_MSG.equals(mCurrentTag)
					|| mCurrentTag == null) {
			} else {
				onElementEnd(uri, localName, qName);
			}
			mCurrentTag = null;
		}
	};

	private void flushText() throws SAXException {
		if (mText.length() > 0) {
			char[] text = mText.toString().toCharArray();
			mText.setLength(0);
			// The buffer is emptied before the hook runs, so each run of text is delivered once.
			onCharacters(text, 0, text.length);
		}
	}

	protected abstract T getResponse();

	
	protected void onElementStart(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
	}

	protected abstract void onCharacters(char[] ch, int start, int length)
			throws SAXException;

	protected void onElementEnd(String uri, String localName, String qName)
			throws SAXException {
	}

	/**
	 * Returns null when the file cannot be opened or reading or parsing fails, because those
	 * exceptions are only printed. A non-"0" status instead throws ApiErrorException carrying the
	 * status and msg. Status, message and subclass fields are not cleared between calls, so
	 * repeated calls share the same instance state.
	 */
	public T parse(String filePath) throws XmlPullParserException, ApiErrorException {
		T response = null;
		File file = new File(filePath);
		try {
			mInputStream = new FileInputStream(file);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX fill localName, which every tag comparison here and in
			// the subclasses uses.
			spf.setNamespaceAware(true);
			// external entities are never resolved from the parsed file
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			SAXParser sp = spf.newSAXParser();
			sp.parse(mInputStream, xmlHandler);

			if (!"0".equals(mCurrentStatus)) {
				ApiErrorException error = new ApiErrorException();
				error.setErrorMessage(mCurrentMessage);
				error.setErrorCode(mCurrentStatus);
				throw error;
			}

			response = getResponse();
			response.setStatus(mCurrentStatus);
			response.setMsg(mCurrentMessage);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including when ApiErrorException is thrown.
			CLFileUtil.closeIOStream(mInputStream);
		}
		return response;
	}

	public String getStringValue(char[] ch, int start, int length,
			boolean isTrim) {
		String result = new String(ch, start, length);
		if (isTrim) {
			result = new String(ch, start, length).trim();
		}
		return result;
	};

	public String getStringValue(char[] ch, int start, int length) {
		return getStringValue(ch, start, length, true);
	};

	/**
	 * Any unparsable text, including an empty element, yields 0; for example, " 42 " is trimmed to
	 * "42" and gives 42.
	 */
	public int getIntValue(char[] ch, int start, int length) {
		int ret = 0;
		String str = getStringValue(ch, start, length);
		if (str != null) {
			try {
				ret = Integer.parseInt(str);
			} catch (Exception e) {
			}
		}
		return ret;
	};

	public float getFloatValue(char[] ch, int start, int length) {
		float ret = 0;
		String str = getStringValue(ch, start, length);
		if (str != null) {
			try {
				ret = Float.parseFloat(str);
			} catch (Exception e) {
			}
		}
		return ret;
	};
	
	public double getDoubleValue(char[] ch, int start, int length) {
		double ret = 0;
		String str = getStringValue(ch, start, length);
		if (str != null) {
			try {
				ret = Double.parseDouble(str);
			} catch (Exception e) {
			}
		}
		return ret;
	};

	/**
	 * Delegates to the four-argument form with the "MMM dd, yyyy" pattern.
	 */
	public Date getDateValue(char[] ch, int start, int length) {
		return getDateValue(ch, start, length, "MMM dd, yyyy");
	}

	/**
	 * Returns null when MapleUtil.formatDate throws, so a malformed date leaves the field unset
	 * rather than failing the parse.
	 */
	public Date getDateValue(char[] ch, int start, int length, String pattern) {
		Date ret = null;
		String str = getStringValue(ch, start, length);
		if (str != null) {
			try {
				ret = MapleUtil.formatDate(str,pattern);
			} catch (Exception e) {
			}
		}
		return ret;
	}
	
	
}
