/*
 * Holds one order and its line items as a nested data object inside a CommonAO wrapper, with
 * Lombok generating every field accessor. Each localized text is stored as three fields, one per
 * language. The hand-written getName, getCountry and getProvince pick one of them using the
 * language from BasePO's getLanguage.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ComputingOrderAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	/**
	 * The single order carried by this wrapper; toString prints "null" for it until it is set.
	 */
	private Order order;

	@Override
	public String toString() {
		// Appends CommonAO's own toString so the inherited state is printed after the order.
		return "ComputingOrderAO [order=" + order + ", toString()=" + super.toString() + "]";
	}

	@Setter
	@Getter
	public static class Order extends BasePO {

		private static final long serialVersionUID = 1L;

		/**
		 * Kept as text here, unlike the Integer id of the order type in OrderListAO.
		 */
		private String id;

		private Float prod_subtotal;

		private Float discount;

		private Float discount_subtotal;

		private Float shipping;

		private Float tax;

		private Float total;

		private String consignee;

		private String phone;

		private String en_country;

		private String sc_country;

		private String tc_country;

		private String en_province;

		private String sc_province;

		private String tc_province;

		private String address;

		private String postal_code;

		private String description;

		private Date create_date;

		private Date ship_date;

		private String order_status;

		private List<Detail> detail_list;

		@Setter
		@Getter
		public static class Detail extends BasePO {

			private static final long serialVersionUID = 1L;

			private String en_name;

			private String tc_name;

			private String sc_name;

			private String color_name;

			private String size_name;

			private String complete_code;

			private String thumbnail;

			private Float unit_price;

			private Integer amount;

			private String special_type;

			private String special;

			private Float total;

			/**
			 * SimplifiedChinese gives sc_name, TranditionalChinese gives tc_name, and every other
			 * language falls to en_name. An unset translation comes back as null rather than
			 * falling back to English.
			 */
			public String getName() {
				String name = null;
				Constants.Language lan = this.getLanguage();
				// Switching on a null enum throws NullPointerException, so the language must be
				// set before this getter is called.
				switch (lan) {
				case SimplifiedChinese:
					name = this.getSc_name();
					break;
				case TranditionalChinese:
					name = this.getTc_name();
					break;
				default:
					name = this.getEn_name();
				}
				return name;
			}

			@Override
			public String toString() {
				return "Detail [en_name=" + en_name + ", tc_name=" + tc_name + ", sc_name=" + sc_name + ", color_name="
						+ color_name + ", size_name=" + size_name + ", complete_code=" + complete_code + ", thumbnail="
						+ thumbnail + ", unit_price=" + unit_price + ", amount=" + amount + ", special_type="
						+ special_type + ", special=" + special + ", total=" + total + "]";
			}

		}

		/**
		 * Same three-way choice as getName. For example, with language SimplifiedChinese this
		 * returns sc_country, which is null if only en_country was filled in.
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

		/**
		 * No field named province exists, so this getter is written by hand rather than generated
		 * by Lombok; it applies the same language rule.
		 */
		public String getProvince() {
			String province = null;
			Constants.Language lan = this.getLanguage();
			switch (lan) {
			case SimplifiedChinese:
				province = this.getSc_province();
				break;
			case TranditionalChinese:
				province = this.getTc_province();
				break;
			default:
				province = this.getEn_province();
			}
			return province;
		}

		@Override
		public String toString() {
			// Prints the raw per-language fields and the detail list, not the values the language
			// getters choose, and leaves out BasePO's state.
			return "Order [id=" + id + ", prod_subtotal=" + prod_subtotal + ", discount=" + discount
					+ ", discount_subtotal=" + discount_subtotal + ", shipping=" + shipping + ", tax=" + tax
					+ ", total=" + total + ", consignee=" + consignee + ", phone=" + phone + ", en_country="
					+ en_country + ", sc_country=" + sc_country + ", tc_country=" + tc_country + ", en_province="
					+ en_province + ", sc_province=" + sc_province + ", tc_province=" + tc_province + ", address="
					+ address + ", postal_code=" + postal_code + ", description=" + description + ", create_date="
					+ create_date + ", ship_date=" + ship_date + ", order_status=" + order_status + ", detail_list="
					+ detail_list + "]";
		}

	}

}
