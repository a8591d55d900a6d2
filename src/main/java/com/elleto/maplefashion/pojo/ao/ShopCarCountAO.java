package com.elleto.maplefashion.pojo.ao;

import lombok.Getter;
import lombok.Setter;

/**
 * Response of shop_car_count.do: the number of items in the member's shopping cart.
 */
@Setter
@Getter
public class ShopCarCountAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private Integer count;

	@Override
	public String toString() {
		return "ShopCarCountAO [count=" + count + ", toString()=" + super.toString() + "]";
	}
}
