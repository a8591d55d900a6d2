package com.elleto.maplefashion.util;

import java.util.ArrayList;
import java.util.List;

/**
 * string util
 *
 */
public class MapleStringUtil {

    /**
     * parse the List to String
     *
     * @param splitsign the split sign
     * @param strList   the string list
     */
    public static String parserListToString(String splitsign, List<String> strList) {
        // Puts splitsign between items, e.g. ["a","b"] with "," gives "a,b"; a null or empty list
        // gives "".
        String result = "";
        if (strList != null) {
            for (int i = 0; i < strList.size(); i++) {
                if (i != 0) {
                    result += splitsign;
                }
                result += strList.get(i);
            }
        }
        return result;
    }

    /**
     * for the String split with |
     *
     * @param strContent the string
     */
    public static List<String> parserStringToList(String strContent) {
        return parserStringToList(strContent, null);
    }

    /**
     * parser the string to a List
     *
     * @param strContent the string
     * @param separator  the split sign
     */
    public static List<String> parserStringToList(String strContent, String separator) {
        if (separator == null) {
            // The separator is a regex, so a caller passing "|" or "." must escape it as this
            // default does.
            separator = "\\|";
        }
        List<String> strList = new ArrayList<String>();
        if (strContent != null) {
            // split drops trailing empty strings, so "a||" gives ["a"]; null content gives an
            // empty list.
            String[] array = strContent.split(separator);
            for (String str : array) {
                strList.add(str);
            }
        }
        return strList;
    }

    /**
     * parser the url for get the file name
     *
     * @param url
     */
    public static String parpserUrlForFileName(String url) {
        // Without a slash, lastIndexOf gives -1 and the whole string is returned; a null url
        // throws.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * parser the id List to String
     *
     * @param reasonIds the ids list
     */
    public static String parpserListForStr(List<Integer> reasonIds) {
        String listForStr = "";
        if (reasonIds != null && reasonIds.size() > 0) {
            for (int i = 0; i < reasonIds.size(); i++) {
                listForStr += String.valueOf(reasonIds.get(i)) + ",";
            }
            // Strips the final comma, e.g. [1,2] becomes "1,2".
            listForStr = listForStr.substring(0, listForStr.length() - 1);
        }
        return listForStr;
    }

    /**
     * parser the string List to String
     *
     * @param urls the string list
     */
    public static String parpserListStringForStr(List<String> urls) {
        String listForStr = "";
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                listForStr += urls.get(i) + ",";
            }
            listForStr = listForStr.substring(0, listForStr.length() - 1);
        }
        return listForStr;
    }
}
