/*
 * Models the data behind a product detail view as a tree of serializable objects. The outer
 * CommonAO holds one Product, which owns a list of Color entries, a list of Combo entries and a
 * GoodSymbols image list. Each Color in turn holds a GalleryList and a list of Size entries.
 * Product keeps English, traditional Chinese and simplified Chinese copies of its name, material
 * and model text, and getName, getMaterial and getModel pick one copy using the language that the
 * inherited getLanguage() reports for that Product instance. Everything else is plain field
 * storage with no validation.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

/**
 * Wrapper whose only own state is the single Product; the rest comes from CommonAO.
 */
public class ProductDetailAO extends CommonAO {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until setProduct is called, in which case toString prints "product=null".
	 */
	private Product product;

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	@Override
	public String toString() {
		// Appends super.toString() so CommonAO's state follows the product dump, which itself
		// expands every nested colour, size and combo.
		return "ProductDetailAO [product=" + product + ", toString()=" + super.toString() + "]";
	}
	
	/**
	 * One product with per-language text. Each localized getter switches on the language, so one
	 * instance can serve any of the three languages from the same loaded fields.
	 */
	public static class Product extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;
		
		private String en_name;
		
		private String tc_name;
		
		private String sc_name;
		
		private String type;
		
		private String brand;
		
		/**
		 * A Float wrapper, so null means no price was set, unlike the primitive boolean flags
		 * below, which default to false.
		 */
		private Float price;
		
		/**
		 * Primitive boolean: false unless setWishList(true) is called, so an unset value and an
		 * explicit false cannot be told apart.
		 */
		private boolean wishList;
		
		private String en_material;
		
		private String tc_material;
		
		private String sc_material;
		
		private String en_model;
		
		private String tc_model;
		
		private String sc_model;
		
		private List<Color> colorList;
		
		private List<Combo> comboList;
		
		/**
		 * Held as one String, separate from the ckbSeasons flag; nothing here keeps the two
		 * consistent.
		 */
		private String seasons;
		
		/**
		 * The ckb flags are seven independent booleans; any combination may be true at once, since
		 * no setter clears another.
		 */
		private boolean ckbWeek;
		
		private boolean ckbMonth;
		
		private boolean ckbFeature;
		
		private boolean ckbPromotion;
		
		private boolean ckbTop;
		
		private boolean ckbNew;
		
		private boolean ckbSeasons;
		
		private String thumbnail;
		
		/**
		 * Null until set; holds the product-level list of symbol image strings.
		 */
		private GoodSymbols goodSymbols;
		
		private Integer catalogue_id;
		
		private Integer catalogue_parentId;

		/**
		 * Chooses a name copy: TranditionalChinese gives tc_name, SimplifiedChinese gives sc_name,
		 * and every other language value falls to default and gets en_name. There is no fallback
		 * between copies, so with SimplifiedChinese and a null sc_name it returns null even when
		 * en_name is filled. A null language makes the enum switch throw NullPointerException.
		 */
		public String getName() {
			String name;
			Constants.Language lan = this.getLanguage();
			switch(lan) {
			case TranditionalChinese:
				name = this.getTc_name();
				break;
			case SimplifiedChinese:
				name = this.getSc_name();
				break;
			default:
				name = this.getEn_name();
			}
			return name;
		}

		/**
		 * Same selection rule as getName, applied to the three material fields; for example, a
		 * Product whose language is TranditionalChinese returns tc_material.
		 */
		public String getMaterial() {
			String material;
			Constants.Language lan = this.getLanguage();
			switch(lan) {
			case TranditionalChinese:
				material = this.getTc_material();
				break;
			case SimplifiedChinese:
				material = this.getSc_material();
				break;
			default:
				material = this.getEn_material();
			}
			return material;
		}

		/**
		 * Same rule for the model text; with English or any non-Chinese language it returns
		 * en_model.
		 */
		public String getModel() {
			String model;
			Constants.Language lan = this.getLanguage();
			switch(lan) {
			case TranditionalChinese:
				model = this.getTc_model();
				break;
			case SimplifiedChinese:
				model = this.getSc_model();
				break;
			default:
				model = this.getEn_model();
			}
			return model;
		}
		
		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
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

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getBrand() {
			return brand;
		}

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public Float getPrice() {
			return price;
		}

		public void setPrice(Float price) {
			this.price = price;
		}

		public boolean isWishList() {
			return wishList;
		}

		public void setWishList(boolean wishList) {
			this.wishList = wishList;
		}

		public String getEn_material() {
			return en_material;
		}

		public void setEn_material(String en_material) {
			this.en_material = en_material;
		}

		public String getTc_material() {
			return tc_material;
		}

		public void setTc_material(String tc_material) {
			this.tc_material = tc_material;
		}

