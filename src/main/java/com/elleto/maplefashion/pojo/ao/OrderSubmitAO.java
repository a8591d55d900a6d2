/*
 * Carries a submitted order as nested data: the outer object holds one Order, and the Order holds
 * money figures, a delivery address stored in three language variants, status and billing fields,
 * and a list of Detail line items. Only Detail.getName does any work. It reads the language
 * through getLanguage() inherited from BasePO and returns the matching stored name. Every other
 * member is a plain accessor, so no figure is computed or checked here and totals are whatever the
 * caller stored. The outer toString nests the Order's output, which in turn prints each Detail.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.Date;
import java.util.List;

/**
 * Extends CommonAO rather than BasePO, so the language context lives on the nested Order and
 * Detail objects, not on this wrapper.
 */
public class OrderSubmitAO extends CommonAO {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null until setOrder is called; toString then prints "order=null" instead of failing.
	 */
	private Order order;

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	@Override
	public String toString() {
		// The super.toString() part appends whatever CommonAO reports, so the output grows with
		// any fields added there.
		return "OrderSubmitAO [order=" + order + ", toString()=" + super.toString() + "]";
	}
	
	/**
	 * Static nested class, so an Order can be created and filled without an enclosing
	 * OrderSubmitAO instance.
	 */
	public static class Order extends BasePO {
		private static final long serialVersionUID = 1L;
		private Integer id;
		/**
		 * The money fields are boxed Floats and may each be null. Nothing ties them together, so
		 * total is not derived from prod_subtotal, discount, shipping and tax.
		 */
		private Float prod_subtotal;
		private Float discount;
		private Float discount_subtotal;
		private Float shipping;
		private Float tax;
		private Float total;
		private String consignee;
		private String phone;
		/**
		 * Country and province are each kept in three language variants. No getter here chooses
		 * among them by language, unlike Detail.getName, so callers must pick the variant
		 * themselves.
		 */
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
		private String billing_method;
		private String card_no;
		
		/**
		 * Null unless set. The setter keeps the caller's list reference, so later changes to that
		 * list show up in this order.
		 */
		private List<Detail> detail_list;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Float getProd_subtotal() {
			return prod_subtotal;
		}

		public void setProd_subtotal(Float prod_subtotal) {
			this.prod_subtotal = prod_subtotal;
		}

		public Float getDiscount() {
			return discount;
		}

		public void setDiscount(Float discount) {
			this.discount = discount;
		}

		public Float getDiscount_subtotal() {
			return discount_subtotal;
		}

		public void setDiscount_subtotal(Float discount_subtotal) {
			this.discount_subtotal = discount_subtotal;
		}

		public Float getShipping() {
			return shipping;
		}

		public void setShipping(Float shipping) {
			this.shipping = shipping;
		}

		public Float getTax() {
			return tax;
		}

		public void setTax(Float tax) {
			this.tax = tax;
		}

		public Float getTotal() {
			return total;
		}

		public void setTotal(Float total) {
			this.total = total;
		}

		public String getConsignee() {
			return consignee;
		}

