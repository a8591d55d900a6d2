/*
 * Holds a single setting entry inside a CommonAO response: a title and content, each stored in
 * three language variants, plus a thumbnail. getTitle and getContent both read the language from
 * BasePO and choose the matching variant by the same rule, so one language value governs both.
 * That language has to be set on the Setting before either method is called.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

public class SettingAO extends CommonAO {

    /**
     * One setting; its language comes from BasePO and is shared by getTitle and getContent.
     */
    public static class Setting extends BasePO {

        private static final long serialVersionUID = 1L;

        private String en_title;
        private String sc_title;
        private String tc_title;

        private String en_content;
        private String sc_content;
        private String tc_content;

        /**
         * One thumbnail serves every language; unlike title and content it has no per-language
         * variants.
         */
        private String thumbnail;

        /**
         * SimplifiedChinese selects sc_title, TranditionalChinese selects tc_title, and any other
         * language, English included, falls through to en_title. A null language throws
         * NullPointerException from the switch. A missing variant yields null rather than the
         * English text.
         */
        public String getTitle() {
            Constants.Language lan = getLanguage();
            String title = null;
            switch (lan) {
                case SimplifiedChinese:
                    title = getSc_title();
                    break;
                case TranditionalChinese:
                    title = getTc_title();
                    break;
                default:
                    title = getEn_title();
                    break;
            }
            return title;
        }

        /**
         * Applies the same selection as getTitle to the content fields; the local is named title
         * but holds the chosen content, so TranditionalChinese returns tc_content.
         */
        public String getContent() {
            Constants.Language lan = getLanguage();
            String title = null;
            switch (lan) {
                case SimplifiedChinese:
                    title = getSc_content();
                    break;
                case TranditionalChinese:
                    title = getTc_content();
                    break;
                default:
                    title = getEn_content();
                    break;
            }
            return title;
        }

        public String getEn_title() {
            return en_title;
        }

        public void setEn_title(String en_title) {
            this.en_title = en_title;
        }

        public String getSc_title() {
            return sc_title;
        }

        public void setSc_title(String sc_title) {
            this.sc_title = sc_title;
        }

        public String getTc_title() {
            return tc_title;
        }

        public void setTc_title(String tc_title) {
            this.tc_title = tc_title;
        }

        public String getEn_content() {
            return en_content;
        }

        public void setEn_content(String en_content) {
            this.en_content = en_content;
        }

        public String getSc_content() {
            return sc_content;
        }

        public void setSc_content(String sc_content) {
            this.sc_content = sc_content;
        }

        public String getTc_content() {
            return tc_content;
        }

        public void setTc_content(String tc_content) {
            this.tc_content = tc_content;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        @Override
        public String toString() {
            return "Setting [en_title=" + en_title + ", sc_title=" + sc_title + ", tc_title=" + tc_title
                    + ", en_content=" + en_content + ", sc_content=" + sc_content + ", tc_content=" + tc_content
                    + ", thumbnail=" + thumbnail + "]";
        }

    }

    private static final long serialVersionUID = 1L;

    private Setting setting;

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        this.setting = setting;
    }

    @Override
    public String toString() {
        return "SettingAO [setting=" + setting + ", toString()=" + super.toString() + "]";
    }

}
