package com.elleto.maplefashion;

/**
 * Google Analytics settings used by TrackingService.
 */
public class GAConstants {
	/** The web-property id of the environment chosen by ApiConstants.initLinkType(). */
	public static String GOOGLE_ANALYTICS_TRACKING_ID = ApiConstants.GOOGLE_ANALYTICS_KEY;
}