		public void setConsignee(String consignee) {
			this.consignee = consignee;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getEn_country() {
			return en_country;
		}

		public void setEn_country(String en_country) {
			this.en_country = en_country;
		}

		public String getSc_country() {
			return sc_country;
		}

		public void setSc_country(String sc_country) {
			this.sc_country = sc_country;
		}

		public String getTc_country() {
			return tc_country;
		}

		public void setTc_country(String tc_country) {
			this.tc_country = tc_country;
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

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPostal_code() {
			return postal_code;
		}

		public void setPostal_code(String postal_code) {
			this.postal_code = postal_code;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public Date getCreate_date() {
			return create_date;
		}

		public void setCreate_date(Date create_date) {
			this.create_date = create_date;
		}

		public Date getShip_date() {
			return ship_date;
		}

		public void setShip_date(Date ship_date) {
			this.ship_date = ship_date;
		}

		public String getOrder_status() {
			return order_status;
		}

		public void setOrder_status(String order_status) {
			this.order_status = order_status;
		}

		public String getBilling_method() {
			return billing_method;
		}

		public void setBilling_method(String billing_method) {
			this.billing_method = billing_method;
		}

		public String getCard_no() {
			return card_no;
		}

		public void setCard_no(String card_no) {
			this.card_no = card_no;
		}

		public List<Detail> getDetail_list() {
			return detail_list;
		}

		public void setDetail_list(List<Detail> detail_list) {
			this.detail_list = detail_list;
		}

		/**
		 * Every field is concatenated, including each line item through List.toString calling
		 * Detail.toString. A null field prints as "null".
		 */
		@Override
		public String toString() {
			return "Order [id=" + id + ", prod_subtotal=" + prod_subtotal + ", discount=" + discount
					+ ", discount_subtotal=" + discount_subtotal + ", shipping=" + shipping + ", tax=" + tax
					+ ", total=" + total + ", consignee=" + consignee + ", phone=" + phone + ", en_country="
					+ en_country + ", sc_country=" + sc_country + ", tc_country=" + tc_country + ", en_province="
					+ en_province + ", sc_province=" + sc_province + ", tc_province=" + tc_province + ", address="
					+ address + ", postal_code=" + postal_code + ", description=" + description + ", create_date="
					+ create_date + ", ship_date=" + ship_date + ", order_status=" + order_status + ", billing_method="
					+ billing_method + ", card_no=" + card_no + ", detail_list=" + detail_list + "]";
		}

		/**
		 * One ordered line item. Like Order, it extends BasePO and so carries the language that
		 * getName reads.
		 */
		public static class Detail extends BasePO {
			private static final long serialVersionUID = 1L;
			private String en_name;
			private String tc_name;
			private String sc_name;
			
			private String color_name;
			private String size_name;
			
			private String complete_code;
			private String thumbnail;
			
			/**
			 * unit_price, amount and total are stored independently. For example, unit_price 10.0
			 * with amount 3 does not set total to 30.0; the caller must supply it.
			 */
			private Float unit_price;
			private Integer amount;
			private String special_type;
			private String special;
			private Float total;
			
			/**
			 * Switching on a null language would throw NullPointerException. A matched language
			 * returns its own field even when that field is null: with SimplifiedChinese and
			 * sc_name unset, the result is null, not en_name.
			 */
			public String getName() {
				String name;
				
				Constants.Language lan = getLanguage();
				
				switch (lan) {
				case English:
					name = getEn_name();
					break;
				case SimplifiedChinese:
					name = getSc_name();
					break;
				case TranditionalChinese:
					name = getTc_name();
					break;
				// Any other Language constant falls back to the English name, so adding a language
				// without a case here yields en_name.
				default:
					name = getEn_name();
				}
				
				return name;
			}

			public String getEn_name() {
				return en_name;
			}

			public void setEn_name(String en_name) {
				this.en_name = en_name;
			}

			public String getTc_name() {
				return tc_name;
			}

			public void setTc_name(String tc_name) {
				this.tc_name = tc_name;
			}

			public String getSc_name() {
				return sc_name;
			}

			public void setSc_name(String sc_name) {
				this.sc_name = sc_name;
			}

			public String getColor_name() {
				return color_name;
			}

			public void setColor_name(String color_name) {
				this.color_name = color_name;
			}

			public String getSize_name() {
				return size_name;
			}

			public void setSize_name(String size_name) {
				this.size_name = size_name;
			}

			public String getComplete_code() {
				return complete_code;
			}

			public void setComplete_code(String complete_code) {
				this.complete_code = complete_code;
			}

			public String getThumbnail() {
				return thumbnail;
			}

			public void setThumbnail(String thumbnail) {
				this.thumbnail = thumbnail;
			}

			public Float getUnit_price() {
				return unit_price;
			}

			public void setUnit_price(Float unit_price) {
				this.unit_price = unit_price;
			}

			public Integer getAmount() {
				return amount;
			}

			public void setAmount(Integer amount) {
				this.amount = amount;
			}

			public String getSpecial_type() {
				return special_type;
			}

			public void setSpecial_type(String special_type) {
				this.special_type = special_type;
			}

			public String getSpecial() {
				return special;
			}

			public void setSpecial(String special) {
				this.special = special;
			}

			public Float getTotal() {
				return total;
			}

			public void setTotal(Float total) {
				this.total = total;
			}

			@Override
			public String toString() {
				return "Detail [en_name=" + en_name + ", tc_name=" + tc_name + ", sc_name=" + sc_name + ", color_name="
						+ color_name + ", size_name=" + size_name + ", complete_code=" + complete_code + ", thumbnail="
						+ thumbnail + ", unit_price=" + unit_price + ", amount=" + amount + ", special_type="
						+ special_type + ", special=" + special + ", total=" + total + "]";
			}
		}
	}
}
