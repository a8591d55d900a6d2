/*
 * Carries a list of colours next to the CommonAO fields. Each Color has an id, an image and a name
 * in English, traditional Chinese and simplified Chinese. getName picks the name from the current
 * language read through BasePO, falling back to English.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class ColorListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as the reference passed to setColorList; null until set.
	 */
	private List<Color> colorList;

	public List<Color> getColorList() {
		return this.colorList;
	}

	public void setColorList(final List<Color> colorList) {
		this.colorList = colorList;
	}

	@Override
	public String toString() {
		return "ColorListAO [colorList=" + this.colorList + ", toString()=" + super.toString() + "]";
	}

	public static class Color extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;
		private String en_name;
		private String tc_name;
		private String sc_name;
		private String image;

		public String getName() {
			String name;
			Constants.Language lan = this.getLanguage();
			// A null language throws NullPointerException. TranditionalChinese returns tc_name,
			// and English or any other value returns en_name.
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
		
		/**
		 * Boxed, so it stays null until setId is called; unboxing it to int before then would
		 * throw.
		 */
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

		public String getImage() {
			return this.image;
		}

		public void setImage(final String image) {
			this.image = image;
		}

		@Override
		public String toString() {
			return "Color [id=" + this.id + ", en_name=" + this.en_name + ", tc_name=" + this.tc_name + ", sc_name="
					+ this.sc_name + ", image=" + this.image + "]";
		}

	}

}
