/*
 * Carries a list of provinces inside a CommonAO response. Each Province holds three language
 * variants of its name, a postal code and two prices. Province picks which name to show from the
 * language that BasePO reports through getLanguage, so that language must be set on each Province
 * before getProvince is called. Prices stay as text here, unlike the Float prices in
 * ShipFeeByCountryAO.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class ProvinceListAO extends CommonAO {

	/**
	 * One province row, extending BasePO so that it inherits the language that getProvince
	 * switches on.
	 */
	public static class Province extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;

		private String en_province;
		private String sc_province;
		private String tc_province;

		private String postal_code;
		/**
		 * Both prices are strings, so any comparison or arithmetic on them needs parsing first;
		 * string order would put "10" before "9".
		 */
		private String standard_price;
		private String fast_price;
		
		/**
		 * Picks the name for the current language: SimplifiedChinese gives sc_province,
		 * TranditionalChinese gives tc_province, and every other value falls back to en_province,
		 * so an English setting returns en_province. A null language makes the switch throw
		 * NullPointerException. An unset variant is returned as null with no fallback to English.
		 */
		public String getProvince() {
			Constants.Language lan = getLanguage();
			String province = null;
			switch (lan) {
				case SimplifiedChinese:
					province = getSc_province();
					break;
				case TranditionalChinese:
					province = getTc_province();
					break;
				default:
					province = getEn_province();
					break;
			}
			return province;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getEn_province() {
			return en_province;
		}

		public void setEn_province(String en_province) {
			this.en_province = en_province;
		}

		public String getSc_province() {
			return sc_province;
		}

		public void setSc_province(String sc_province) {
			this.sc_province = sc_province;
		}

		public String getTc_province() {
			return tc_province;
		}

		public void setTc_province(String tc_province) {
			this.tc_province = tc_province;
		}

		public String getPostal_code() {
			return postal_code;
		}

		public void setPostal_code(String postal_code) {
			this.postal_code = postal_code;
		}

		public String getStandard_price() {
			return standard_price;
		}

		public void setStandard_price(String standard_price) {
			this.standard_price = standard_price;
		}

		public String getFast_price() {
			return fast_price;
		}

		public void setFast_price(String fast_price) {
			this.fast_price = fast_price;
		}

		@Override
		public String toString() {
			return "Province [id=" + id + ", en_province=" + en_province + ", sc_province=" + sc_province
					+ ", tc_province=" + tc_province + ", postal_code=" + postal_code + ", standard_price="
					+ standard_price + ", fast_price=" + fast_price + "]";
		}
	}

	private static final long serialVersionUID = 1L;

	private List<Province> provinceList;

	public List<Province> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<Province> provinceList) {
		this.provinceList = provinceList;
	}

	@Override
	public String toString() {
		// Appends the CommonAO string so that the base fields print alongside the list.
		return "ProvinceListAO [provinceList=" + provinceList + ", toString()=" + super.toString() + "]";
	}
}
