/*
 * Holds the brand_list.do response: the status and msg kept by CommonAO plus a list of brands,
 * each with an id, several names and an image.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Response of brand_list.do.
 */
@Setter
@Getter
public class BrandListAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private List<Brand> brandList;

	/**
	 * Appends CommonAO's text, so one log line shows status and msg beside the brands; a null list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "BrandListAO [brandList=" + brandList + ", toString()=" + super.toString() + "]";
	}

	@Setter
	@Getter
	public static class Brand extends BasePO {

		private static final long serialVersionUID = 1L;

		private Integer id;
		private String en_name;
		private String tc_name;
		private String sc_name;
		private String short_name;
		private String image;

		@Override
		public String toString() {
			return "Brand [id=" + id + ", en_name=" + en_name + ", tc_name=" + tc_name + ", sc_name=" + sc_name
					+ ", short_name=" + short_name + ", image=" + image + "]";
		}
	}
}
