package com.elleto.maplefashion.pojo.ao;

import lombok.Getter;
import lombok.Setter;

/**
 * Response of add/edit/delete shop car: the cart's new total price, and the amount just added
 * (add) or the cart's item amount (edit/delete).
 */
@Setter
@Getter
public class UpdateShopCarAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private Float total;
	private int amount;

	@Override
	public String toString() {
		return "UpdateShopCarAO [total=" + total + ", amount=" + amount + ", toString()=" + super.toString() + "]";
	}
}
