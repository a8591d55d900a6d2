/*
 * Carries a list of orders, each with its line items, inside a CommonAO wrapper. Each order has
 * the same shape as the single-order object in ComputingOrderAO, except that its id is an Integer
 * and it adds a billing_method field. Lombok generates the field accessors, while getName,
 * getCountry and getProvince choose among three per-language copies of a text using the language
 * from BasePO's getLanguage.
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
public class OrderListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	/**
	 * Because the name starts with a capital letter, Lombok's accessors are getOrderList and
	 * setOrderList, and toString labels the field OrderList.
	 */
	private List<Order> OrderList;

	@Override
	public String toString() {
		// Printing the list calls each Order's toString, followed by CommonAO's own text.
		return "OrderListAO [OrderList=" + OrderList + ", toString()=" + super.toString() + "]";
	}

	@Setter
	@Getter
	public static class Order extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;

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

		/**
		 * Only this order type has this field, and toString prints it after order_status.
		 */
		private String billing_method;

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
			 * Returns sc_name for SimplifiedChinese, tc_name for TranditionalChinese and en_name
			 * for every other language. The chosen field may be null when that translation was
			 * never set.
			 */
			public String getName() {
				String name = null;
				Constants.Language lan = this.getLanguage();
				// A null language fails here with NullPointerException, since a switch on an enum
				// dereferences it.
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
		 * Example: with language TranditionalChinese the result is tc_country, whatever en_country
		 * holds; any language other than the two Chinese ones returns en_country.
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
		 * No province field exists, so this getter is written by hand instead of by Lombok and
		 * applies the same choice as getCountry.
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
			// Prints the raw fields, including all three copies of each localized text and every
			// detail, rather than the values the language getters choose.
			return "Order [id=" + id + ", prod_subtotal=" + prod_subtotal + ", discount=" + discount
					+ ", discount_subtotal=" + discount_subtotal + ", shipping=" + shipping + ", tax=" + tax
					+ ", total=" + total + ", consignee=" + consignee + ", phone=" + phone + ", en_country="
					+ en_country + ", sc_country=" + sc_country + ", tc_country=" + tc_country + ", en_province="
					+ en_province + ", sc_province=" + sc_province + ", tc_province=" + tc_province + ", address="
					+ address + ", postal_code=" + postal_code + ", description=" + description + ", create_date="
					+ create_date + ", ship_date=" + ship_date + ", order_status=" + order_status + ", billing_method="
					+ billing_method + ", detail_list=" + detail_list + "]";
		}

	}

}
