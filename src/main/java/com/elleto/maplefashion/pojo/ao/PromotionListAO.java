/*
 * Models a list of promotions for display. The outer CommonAO holds a list of Promotion entries.
 * Each entry has an id, a date, a thumbnail, an icon, a promote flag, and title and content text
 * in English, simplified Chinese and traditional Chinese. getTitle and getContent pick one copy by
 * the language that the inherited getLanguage() reports, and any non-Chinese value gives English.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.Date;
import java.util.List;

public class PromotionListAO extends CommonAO {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until set; the getter hands back this same list object.
	 */
	private List<Promotion> promotionList;

	public List<Promotion> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(List<Promotion> promotionList) {
		this.promotionList = promotionList;
	}

	@Override
	public String toString() {
		return "PromotionListAO [promotionList=" + promotionList + ", toString()=" + super.toString() + "]";
	}
	
	public static class Promotion extends BasePO {

		private static final long serialVersionUID = 1L;
		
		private Integer id;
		
		/**
		 * Declares three title fields in one statement; the content fields below follow the same
		 * pattern.
		 */
		private String en_title, sc_title, tc_title;
		
		/**
		 * A mutable java.util.Date whose reference is stored and returned unchanged, so a caller
		 * that modifies it changes this Promotion's date.
		 */
		private Date date;
		
		private String en_content, sc_content, tc_content;

		private String thumbnail;
		
		private String icon;
		
		/**
		 * Primitive boolean, false unless set; it is read through ispromote() and written through
		 * setIs_promote.
		 */
		private boolean is_promote;
		
		
		/**
		 * Returns tc_title for TranditionalChinese, sc_title for SimplifiedChinese and en_title
		 * otherwise. There is no fallback when the chosen copy is null, and a null language throws
		 * NullPointerException from the switch.
		 */
		public String getTitle() {
			String title;
			Constants.Language lan = this.getLanguage();
			switch(lan) {
			case TranditionalChinese:
				title = this.getTc_title();
				break;
			case SimplifiedChinese:
				title = this.getSc_title();
				break;
			default:
				title = this.getEn_title();
			}
			
			return title;
		}

		/**
		 * Same selection as getTitle, over the three content fields.
		 */
		public String getContent() {
			String content;
			Constants.Language lan = this.getLanguage();
			switch(lan) {
			case TranditionalChinese:
				content = this.getTc_content();
				break;
			case SimplifiedChinese:
				content = this.getSc_content();
				break;
			default:
				content = this.getEn_content();
			}
			
			return content;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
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

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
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

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public boolean ispromote() {
			return is_promote;
		}

		public void setIs_promote(boolean is_promote) {
			this.is_promote = is_promote;
		}

		@Override
		public String toString() {
			// Unlike Product.toString, this one appends super.toString(), so whatever BasePO
			// reports is printed as well.
			return "Promotion [id=" + id + ", en_title=" + en_title + ", sc_title=" + sc_title + ", tc_title="
					+ tc_title + ", date=" + date + ", en_content=" + en_content + ", sc_content=" + sc_content
					+ ", tc_content=" + tc_content + ", thumbnail=" + thumbnail + ", icon=" + icon + ", is_promote="
					+ is_promote + ", toString()=" + super.toString() + "]";
		}
		
	}

}
