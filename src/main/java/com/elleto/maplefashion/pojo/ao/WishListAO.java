/*
 * Carries a wishlist reply built on CommonAO as a list of Wish entries, each with a product id,
 * three name variants, a price and an image. getProdName picks the sc_, tc_ or en_ name by
 * switching on the Constants.Language from the inherited getLanguage(), so that language must be
 * set on each Wish before the name is read.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

/**
 * <p>Wishlist AO</p>
 * <p>Wishlist reply data object</p>
 */
public class WishListAO extends CommonAO {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setWishList is called; the same list reference is stored and returned.
	 */
	private List<Wish> wishList;

	public List<Wish> getWishList() {
		return wishList;
	}
	
	public void setWishList(List<Wish> wishList) {
		this.wishList = wishList;
	}
	
	@Override
	public String toString() {
		return "WishListAO [wishList=" + wishList + ", toString()=" + super.toString() + "]";
	}

	public static class Wish extends BasePO {
		private static final long serialVersionUID = 1L;
		private Integer product_id;
		private String en_prod_name;
		private String tc_prod_name;
		private String sc_prod_name;
		/**
		 * A boxed Float, so an unset price is null rather than 0.0, and unboxing it in arithmetic
		 * throws NullPointerException.
		 */
		private Float price;
		private String image;
		
		/**
		 * Maps SimplifiedChinese to sc_prod_name, TranditionalChinese to tc_prod_name, and English
		 * or any other constant to en_prod_name. The tc_ field is declared before sc_, but the
		 * mapping follows the switch, not field order. A null language throws
		 * NullPointerException.
		 */
		public String getProdName() {
			Constants.Language lan = getLanguage();
			String prodName = null;
			switch (lan) {
				case SimplifiedChinese:
					prodName = getSc_prod_name();
					break;
				case TranditionalChinese:
					prodName = getTc_prod_name();
					break;
				case English:
				default:
					prodName = getEn_prod_name();
			}
			return prodName;
		}
		
		public Integer getProduct_id() {
			return product_id;
		}
		public void setProduct_id(Integer product_id) {
			this.product_id = product_id;
		}
		
		public String getEn_prod_name() {
			return en_prod_name;
		}

		public void setEn_prod_name(String en_prod_name) {
			this.en_prod_name = en_prod_name;
		}

		public String getTc_prod_name() {
			return tc_prod_name;
		}

		public void setTc_prod_name(String tc_prod_name) {
			this.tc_prod_name = tc_prod_name;
		}

		public String getSc_prod_name() {
			return sc_prod_name;
		}

		public void setSc_prod_name(String sc_prod_name) {
			this.sc_prod_name = sc_prod_name;
		}

		public Float getPrice() {
			return price;
		}

		public void setPrice(Float price) {
			this.price = price;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		@Override
		public String toString() {
			// Prints the fields in declaration order, with tc_prod_name before sc_prod_name, and
			// shows the raw variants rather than the localized name.
			return "Wish [product_id=" + product_id + ", en_prod_name=" + en_prod_name + ", tc_prod_name="
					+ tc_prod_name + ", sc_prod_name=" + sc_prod_name + ", price=" + price + ", image=" + image + "]";
		}
		
	}
	
}
