/*
 * Describes a shopping cart response: a list of ShopCar lines plus a cart-level total and amount,
 * all within CommonAO. Each ShopCar line holds product identity, stock and status, three language
 * variants of the name, a unit price, size, quantity, thumbnail and a code. getName picks the name
 * variant from the language BasePO reports. The total and amount are plain fields set by whoever
 * fills the object; nothing here computes them from the lines, so the caller must keep them in
 * step with shopCarList.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class ShopCarListAO extends CommonAO {

    public static class ShopCar extends BasePO {

        private static final long serialVersionUID = 1L;

        private Integer id;

        private Integer product_id;
        private Integer inventory;
        /**
         * This is a primitive boolean, so it reads false when never set, whereas the boxed fields
         * read null.
         */
        private boolean prod_status;

        private String en_name;
        private String tc_name;
        private String sc_name;

        /**
         * Price and amount are boxed, so any line value derived from them, such as price 12.5
         * times amount 2 giving 25.0, needs both to be non-null before unboxing.
         */
        private Float price;
        private String size_name;
        private Integer amount;
        
        private String thumbnail;
        
        private String completeCode;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getProduct_id() {
            return product_id;
        }

        public void setProduct_id(Integer product_id) {
            this.product_id = product_id;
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

        public Float getPrice() {
            return price;
        }

        public void setPrice(Float price) {
            this.price = price;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public Integer getAmount() {
            return amount;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getCompleteCode() {
            return completeCode;
        }

        public void setCompleteCode(String completeCode) {
            this.completeCode = completeCode;
        }

        public Integer getInventory() {
            return inventory;
        }

        public void setInventory(Integer inventory) {
            this.inventory = inventory;
        }

        /**
         * Follows the boolean getter naming, so JavaBeans tools see the property as prod_status.
         */
        public boolean isProd_status() {
            return prod_status;
        }

        public void setProd_status(boolean prod_status) {
            this.prod_status = prod_status;
        }

        /**
         * Returns sc_name for SimplifiedChinese, tc_name for TranditionalChinese and en_name for
         * any other language. A null language throws NullPointerException from the switch, and an
         * unset variant is returned as null.
         */
        public String getName() {
            Constants.Language lan = getLanguage();
            String name = null;
            switch (lan) {
                case SimplifiedChinese:
                    name = getSc_name();
                    break;
                case TranditionalChinese:
                    name = getTc_name();
                    break;
                default:
                    name = getEn_name();
                    break;
            }
            return name;
        }

        @Override
        public String toString() {
            return "ShopCar [id=" + id + ", product_id=" + product_id + ", inventory=" + inventory + ", prod_status="
                    + prod_status + ", en_name=" + en_name + ", tc_name=" + tc_name + ", sc_name=" + sc_name + ", price="
                    + price + ", size_name=" + size_name + ", amount=" + amount + ", thumbnail=" + thumbnail
                    + ", completeCode=" + completeCode + "]";
        }

    }

    private static final long serialVersionUID = 1L;

    /**
     * These cart-level figures are set independently of shopCarList, and this amount is a separate
     * value from each line's own amount field.
     */
    private Float total;
    private Integer amount;
    private List<ShopCar> shopCarList;

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public List<ShopCar> getShopCarList() {
        return shopCarList;
    }

    public void setShopCarList(List<ShopCar> shopCarList) {
        this.shopCarList = shopCarList;
    }

    @Override
    public String toString() {
        return "ShopCarListAO [total=" + total + ", amount=" + amount + ", shopCarList=" + shopCarList + ", toString()="
                + super.toString() + "]";
    }

}
