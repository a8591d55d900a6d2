/*
 * Carries a list of catalogue entries next to the CommonAO fields. Each Catalogue has an id, a
 * name in three languages, a short name, a thumbnail and a parentId. getName returns the name
 * variant for the shared current language, with English as the fallback. No code here checks
 * parentId against the ids in the list.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class CatalogueListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept by reference as handed to setCatalogueList; null until set.
	 */
	private List<Catalogue> CatalogueList;

	public List<Catalogue> getCatalogueList() {
		return this.CatalogueList;
	}

	public void setCatalogueList(final List<Catalogue> CatalogueList) {
		this.CatalogueList = CatalogueList;
	}

	@Override
	public String toString() {
		return "CatalogueListAO [CatalogueList=" + this.CatalogueList + ", toString()=" + super.toString() + "]";
	}

	public static class Catalogue extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;
		private String en_name;
		private String sc_name;
		private String tc_name;
		private String short_name;
		private String thumbnail;
		private Integer parentId;

		public String getName() {
			String name;
			Constants.Language lan = this.getLanguage();
			// SimplifiedChinese gives sc_name, TranditionalChinese gives tc_name, and anything
			// else gives en_name. A null language throws NullPointerException when switched on.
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
		
		public Integer getId() {
			return this.id;
		}

		public void setId(final Integer id) {
			this.id = id;
		}

		public String getEn_name() {
			return this.en_name;
		}

		public void setEn_name(final String en_name) {
			this.en_name = en_name;
		}

		public String getSc_name() {
			return this.sc_name;
		}

		public void setSc_name(final String sc_name) {
			this.sc_name = sc_name;
		}

		public String getTc_name() {
			return this.tc_name;
		}

		public void setTc_name(final String tc_name) {
			this.tc_name = tc_name;
		}

		/**
		 * short_name is a single string with no language variants, so it reads the same in every
		 * language.
		 */
		public String getShort_name() {
			return this.short_name;
		}

		public void setShort_name(final String short_name) {
			this.short_name = short_name;
		}

		public String getThumbnail() {
			return this.thumbnail;
		}

		public void setThumbnail(final String thumbnail) {
			this.thumbnail = thumbnail;
		}

		/**
		 * Boxed Integer, so it is null when unset; assigning that null to an int would throw
		 * NullPointerException on unboxing.
		 */
		public Integer getParentId() {
			return this.parentId;
		}

		public void setParentId(final Integer parentId) {
			this.parentId = parentId;
		}

		@Override
		public String toString() {
			return "Catalogue [id=" + this.id + ", en_name=" + this.en_name + ", sc_name=" + this.sc_name
					+ ", tc_name=" + this.tc_name + ", short_name=" + this.short_name + ", thumbnail=" + this.thumbnail
					+ ", parentId=" + this.parentId + "]";
		}

	}

}
