/*
 * Holds one product's display data: an id, a name in three languages, a price, a thumbnail and
 * seven boolean checkbox flags. getName returns the name matching the language obtained from
 * BasePO, falling back to the English name. All other members only store and return values.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

public class ProductAO extends BasePO {
	private static final long serialVersionUID = 1L;
	
	private Integer id;
	private String en_name;
	private String tc_name;
	private String sc_name;
	
	/**
	 * Boxed Float, so a price may be absent (null), unlike the flags below.
	 */
	private Float price;
	
	private String thumbnail;
	
	/**
	 * Primitive booleans default to false when never set, and their getters use the "is" prefix
	 * that JavaBean tooling expects for boolean properties.
	 */
	private boolean ckbWeek;
	private boolean ckbMonth;
	private boolean ckbFeature;
	private boolean ckbPromotion;
	private boolean ckbTop;
	private boolean ckbNew;
	private boolean ckbSeasons;
	
	/**
	 * Works like OrderSubmitAO.Order.Detail.getName. A null language throws NullPointerException,
	 * and a null name for a matched language is returned as is, with no fallback to en_name.
	 */
	public String getName() {
		String name;
		
		Constants.Language lan = getLanguage();
		
		switch (lan) {
		case English:
			name = getEn_name();
			break;
		case SimplifiedChinese:
			name = getSc_name();
			break;
		case TranditionalChinese:
			name = getTc_name();
			break;
		// Reached only by a Language constant with no case above; it yields the English name.
		default:
			name = getEn_name();
		}
		
		return name;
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
	public Float getPrice() {
		return price;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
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
		// Lists every field, including all seven flags, but not the language-selected name from
		// getName.
		return "ProductAO [id=" + id + ", en_name=" + en_name + ", tc_name=" + tc_name + ", sc_name=" + sc_name
				+ ", price=" + price + ", thumbnail=" + thumbnail + ", ckbWeek=" + ckbWeek + ", ckbMonth=" + ckbMonth
				+ ", ckbFeature=" + ckbFeature + ", ckbPromotion=" + ckbPromotion + ", ckbTop=" + ckbTop + ", ckbNew="
				+ ckbNew + ", ckbSeasons=" + ckbSeasons + "]";
	}
	
}
