package com.elleto.maplefashion;

import android.os.Environment;

/**
 * App-wide constants and the enums whose toString() values travel to the server (setting keys,
 * product types, card types, districts) or are compared with push payloads.
 */
public class Constants {

	/** A running task whose base activity name lacks this is counted as in the background. */
	public static final String PROJECT_PACKAGES = "com.elleto.maplefashion";

	/** App folder on external storage, without a trailing "/". */
	public static final String PATH_MAPLE = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/MapleFashion";
	/** Folder for the photos taken or picked for the account, without a trailing "/". */
	public static final String PATH_LOCAL_IMAGE = PATH_MAPLE + "/image";
	/** Image cache folder, with a trailing "/" because the MD5 file name is appended directly. */
	public static final String PATH_LOCAL_IMAGE_CACHE = PATH_MAPLE + "/cache/";

	public enum Language {
		English, TranditionalChinese, SimplifiedChinese;

		/** Never null: the localized getters switch on it. Restored at start-up. */
		public static Language CurrentLanguage = English;

		/** "en", "sc" or "tc" for the current language. */
		public static String getCurrentLanguageStr() {
			switch (CurrentLanguage) {
			case SimplifiedChinese:
				return "sc";
			case TranditionalChinese:
				return "tc";
			default:
				return "en";
			}
		}
	}

	public enum ProdType {
		CKBNEW, CKBTOP, CKBSEASONS
	}

	public enum GCMCodeType {
		HOME, TOP_SALE, ITEM_FOR_4_SEASONS, PROMOTION, VIDEO
	}

	/** The ordinal is what travels in bundles; toString() is the setting key sent to the server. */
	public enum ContentInfoType {
		INTRODUCTION, FAQS, TERMS_CONDITIONS, SHIPPING_INFO, RETURNSEX_CHANGES, CONTACT_US, HELP, TERMS_OF_USE
	}

	/** Compared case-insensitively with the store's district; ALL means no filter. */
	public enum DistrictType {
		ALL, HONGKONG, KOWLOON, NEWTERRITORIES
	}

	public enum CardType {
		VISA, MASTER, AMEX
	}

	public enum FONT_TYPE {
		HELVETICANEUE
	}

	/** The ContentInfoType whose ordinal is index (index 0 when none was passed). */
	public static ContentInfoType valueOfContentInfoType(int index) {
		return ContentInfoType.values()[index];
	}
}
