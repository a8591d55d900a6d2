/*
 * Holds the discount_list.do response: status and msg from CommonAO plus a list of discounts, each
 * a price range with a percentage.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Response of discount_list.do: discount percentages by price range.
 */
@Setter
@Getter
public class DiscountListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private List<Discount> discountList;

	/**
	 * Includes CommonAO's status and msg after the list.
	 */
	@Override
	public String toString() {
		return "DiscountListAO [discountList=" + discountList + ", toString()=" + super.toString() + "]";
	}

	@Setter
	@Getter
	public static class Discount extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;
		/**
		 * Boxed, so an unset bound or percentage is null rather than 0; callers must check before
		 * unboxing.
		 */
		private Float min_price;
		private Float max_price;
		private Float percentage;

		@Override
		public String toString() {
			return "Discount [id=" + id + ", min_price=" + min_price + ", max_price=" + max_price + ", percentage="
					+ percentage + "]";
		}
	}
}
