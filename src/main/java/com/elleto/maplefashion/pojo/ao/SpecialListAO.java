/*
 * Holds the special_list.do response: status and msg from CommonAO plus a list of specials, each
 * naming a product and barcode with its price.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Response of special_list.do: products with a special price.
 */
@Setter
@Getter
public class SpecialListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private List<Special> specialList;

	@Override
	public String toString() {
		return "SpecialListAO [specialList=" + specialList + ", toString()=" + super.toString() + "]";
	}

	@Setter
	@Getter
	public static class Special extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;
		/**
		 * Unlike the other response classes these fields are camel case, so lombok's accessors are
		 * getProductId and getBarCode.
		 */
		private Integer productId;
		private String barCode;
		private String type;
		private Float price;

		@Override
		public String toString() {
			return "Special [id=" + id + ", productId=" + productId + ", barCode=" + barCode + ", type=" + type
					+ ", price=" + price + "]";
		}
	}
}
