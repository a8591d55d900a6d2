/*
 * Holds the detail text for one product next to the CommonAO fields. The wrapper carries a single
 * AboutProduct, which keeps the name, material, model and description in English, traditional
 * Chinese and simplified Chinese. It also keeps a list of GoodSymbols entries, each pairing an
 * image with a description in the same three languages. The language-neutral getters getName,
 * getModel, getMaterial and getDescription pick a variant through BasePO.getLanguage, so the same
 * object yields different text once Constants.Language.CurrentLanguage changes. Setters only store
 * values; nothing is derived when the object is filled.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class AboutProductAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private AboutProduct aboutProduct;

	public AboutProduct getAboutProduct() {
		return this.aboutProduct;
	}

	public void setAboutProduct(final AboutProduct aboutProduct) {
		this.aboutProduct = aboutProduct;
	}

	@Override
	public String toString() {
		// The text embeds AboutProduct.toString, which in turn lists every GoodSymbols entry,
		// followed by CommonAO's own toString.
		return "AboutProductAO [aboutProduct=" + this.aboutProduct + ", toString()=" + super.toString() + "]";
	}

	/**
	 * From BasePO the shown getters use only getLanguage; the cursor readers are never called in
	 * this class.
	 */
	public static class AboutProduct extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;
		private String en_name;
		private String tc_name;
		private String sc_name;
		private String en_material;
		private String tc_material;
		private String sc_material;
		private String en_model;
		private String tc_model;
		private String sc_model;
		private String en_description;
		private String tc_description;
		private String sc_description;

		/**
		 * The setter keeps the caller's list reference, so later changes to that list show here;
		 * the field stays null until set.
		 */
		private List<GoodSymbols> goodSymbols;

		public Integer getId() {
			return this.id;
		}

		public void setId(final Integer id) {
			this.id = id;
		}

		public String getEn_name() {
			return this.en_name;
		}

		public void setEn_name(final String en_name) {
			this.en_name = en_name;
		}

		public String getTc_name() {
			return this.tc_name;
		}

		public void setTc_name(final String tc_name) {
			this.tc_name = tc_name;
		}

		public String getSc_name() {
			return this.sc_name;
		}

		public void setSc_name(final String sc_name) {
			this.sc_name = sc_name;
		}

		public String getEn_material() {
			return this.en_material;
		}

		public void setEn_material(final String en_material) {
			this.en_material = en_material;
		}

		public String getTc_material() {
			return this.tc_material;
		}

		public void setTc_material(final String tc_material) {
			this.tc_material = tc_material;
		}

		public String getSc_material() {
			return this.sc_material;
		}

		public void setSc_material(final String sc_material) {
			this.sc_material = sc_material;
		}

		public String getEn_model() {
			return this.en_model;
		}

		public void setEn_model(final String en_model) {
			this.en_model = en_model;
		}

		public String getTc_model() {
			return this.tc_model;
		}

		public void setTc_model(final String tc_model) {
			this.tc_model = tc_model;
		}

		public String getSc_model() {
			return this.sc_model;
		}

		public void setSc_model(final String sc_model) {
			this.sc_model = sc_model;
		}

		public String getEn_description() {
			return this.en_description;
		}

		public void setEn_description(final String en_description) {
			this.en_description = en_description;
		}

		public String getTc_description() {
			return this.tc_description;
		}

		public void setTc_description(final String tc_description) {
			this.tc_description = tc_description;
		}

		public String getSc_description() {
			return this.sc_description;
		}

		public void setSc_description(final String sc_description) {
			this.sc_description = sc_description;
		}

		public List<GoodSymbols> getGoodSymbols() {
			return this.goodSymbols;
		}

		public void setGoodSymbols(final List<GoodSymbols> goodSymbols) {
			this.goodSymbols = goodSymbols;
		}
		
		public String getName(){
			String name;
			Constants.Language lan = this.getLanguage();
			// Switching on a null language throws NullPointerException. English, or any value
			// other than the two Chinese ones, returns the English text, whereas
			// BasePO.getStringInLanguage falls back to simplified Chinese.
			switch (lan) {
			case SimplifiedChinese:
				name = this.getSc_name();
				break;
			case TranditionalChinese:
				name = this.getTc_name();
				break;
			default:
				name = this.getEn_name();
				break;
			}
			return name;
		}
		
		public String getModel(){
			String model;
			Constants.Language lan = this.getLanguage();
			// Same selection as getName. With the language at TranditionalChinese this returns
			// tc_model, and a null tc_model comes back as null instead of another language's text.
			switch (lan) {
			case SimplifiedChinese:
				model = this.getSc_model();
				break;
			case TranditionalChinese:
				model = this.getTc_model();
				break;
			default:
				model = this.getEn_model();
				break;
			}
			return model;
		}
		
		public String getMaterial(){
			String material;
			Constants.Language lan = this.getLanguage();
			// Same rule again: SimplifiedChinese gives sc_material, TranditionalChinese gives
			// tc_material, and every other value gives en_material.
			switch (lan) {
			case SimplifiedChinese:
				material = this.getSc_material();
				break;
			case TranditionalChinese:
				material = this.getTc_material();
				break;
			default:
				material = this.getEn_material();
				break;
			}
			return material;
		}
		
		public String getDescription(){
			String description;
			Constants.Language lan = this.getLanguage();
			// A null language throws here as in getName; an unset field for the chosen language
			// yields null.
			switch (lan) {
			case SimplifiedChinese:
				description = this.getSc_description();
				break;
			case TranditionalChinese:
				description = this.getTc_description();
				break;
			default:
				description = this.getEn_description();
				break;
			}
			return description;
		}

		@Override
		public String toString() {
			return "AboutProduct [id=" + id + ", en_name=" + en_name + ", tc_name=" + tc_name + ", sc_name=" + sc_name
					+ ", en_material=" + en_material + ", tc_material=" + tc_material + ", sc_material=" + sc_material
					+ ", en_model=" + en_model + ", tc_model=" + tc_model + ", sc_model=" + sc_model
					+ ", en_description=" + en_description + ", tc_description=" + tc_description
					+ ", sc_description=" + sc_description + ", goodSymbols=" + goodSymbols + "]";
		}

		/**
		 * One symbol shown with the product: an image reference and a description in three
		 * languages, selected by the same current-language rule as its parent.
		 */
		public static class GoodSymbols extends BasePO {

			private static final long serialVersionUID = 1L;

			private String image;
			private String en_description;
			private String tc_description;
			private String sc_description;

			public String getImage() {
				return this.image;
			}

			public void setImage(final String image) {
				this.image = image;
			}

			public String getEn_description() {
				return this.en_description;
			}

			public void setEn_description(final String en_description) {
				this.en_description = en_description;
			}

			public String getTc_description() {
				return this.tc_description;
			}

			public void setTc_description(final String tc_description) {
				this.tc_description = tc_description;
			}

			public String getSc_description() {
				return this.sc_description;
			}

			public void setSc_description(final String sc_description) {
				this.sc_description = sc_description;
			}
			
			public String getDescription(){
				String description;
				Constants.Language lan = this.getLanguage();
				// English is the default branch, so any language value outside the two Chinese
				// cases returns en_description.
				switch (lan) {
				case SimplifiedChinese:
					description = this.getSc_description();
					break;
				case TranditionalChinese:
					description = this.getTc_description();
					break;
				default:
					description = this.getEn_description();
					break;
				}
				return description;
			}

			@Override
			public String toString() {
				return "GoodSymbols [image=" + image + ", en_description=" + en_description + ", tc_description="
						+ tc_description + ", sc_description=" + sc_description + "]";
			}

		}

	}

}
