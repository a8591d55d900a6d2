/*
 * Wraps a list of ProductAO entries in a CommonAO response; its shape matches SearchProductAO, and
 * toString adds the base class string after the list.
 */
package com.elleto.maplefashion.pojo.ao;

import java.util.List;

public class SpecialProductListAO extends CommonAO {

    private static final long serialVersionUID = 1L;

    private List<ProductAO> productList;

    public List<ProductAO> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductAO> productList) {
        this.productList = productList;
    }

    @Override
    public String toString() {
        return "SpecialProductListAO [productList=" + productList + ", toString()=" + super.toString() + "]";
    }

}
