/*
 * Carries a list of banners next to the CommonAO fields. Each Banner holds a name in three
 * languages plus type, image and support strings stored as given. getName chooses the name variant
 * from the shared current language read through BasePO.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class BannerListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored by reference exactly as passed to setBannerList, and null until then.
	 */
	private List<Banner> bannerList;

	public List<Banner> getBannerList() {
		return this.bannerList;
	}

	public void setBannerList(final List<Banner> bannerList) {
		this.bannerList = bannerList;
	}

	@Override
	public String toString() {
		return "BannerListAO [bannerList=" + this.bannerList + ", toString()=" + super.toString() + "]";
	}

	public static class Banner extends BasePO {

		private static final long serialVersionUID = 1L;

		private String en_name;
		private String tc_name;
		private String sc_name;
		private String type;
		private String image;
		private String support;

		public String getName() {
			String name;
			Constants.Language lan = this.getLanguage();
			// A null language makes this switch throw NullPointerException. English and any value
			// other than the two Chinese ones return en_name, even if en_name is null.
			switch (lan) {
			case SimplifiedChinese:
				name = this.getSc_name();
				break;
			case TranditionalChinese:
				name = this.getTc_name();
				break;
			default:
				name = this.getEn_name();
				break;
			}
			return name;
		}

		public String getEn_name() {
			return this.en_name;
		}

		public void setEn_name(final String en_name) {
			this.en_name = en_name;
		}

		public String getTc_name() {
			return this.tc_name;
		}

		public void setTc_name(final String tc_name) {
			this.tc_name = tc_name;
		}

		public String getSc_name() {
			return this.sc_name;
		}

		public void setSc_name(final String sc_name) {
			this.sc_name = sc_name;
		}

		public String getType() {
			return this.type;
		}

		public void setType(final String type) {
			this.type = type;
		}

		public String getImage() {
			return this.image;
		}

		public void setImage(final String image) {
			this.image = image;
		}

		public String getSupport() {
			return support;
		}

		public void setSupport(String support) {
			this.support = support;
		}

		@Override
		public String toString() {
			// Lists every field, with support placed before type, and does not call getName, so
			// all three name variants appear.
			return "Banner [en_name=" + this.en_name + ", tc_name=" + this.tc_name + ", sc_name=" + this.sc_name
					+ ", support=" + this.support + ", type=" + this.type + ", image=" + this.image + "]";
		}

	}

}
