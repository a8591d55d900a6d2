/*
 * Carries a list of videos as a reply object built on CommonAO. Each nested Video holds en_, sc_
 * and tc_ variants of its title and excerpt, plus a date, link and thumbnail. getTitle and
 * getExcerpt switch on the Constants.Language from the inherited getLanguage() to return one
 * variant, so that language must be set on the Video before they are read.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.Date;
import java.util.List;

public class VideoListAO extends CommonAO {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setVideoList is called; the list reference is stored and returned without
	 * copying.
	 */
	private List<Video> videoList;

	public List<Video> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<Video> videoList) {
		this.videoList = videoList;
	}

	@Override
	public String toString() {
		// Appends the parent's toString so the CommonAO fields follow the video list.
		return "VideoListAO [videoList=" + videoList + ", toString()=" + super.toString() + "]";
	}

	public static class Video extends BasePO {
		private static final long serialVersionUID = 1L;
		private Integer id;
		private String en_title;
		private String sc_title;
		private String tc_title;
		/**
		 * A mutable java.util.Date; getDate and setDate pass the same instance in and out, so
		 * changing it later also changes this Video.
		 */
		private Date date;
		private String en_excerpt;
		private String sc_excerpt;
		private String tc_excerpt;
		private String link;
		private String thumbnail;
		
		/**
		 * Returns sc_title for SimplifiedChinese, tc_title for TranditionalChinese and en_title
		 * otherwise, including for any constant without its own case. A null language throws
		 * NullPointerException from the switch.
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
				case English:
				default:
					title = getEn_title();
			}
			return title;
		}
		
		/**
		 * Follows the same rule as getTitle, so a Video in English with only sc_excerpt set
		 * returns null.
		 */
		public String getExcerpt() {
			Constants.Language lan = getLanguage();
			String excerpt = null;
			switch (lan) {
				case SimplifiedChinese:
					excerpt = getSc_excerpt();
					break;
				case TranditionalChinese:
					excerpt = getTc_excerpt();
					break;
				case English:
				default:
					excerpt = getEn_excerpt();
			}
			return excerpt;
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

		public String getEn_excerpt() {
			return en_excerpt;
		}

		public void setEn_excerpt(String en_excerpt) {
			this.en_excerpt = en_excerpt;
		}

		public String getSc_excerpt() {
			return sc_excerpt;
		}

		public void setSc_excerpt(String sc_excerpt) {
			this.sc_excerpt = sc_excerpt;
		}

		public String getTc_excerpt() {
			return tc_excerpt;
		}

		public void setTc_excerpt(String tc_excerpt) {
			this.tc_excerpt = tc_excerpt;
		}

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		@Override
		public String toString() {
			// Lists the raw variants and the Date's own toString form rather than the localized
			// title and excerpt.
			return "Video [id=" + id + ", en_title=" + en_title + ", sc_title=" + sc_title + ", tc_title=" + tc_title
					+ ", date=" + date + ", en_excerpt=" + en_excerpt + ", sc_excerpt=" + sc_excerpt + ", tc_excerpt="
					+ tc_excerpt + ", link=" + link + ", thumbnail=" + thumbnail + "]";
		}
		
	}
	
}
