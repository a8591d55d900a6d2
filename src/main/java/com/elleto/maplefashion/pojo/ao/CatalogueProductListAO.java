/*
 * Holds a list of ProductAO objects next to the CommonAO fields. The list is kept by reference,
 * and toString prints each product's own toString ahead of CommonAO's.
 */
package com.elleto.maplefashion.pojo.ao;

import java.util.List;

public class CatalogueProductListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private List<ProductAO> productList;

	public List<ProductAO> getProductList() {
		return this.productList;
	}

	public void setProductList(final List<ProductAO> productList) {
		this.productList = productList;
	}

	@Override
	public String toString() {
		return "CatalogueProductListAO [productList=" + this.productList + ", toString()=" + super.toString() + "]";
	}

}