		public String getSc_material() {
			return sc_material;
		}

		public void setSc_material(String sc_material) {
			this.sc_material = sc_material;
		}

		public String getEn_model() {
			return en_model;
		}

		public void setEn_model(String en_model) {
			this.en_model = en_model;
		}

		public String getTc_model() {
			return tc_model;
		}

		public void setTc_model(String tc_model) {
			this.tc_model = tc_model;
		}

		public String getSc_model() {
			return sc_model;
		}

		public void setSc_model(String sc_model) {
			this.sc_model = sc_model;
		}

		/**
		 * Returns the stored list itself, so changes a caller makes to it show up in this Product
		 * and in its toString.
		 */
		public List<Color> getColorList() {
			return colorList;
		}

		/**
		 * Keeps the caller's list reference rather than a copy; the same holds for comboList and
		 * the other list setters.
		 */
		public void setColorList(List<Color> colorList) {
			this.colorList = colorList;
		}

		public List<Combo> getComboList() {
			return comboList;
		}

		public void setComboList(List<Combo> comboList) {
			this.comboList = comboList;
		}

		public boolean isCkbWeek() {
			return ckbWeek;
		}

		public void setCkbWeek(boolean ckbWeek) {
			this.ckbWeek = ckbWeek;
		}

		public boolean isCkbMonth() {
			return ckbMonth;
		}

		public void setCkbMonth(boolean ckbMonth) {
			this.ckbMonth = ckbMonth;
		}

		public boolean isCkbFeature() {
			return ckbFeature;
		}

		public void setCkbFeature(boolean ckbFeature) {
			this.ckbFeature = ckbFeature;
		}

		public boolean isCkbPromotion() {
			return ckbPromotion;
		}

		public void setCkbPromotion(boolean ckbPromotion) {
			this.ckbPromotion = ckbPromotion;
		}

		public boolean isCkbTop() {
			return ckbTop;
		}

