/*
 * Carries one pair of shipping prices, standard and fast, as Float values inside a CommonAO
 * response. Unlike the fee list types, it has no city, no postal code and no language-dependent
 * text.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.pojo.BasePO;

public class ShippingAO extends CommonAO {

	public static class Shipping extends BasePO {

		private static final long serialVersionUID = 1L;

		/**
		 * Boxed Floats stay null until set, so callers must check them before unboxing to avoid a
		 * NullPointerException.
		 */
		private Float standard_price;
		private Float fast_price;

		public Float getStandard_price() {
            return standard_price;
        }

        public void setStandard_price(Float standard_price) {
            this.standard_price = standard_price;
        }

        public Float getFast_price() {
            return fast_price;
        }

        public void setFast_price(Float fast_price) {
            this.fast_price = fast_price;
        }

        @Override
		public String toString() {
			return "Shipping [standard_price=" + standard_price + ", fast_price=" + fast_price + "]";
		}
	}

	private static final long serialVersionUID = 1L;

	private Shipping shipping;

	public Shipping getShipping() {
		return shipping;
	}

	public void setShipping(Shipping shipping) {
		this.shipping = shipping;
	}

	@Override
	public String toString() {
		return "ShippingAO [shipping=" + shipping + ", toString()=" + super.toString() + "]";
	}
}
