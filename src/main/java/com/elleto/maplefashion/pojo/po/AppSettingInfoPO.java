/*
 * Holds one string app setting on top of BasePO; its getter turns an unset (null) value into an
 * empty string, so callers never receive null.
 */
package com.elleto.maplefashion.pojo.po;

import com.elleto.maplefashion.pojo.BasePO;

public class AppSettingInfoPO extends BasePO {

	private static final long serialVersionUID = 1L;

	private String showFlightNumberOrAircraftType;

	public void setShowFlightNumberOrAircraftType(String showFlightNumberOrAircraftType) {
		this.showFlightNumberOrAircraftType = showFlightNumberOrAircraftType;
	}

	public String getShowFlightNumberOrAircraftType() {
		return showFlightNumberOrAircraftType == null ? "" : showFlightNumberOrAircraftType;
	}

}
