/*
 * Wraps a list of countries inside a CommonAO, each with an id and its name in three languages.
 * getCountry returns the name matching the language from BasePO's getLanguage, and Lombok supplies
 * the field accessors.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class CountryListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private List<Country> countryList;

	@Override
	public String toString() {
		return "CountryListAO [countryList=" + countryList + ", toString()=" + super.toString() + "]";
	}

	@Setter
	@Getter
	public static class Country extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;

		private String en_country;

		private String sc_country;

		private String tc_country;

		/**
		 * SimplifiedChinese gives sc_country, TranditionalChinese gives tc_country, and any other
		 * value gives en_country. A null language makes the switch throw NullPointerException.
		 */
		public String getCountry() {
			String country = null;
			Constants.Language lan = this.getLanguage();
			switch (lan) {
			case SimplifiedChinese:
				country = this.getSc_country();
				break;
			case TranditionalChinese:
				country = this.getTc_country();
				break;
			default:
				country = this.getEn_country();
			}
			return country;
		}

		@Override
		public String toString() {
			return "Country [id=" + id + ", en_country=" + en_country + ", sc_country=" + sc_country + ", tc_country="
					+ tc_country + "]";
		}

	}

}
