/*
 * Lists shipping fees per city inside a CommonAO response. Each ShipFee holds three language
 * variants of the city name, a postal code, and standard and fast prices kept as text. getCity
 * chooses the name variant from the language BasePO reports. Although its nested class is also
 * named ShipFee, it is a separate type from ShipFeeByCountryAO.ShipFee, whose prices are Float, so
 * values cannot pass between the two without conversion.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class ShipFeeListAO extends CommonAO {

	public static class ShipFee extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;

		private String en_city;
		private String sc_city;
		private String tc_city;

		private String postal_code;
		/**
		 * Prices are text, so comparing or summing them needs parsing first; in string order "10"
		 * sorts before "9".
		 */
		private String standard_price;
		private String fast_price;
		
		/**
		 * Selects sc_city for SimplifiedChinese, tc_city for TranditionalChinese and en_city for
		 * anything else. A null language throws from the switch, and an unset variant comes back
		 * as null.
		 */
		public String getCity() {
			Constants.Language lan = getLanguage();
			String city = null;
			switch (lan) {
				case SimplifiedChinese:
					city = getSc_city();
					break;
				case TranditionalChinese:
					city = getTc_city();
					break;
				default:
					city = getEn_city();
					break;
			}
			return city;
		}

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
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
			return "ShipFee [id=" + id + ", en_city=" + en_city + ", sc_city=" + sc_city + ", tc_city=" + tc_city
					+ ", postal_code=" + postal_code + ", standard_price=" + standard_price + ", fast_price="
					+ fast_price + "]";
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
		return "ShipFeeListAO [shipFeeList=" + shipFeeList + ", toString()=" + super.toString() + "]";
	}
}
