/*
 * Carries a list of stores as a reply object built on CommonAO. Each nested Store holds en_, sc_
 * and tc_ variants of its name, address and street, plus coordinates, phone, hours and pickup
 * text. The setters fill the raw per-language fields, and getStoreName, getAddressName and
 * getStreetName read one variant by switching on the Constants.Language returned by the inherited
 * getLanguage(). That language must therefore be set on each Store before those three getters are
 * read.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class StoreListAO extends CommonAO {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setStoreList is called; the setter stores the given reference and the getter
	 * returns that same list without copying.
	 */
	private List<Store> storeList;
	
	public List<Store> getStoreList() {
		return storeList;
	}

	public void setStoreList(List<Store> storeList) {
		this.storeList = storeList;
	}

	@Override
	public String toString() {
		// Appends the parent's toString so the common fields from CommonAO follow the store list,
		// which prints through each Store's own toString.
		return "StoreListAO [storeList=" + storeList + ", toString()=" + super.toString() + "]";
	}

	/**
	 * Each store entry extends BasePO, which supplies the getLanguage() used by the three
	 * localized getters below.
	 */
	public static class Store extends BasePO {
		private static final long serialVersionUID = 1L;
		private Integer id;
		private String district;
		/**
		 * Name, address and street each come in en_, sc_ and tc_ variants. The localized getters
		 * never fall back to another variant, so a null variant for the current language is
		 * returned as null.
		 */
		private String en_store_name;
		private String sc_store_name;
		private String tc_store_name;
		private String en_address_name;
		private String sc_address_name;
		private String tc_address_name;
		private String en_street_name;
		private String sc_street_name;
		private String tc_street_name;
		/**
		 * Stored as primitive doubles, so an unset coordinate reads as 0.0 rather than null.
		 */
		private double longitude;
		private double latitude;
		private String store_phone;
		private String office_hours;
		private String pickup;
		
		/**
		 * Returns sc_store_name for SimplifiedChinese, tc_store_name for TranditionalChinese, and
		 * en_store_name for English and any other constant through the shared default label. If
		 * getLanguage() returns null, the switch throws NullPointerException.
		 */
		public String getStoreName() {
			Constants.Language lan = getLanguage();
			String storeName = null;
			switch (lan) {
				case SimplifiedChinese:
					storeName = getSc_store_name();
					break;
				case TranditionalChinese:
					storeName = getTc_store_name();
					break;
				case English:
				// No break is needed here: the English and default labels share this last branch,
				// so control simply leaves the switch.
				default:
					storeName = getEn_store_name();
			}
			return storeName;
		}
		
		/**
		 * Uses the same selection as getStoreName over the address variants. For example, with
		 * TranditionalChinese it returns tc_address_name even when that field is null and
		 * en_address_name is set.
		 */
		public String getAddressName() {
			Constants.Language lan = getLanguage();
			String addressName = null;
			switch (lan) {
				case SimplifiedChinese:
					addressName = getSc_address_name();
					break;
				case TranditionalChinese:
					addressName = getTc_address_name();
					break;
				case English:
				default:
					addressName = getEn_address_name();
			}
			return addressName;
		}
		
		/**
		 * Uses the same selection over the street variants, with English also taking any language
		 * that has no case of its own.
		 */
		public String getStreetName() {
			Constants.Language lan = getLanguage();
			String streetName = null;
			switch (lan) {
				case SimplifiedChinese:
					streetName = getSc_street_name();
					break;
				case TranditionalChinese:
					streetName = getTc_street_name();
					break;
				case English:
				default:
					streetName = getEn_street_name();
			}
			return streetName;
		}
		
		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getEn_store_name() {
			return en_store_name;
		}

		public void setEn_store_name(String en_store_name) {
			this.en_store_name = en_store_name;
		}

		public String getSc_store_name() {
			return sc_store_name;
		}

		public void setSc_store_name(String sc_store_name) {
			this.sc_store_name = sc_store_name;
		}

		public String getTc_store_name() {
			return tc_store_name;
		}

		public void setTc_store_name(String tc_store_name) {
			this.tc_store_name = tc_store_name;
		}

		public String getEn_address_name() {
			return en_address_name;
		}

		public void setEn_address_name(String en_address_name) {
			this.en_address_name = en_address_name;
		}

		public String getSc_address_name() {
			return sc_address_name;
		}

		public void setSc_address_name(String sc_address_name) {
			this.sc_address_name = sc_address_name;
		}

		public String getTc_address_name() {
			return tc_address_name;
		}

		public void setTc_address_name(String tc_address_name) {
			this.tc_address_name = tc_address_name;
		}

		public String getEn_street_name() {
			return en_street_name;
		}

		public void setEn_street_name(String en_street_name) {
			this.en_street_name = en_street_name;
		}

		public String getSc_street_name() {
			return sc_street_name;
		}

		public void setSc_street_name(String sc_street_name) {
			this.sc_street_name = sc_street_name;
		}

		public String getTc_street_name() {
			return tc_street_name;
		}

		public void setTc_street_name(String tc_street_name) {
			this.tc_street_name = tc_street_name;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public String getStore_phone() {
			return store_phone;
		}

		public void setStore_phone(String store_phone) {
			this.store_phone = store_phone;
		}

		public String getOffice_hours() {
			return office_hours;
		}

		public void setOffice_hours(String office_hours) {
			this.office_hours = office_hours;
		}

		public String getPickup() {
			return pickup;
		}

		public void setPickup(String pickup) {
			this.pickup = pickup;
		}

		@Override
		public String toString() {
			// Prints every raw variant rather than the localized values, so the output does not
			// depend on the current language.
			return "Store [id=" + id + ", district=" + district + ", en_store_name=" + en_store_name
					+ ", sc_store_name=" + sc_store_name + ", tc_store_name=" + tc_store_name + ", en_address_name="
					+ en_address_name + ", sc_address_name=" + sc_address_name + ", tc_address_name=" + tc_address_name
					+ ", en_street_name=" + en_street_name + ", sc_street_name=" + sc_street_name + ", tc_street_name="
					+ tc_street_name + ", longitude=" + longitude + ", latitude=" + latitude + ", store_phone="
					+ store_phone + ", office_hours=" + office_hours + ", pickup=" + pickup + "]";
		}
		
	}
	
}