		public void setCkbTop(boolean ckbTop) {
			this.ckbTop = ckbTop;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public GoodSymbols getGoodSymbols() {
			return goodSymbols;
		}

		public void setGoodSymbols(GoodSymbols goodSymbols) {
			this.goodSymbols = goodSymbols;
		}

		public String getSeasons() {
			return seasons;
		}

		public void setSeasons(String seasons) {
			this.seasons = seasons;
		}

		public Integer getCatalogue_id() {
			return catalogue_id;
		}

		public void setCatalogue_id(Integer catalogue_id) {
			this.catalogue_id = catalogue_id;
		}

		public Integer getCatalogue_parentId() {
			return catalogue_parentId;
		}

		public void setCatalogue_parentId(Integer catalogue_parentId) {
			this.catalogue_parentId = catalogue_parentId;
		}

		public boolean isCkbNew() {
			return ckbNew;
		}

		public void setCkbNew(boolean ckbNew) {
			this.ckbNew = ckbNew;
		}

		public boolean isCkbSeasons() {
			return ckbSeasons;
		}

		public void setCkbSeasons(boolean ckbSeasons) {
			this.ckbSeasons = ckbSeasons;
		}

		@Override
		public String toString() {
			// Prints every raw field, including all three language copies rather than the values
			// getName and the other getters would pick. It recurses into colorList and comboList
			// through their own toString methods, and unlike the outer class it leaves out
			// super.toString().
			return "Product [id=" + id + ", catalogue_id=" + catalogue_id
					+ ", catalogue_parentId=" + catalogue_parentId + ", en_name=" + en_name
					+ ", tc_name=" + tc_name + ", sc_name=" + sc_name + ", type=" + type
					+ ", brand=" + brand + ", price=" + price + ", wishList=" + wishList
					+ ", en_material=" + en_material + ", tc_material=" + tc_material
					+ ", sc_material=" + sc_material + ", en_model=" + en_model
					+ ", tc_model=" + tc_model + ", sc_model=" + sc_model + ", seasons="
					+ seasons + ", ckbWeek=" + ckbWeek + ", ckbMonth=" + ckbMonth
					+ ", ckbFeature=" + ckbFeature + ", ckbPromotion=" + ckbPromotion
					+ ", ckbTop=" + ckbTop + ", ckbNew=" + ckbNew + ", ckbSeasons=" + ckbSeasons
					+ ", thumbnail=" + thumbnail + ", goodSymbols=" + goodSymbols + ", colorList=" + colorList
					+ ", comboList=" + comboList + "]";
		}


		/**
		 * One colour option of the product: a colour code and display name, a main image, a
		 * gallery of extra images, and the sizes offered in that colour.
		 */
		public static class Color extends BasePO {
			private static final long serialVersionUID = 1L;
			
			private String colorCode;
			
			private String name;
			
			private String image;
			
			private GalleryList galleryList;
			
			/**
			 * Sizes hang under a colour, so inventory and special price are tracked per
			 * colour-and-size entry, not per product.
			 */
			private List<Size> sizeList;

			/**
			 * Returns the single stored name; Color has no per-language copies and does not
			 * consult getLanguage().
			 */
			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public GalleryList getGalleryList() {
				return galleryList;
			}

			public void setGalleryList(GalleryList galleryList) {
				this.galleryList = galleryList;
			}

			public List<Size> getSizeList() {
				return sizeList;
			}

			public void setSizeList(List<Size> sizeList) {
				this.sizeList = sizeList;
			}

			public String getColorCode() {
				return colorCode;
			}

			public void setColorCode(String colorCode) {
				this.colorCode = colorCode;
			}

			@Override
			public String toString() {
				return "Color [colorCode=" + colorCode + ", name=" + name
						+ ", image=" + image + ", galleryList=" + galleryList
						+ ", sizeList=" + sizeList + "]";
			}

			/**
			 * Wraps a list of image strings for one colour; its toString labels itself "Gallery".
			 */
			public static class GalleryList extends BasePO {
				private static final long serialVersionUID = 1L;
				
				private List<String> imageList;

				public List<String> getImageList() {
					return imageList;
				}

				public void setImageList(List<String> imageList) {
					this.imageList = imageList;
				}

				@Override
				public String toString() {
					return "Gallery [imageList=" + imageList + "]";
				}
				
			}

			/**
			 * One purchasable size within a colour, carrying its codes, display name, stock count
			 * and special price.
			 */
			public static class Size extends BasePO {
				private static final long serialVersionUID = 1L;

				private String barCode;
				
				private String sizeCode;
				
				/**
				 * Stored as given; nothing here derives it from barCode or sizeCode.
				 */
				private String completeCode;

				private String name;

				/**
				 * Integer wrapper, so null (not set) is distinct from 0 (set and empty).
				 */
				private Integer inventory;
				
				/**
				 * Nullable Float kept per size; no code here compares it with the product's price.
				 */
				private Float special_price;
				
				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public Integer getInventory() {
					return inventory;
				}

				public void setInventory(Integer inventory) {
					this.inventory = inventory;
				}

				public String getBarCode() {
					return barCode;
				}

				public void setBarCode(String barCode) {
					this.barCode = barCode;
				}

				public String getSizeCode() {
					return sizeCode;
				}

				public void setSizeCode(String sizeCode) {
					this.sizeCode = sizeCode;
				}

				public String getCompleteCode() {
					return completeCode;
				}

				public void setCompleteCode(String completeCode) {
					this.completeCode = completeCode;
				}

				public Float getSpecial_price() {
					return special_price;
				}

				public void setSpecial_price(Float special_price) {
					this.special_price = special_price;
				}

				@Override
				public String toString() {
					return "Size [special_price=" + special_price + ", barCode=" + barCode + ", sizeCode=" + sizeCode
							+ ", name=" + name + ", inventory=" + inventory + ", completeCode=" + completeCode + "]";
				}
				
			}
			
		}

		/**
		 * Holds its own productId alongside a colour code, complete code, name and image; it
		 * carries no Size list or inventory.
		 */
		public static class Combo extends BasePO {
			private static final long serialVersionUID = 1L;
			
			private String colorCode;
			
			private Integer productId;
			
			private String completeCode;

			/**
			 * Declares two String fields, name and image, in one statement.
			 */
			private String name, image;
			
			public String getColorCode() {
				return colorCode;
			}

			public void setColorCode(String colorCode) {
				this.colorCode = colorCode;
			}

			public Integer getProductId() {
				return productId;
			}

			public void setProductId(Integer productId) {
				this.productId = productId;
			}

			public String getCompleteCode() {
				return completeCode;
			}

			public void setCompleteCode(String completeCode) {
				this.completeCode = completeCode;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}

			@Override
			public String toString() {
				return "Combo [colorCode=" + colorCode + ", productId=" + productId + ", completeCode=" + completeCode
						+ ", name=" + name + ", image=" + image + "]";
			}
			
		}
		
		/**
		 * Same shape as GalleryList, a single list of image strings, but attached to the whole
		 * product rather than to one colour.
		 */
		public static class GoodSymbols extends BasePO {
			private static final long serialVersionUID = 1L;
			
			private List<String> imageList;

			public List<String> getImageList() {
				return imageList;
			}

			public void setImageList(List<String> imageList) {
				this.imageList = imageList;
			}

			@Override
			public String toString() {
				return "GoodSymbols [imageList=" + imageList + "]";
			}
			
		}
	}

}
