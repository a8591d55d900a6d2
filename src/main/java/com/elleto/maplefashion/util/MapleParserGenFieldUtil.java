package com.elleto.maplefashion.util;

import android.util.Xml;

import com.gt.cl.util.CLFileUtil;
import com.elleto.maplefashion.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an XML file and collects every start-tag name in document order. It then writes three
 * blocks of Java source text built from those names to parse_xml_to_field.txt under
 * Constants.PATH_MAPLE: constant declarations, else-if branches calling setters, and private
 * String fields. IO and parse errors are only printed, and the input stream is closed in finally.
 */
public class MapleParserGenFieldUtil {
	
	private static final String TAG = "ISTTestParser";
	
	public static void obtainDataByFilePath(String xmlMockFilePath) {
		
		File mockXmlFile = new File(xmlMockFilePath);
		XmlPullParser parser;
		FileInputStream inputStreamMockFile = null;
		try {
			inputStreamMockFile = new FileInputStream(mockXmlFile);
			parser = Xml.newPullParser();
			parser.setInput(inputStreamMockFile, "UTF-8");
			int eventType = parser.getEventType();
			ArrayList<String> nodeList = new ArrayList<String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String statusMark = parser.getName();
					// Duplicate tag names are kept, so a repeated tag yields repeated lines in
					// every block.
					nodeList.add(statusMark);
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			
			File dir = new File(Constants.PATH_MAPLE);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File parsedFileToRegex = new File(Constants.PATH_MAPLE + "/parse_xml_to_field.txt");
			if (!parsedFileToRegex.exists()) {
				parsedFileToRegex.createNewFile();
			}
			// FileWriter truncates an existing file, so each run replaces the previous output.
			FileWriter fileWriter = new FileWriter(parsedFileToRegex);
			String tagHeader = "private static final String ";
			for(int i=0; i<nodeList.size(); i++) {
				String redundantTemp = nodeList.get(i);
				String afresh = "tag_"+redundantTemp;
				// For a tag named userName, this writes a constant TAG_USERNAME whose value is the
				// string userName.
				String redundantFinal = tagHeader+afresh.toUpperCase() + " = \"" + nodeList.get(i) + "\";";
				fileWriter.write(redundantFinal+"\n");
			}
			
			fileWriter.write("\n");
			
			String beginTag = "else if (node.equals(";
			
			for(int j=0; j<nodeList.size(); j++) {
				String redundantTemp = nodeList.get(j);
				String afresh = "tag_"+redundantTemp;
				// Each branch compares node with the constant and calls ao.set plus the name
				// passed through MapleUtil.convertFirstUpperCase, with the tag name itself as the
				// argument.
				String redundantFinal = beginTag+afresh.toUpperCase() + ")){\n ao.set" + 
						MapleUtil.convertFirstUpperCase(nodeList.get(j)) + 
						"(" + nodeList.get(j) + ");\n}";
				fileWriter.write(redundantFinal+"\n");
			}
			
			fileWriter.write("\n");
			
			String beginLogic = "private String ";
			
			for(int k=0; k<nodeList.size(); k++) {
				String redundantTemp = nodeList.get(k);
				// Only the first character is lowercased, so a tag UserName becomes the field
				// declaration private String userName;
				String redundantFinal = beginLogic + redundantTemp.substring(0, 1).toLowerCase() 
						+ redundantTemp.substring(1) + ";";
				fileWriter.write(redundantFinal+"\n");
			}
			
			fileWriter.flush();
			fileWriter.close();
			
			
		} catch (IOException e) {
			e.printStackTrace();
	    } catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			CLFileUtil.closeIOStream(inputStreamMockFile);
		}
		
	}
	
}
