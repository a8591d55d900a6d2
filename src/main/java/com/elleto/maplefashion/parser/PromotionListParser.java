/*
 * Builds a PromotionListAO from promotion list XML. A promotion_list start creates the list, and
 * each promotion start creates a record that is filled from its child tags' text and added to the
 * list when it closes. The list goes into the result when promotion_list ends. Content text is
 * gathered in a StringBuffer so text split over several chunks is kept whole.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.PromotionListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PromotionListParser extends MapleBaseParser<PromotionListAO> {

    private static final String TAG = PromotionListParser.class.getSimpleName();

    // Tags
    private static final String TAG_ID = "id";
    private static final String TAG_EN_TITLE = "en_title";
    private static final String TAG_SC_TITLE = "sc_title";
    private static final String TAG_TC_TITLE = "tc_title";
    private static final String TAG_PROMOTION_LIST = "promotion_list";
    private static final String TAG_PROMOTION = "promotion";
    private static final String TAG_DATE = "date";
    private static final String TAG_EN_CONTENT = "en_content";
    private static final String TAG_TC_CONTENT = "tc_content";
    private static final String TAG_SC_CONTENT = "sc_content";
    private static final String TAG_THUMBNAIL = "thumbnail";
    private static final String TAG_ICON = "icon";
    private static final String TAG_IS_PROMOTE = "is_promote";

    private PromotionListAO promotionListAO = new PromotionListAO();
    private List<PromotionListAO.Promotion> promotionList = null;
    private PromotionListAO.Promotion promotion = null;
    /**
     * Buffer for the content element being read; it exists only between a content start tag and
     * its end tag.
     */
    private StringBuffer tempStrB = null;

    public PromotionListParser() {
    }

    @Override
    protected void onElementStart(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (localName.equals(TAG_PROMOTION_LIST)) {
            promotionList = new ArrayList<PromotionListAO.Promotion>();
        }
        if (localName.equals(TAG_PROMOTION)) {
            promotion = new PromotionListAO.Promotion();
        }
        if (localName.equals(TAG_EN_CONTENT) || localName.equals(TAG_SC_CONTENT) || localName.equals(TAG_TC_CONTENT)) {
            // A fresh buffer per content element keeps the three content tags from sharing text.
            tempStrB = new StringBuffer();
        }
    }

    @Override
    protected void onCharacters(char[] ch, int start, int length)
            throws SAXException {
        Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

        if (mCurrentTag.equals(TAG_ID)) {
            // Every field is written to the current promotion, so these tags must appear inside a
            // promotion element.
            promotion.setId(getIntValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_EN_TITLE)) {
            promotion.setEn_title(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_SC_TITLE)) {
            promotion.setSc_title(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_TC_TITLE)) {
            promotion.setTc_title(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_DATE)) {
            // The date text is parsed with the fixed pattern "yyyy-MM-dd HH:mm:ss".
            promotion.setDate(getDateValue(ch, start, length, "yyyy-MM-dd HH:mm:ss"));
        } else if (mCurrentTag.equals(TAG_EN_CONTENT)) {
            // Each chunk is appended and the content is reset to all text so far, so after the
            // last chunk the field holds the full text. Example: chunks "Sale " and "now" leave
            // "Sale now".
            promotion.setEn_content(tempStrB.append(getStringValue(ch, start, length, false)).toString());
        } else if (mCurrentTag.equals(TAG_SC_CONTENT)) {
            promotion.setSc_content(tempStrB.append(getStringValue(ch, start, length, false)).toString());
        } else if (mCurrentTag.equals(TAG_TC_CONTENT)) {
            promotion.setTc_content(tempStrB.append(getStringValue(ch, start, length, false)).toString());
        } else if (mCurrentTag.equals(TAG_THUMBNAIL)) {
            promotion.setThumbnail(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_ICON)) {
            promotion.setIcon(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_IS_PROMOTE)) {
            // Only the exact text "true" marks the promotion as promoted; any other text,
            // including empty, gives false.
            if("true".equals(getStringValue(ch, start, length))){
                promotion.setIs_promote(true);
            } else {
                promotion.setIs_promote(false);
            }
        }
    }

    @Override
    protected void onElementEnd(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals(TAG_PROMOTION_LIST)) {
            // Until promotion_list closes, the result has no list.
            promotionListAO.setPromotionList(promotionList);
            promotionList = null;
        }
        if (localName.equals(TAG_PROMOTION)) {
            // Each promotion must sit inside a promotion_list, since it is added to the list
            // opened there.
            promotionList.add(promotion);
            promotion = null;
        }
        if (localName.equals(TAG_EN_CONTENT) || localName.equals(TAG_SC_CONTENT) || localName.equals(TAG_TC_CONTENT)) {
            tempStrB = null;
        }
    }

    @Override
    protected PromotionListAO getResponse() {
        // Returns the accumulated result; its promotion list is set only once promotion_list has
        // closed.
        return promotionListAO;
    }

}
