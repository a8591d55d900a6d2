/*
 * Lists shipping fees per city inside a CommonAO response. Each ShipFee holds three language
 * variants of the city name, a postal code, and standard and fast prices held as Float.
 * ShipFee.getCity picks the city name from the language BasePO reports, which must be set before
 * the call. The shape mirrors ShipFeeListAO, except that prices here are numeric.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class ShipFeeByCountryAO extends CommonAO {

	public static class ShipFee extends BasePO {

		private static final long serialVersionUID = 1L;
		private Integer id;

		private String en_city;
		private String sc_city;
		private String tc_city;

		private String postal_code;
		/**
		 * Boxed Float prices stay null until set, so unboxing them in float arithmetic without a
		 * check throws NullPointerException.
		 */
		private Float standard_price;
		private Float fast_price;
		
		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		/**
		 * SimplifiedChinese returns sc_city, TranditionalChinese returns tc_city, and any other
		 * language returns en_city. A null language makes the switch throw NullPointerException,
		 * and an unset variant comes back as null.
		 */
		public String getCity() {
			Constants.Language lan = getLanguage();
			String title = null;
			switch (lan) {
				case SimplifiedChinese:
					title = getSc_city();
					break;
				case TranditionalChinese:
					title = getTc_city();
					break;
				default:
					title = getEn_city();
					break;
			}
			return title;
		}

		public String getEn_city() {
			return en_city;
		}

		public void setEn_city(String en_city) {
			this.en_city = en_city;
		}

		public String getSc_city() {
			return sc_city;
		}

		public void setSc_city(String sc_city) {
			this.sc_city = sc_city;
		}

		public String getTc_city() {
			return tc_city;
		}

		public void setTc_city(String tc_city) {
			this.tc_city = tc_city;
		}

		public String getPostal_code() {
			return postal_code;
		}

		public void setPostal_code(String postal_code) {
			this.postal_code = postal_code;
		}

		public Float getStandard_price() {
			return standard_price;
		}

		public void setStandard_price(Float standard_price) {
			this.standard_price = standard_price;
		}

		public Float getFast_price() {
			return fast_price;
		}

		public void setFast_price(Float fast_price) {
			this.fast_price = fast_price;
		}

		@Override
		public String toString() {
			return "ShipFee [id=" + id + ", en_city=" + en_city + ", sc_city=" + sc_city + ", tc_city="
					+ tc_city + ", postal_code=" + postal_code + ", standard_price=" + standard_price
					+ ", fast_price=" + fast_price + "]";
		}
	}

	private static final long serialVersionUID = 1L;
	private List<ShipFee> shipFeeList;

	public List<ShipFee> getShipFeeList() {
		return shipFeeList;
	}

	public void setShipFeeList(List<ShipFee> shipFeeList) {
		this.shipFeeList = shipFeeList;
	}

	@Override
	public String toString() {
		return "ShipFeeByCountryAO [shipFeeList=" + shipFeeList + ", toString()=" + super.toString() + "]";
	}
}
