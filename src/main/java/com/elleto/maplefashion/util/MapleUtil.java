package com.elleto.maplefashion.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elleto.maplefashion.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens and the data layer.
 */
public class MapleUtil {

	private static final long ANIMATION_DURATION = 300;

	private static long sLastClickTime;

	private static Typeface sFont;
	private static Typeface sBoldFont;

	/** True for null or blank text. */
	public static boolean isNull(String str) {
		return str == null || str.trim().isEmpty();
	}

	/** Parses the text with the pattern (English month names); null when it does not fit. */
	public static Date formatDate(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		return date == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}

	/** For example "March 1st, 2014" or "June 12th, 2014". */
	public static String formatDateAddTh(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String suffix = "th";
		if (day < 11 || day > 13) {
			switch (day % 10) {
			case 1:
				suffix = "st";
				break;
			case 2:
				suffix = "nd";
				break;
			case 3:
				suffix = "rd";
				break;
			}
		}
		return formatDate(date, "MMMM d") + suffix + formatDate(date, ", yyyy");
	}

	/** The top-level activity: an embedded activity's parent, or the activity itself. */
	public static Activity getMainContext(Activity activity) {
		Activity main = activity;
		while (main != null && main.getParent() != null) {
			main = main.getParent();
		}
		return main;
	}

	/** "session_code" gives "Session_code". */
	public static String convertFirstUpperCase(String str) {
		if (isNull(str)) {
			return str;
		}
		return str.substring(0, 1).toUpperCase(Locale.ENGLISH) + str.substring(1);
	}

	/**
	 * True when latestVersion is newer than currentVersion. The versions are compared part by part
	 * as numbers ("1.10" is newer than "1.9"); a missing part counts as 0 and the non-digits in a
	 * part are ignored.
	 */
	public static boolean cheackVersion(String currentVersion, String latestVersion) {
		String[] current = currentVersion.trim().split("\\.");
		String[] latest = latestVersion.trim().split("\\.");
		for (int i = 0; i < Math.max(current.length, latest.length); i++) {
			long c = i < current.length ? versionPart(current[i]) : 0;
			long l = i < latest.length ? versionPart(latest[i]) : 0;
			if (l != c) {
				return l > c;
			}
		}
		return false;
	}

	private static long versionPart(String part) {
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	/** Leaves the app by finishing the main activity. */
	public static void handleExitLogic(Activity activity) {
		getMainContext(activity).finish();
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Lower-case hex MD5 of the bytes; image cache files are named this way after their URL. */
	public static String toMd5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static float dip2px(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static float px2sp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height less the status bar, in pixels. */
	public static int getAndroidContentHeight(Activity activity) {
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height -= activity.getResources().getDimensionPixelSize(resId);
		}
		return height;
	}

	/** True when the previous accepted click was less than ms ago; otherwise the click is accepted. */
	public static boolean isFastDoubleClick(long ms) {
		long now = System.currentTimeMillis();
		if (now - sLastClickTime < ms) {
			return true;
		}
		sLastClickTime = now;
		return false;
	}

	/** Shows the view, sliding it down from above. */
	public static void showHeadMenuViewTop2Bottom(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(slide(-1, 0));
	}

	/** Slides a shown view up and hides it; false when it was not shown. */
	public static boolean hideHeadMenuViewBottom2Top(View view) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return false;
		}
		view.startAnimation(slide(0, -1));
		view.setVisibility(View.GONE);
		return true;
	}

	/** Shows the panel, sliding it up from the bottom; the background (may be null) fades in. */
	public static void moveViewBottom2Top(View panel, View background) {
		panel.setVisibility(View.VISIBLE);
		panel.startAnimation(slide(1, 0));
		if (background != null) {
			background.startAnimation(fade(0, 1));
		}
	}

	/**
	 * Slides the panel down; the background (may be null) fades out. With remove the panel's
	 * children are removed (the panel stays), otherwise the panel is hidden.
	 */
	public static void moveViewTop2Bottom(View panel, View background, boolean remove) {
		if (background != null) {
			background.startAnimation(fade(1, 0));
		}
		if (remove && panel instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) panel;
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).startAnimation(slide(0, 1));
			}
			group.removeAllViews();
		} else {
			panel.startAnimation(slide(0, 1));
			panel.setVisibility(View.GONE);
		}
	}

	/** Slides the view horizontally from fromX to toX pixels; show makes it visible, else it is hidden. */
	public static void moveViewRight2Left(int fromX, int toX, long duration, View view, boolean show) {
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setDuration(duration);
		if (show) {
			view.setVisibility(View.VISIBLE);
		}
		view.startAnimation(animation);
		if (!show) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	private static Animation slide(float fromY, float toY) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}

	private static Animation fade(float from, float to) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}

	/** Sets the list's height to the sum of its rows, so it does not scroll inside a scroll view. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeight(listView, measureRows(listView));
	}

	/** Grows (add) or shrinks the list by the height the sub list has been given. */
	public static void setListViewHeightAddSubList(ListView listView, ListView subListView, boolean add) {
		int subHeight = subListView.getLayoutParams() != null ? subListView.getLayoutParams().height : 0;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height += add ? subHeight : -subHeight;
		listView.setLayoutParams(params);
	}

	/** Sizes an expandable list while all its sections are collapsed, so only titles count. */
	public static void setListViewHeightBasedOnSectionTitle(ListView listView) {
		setListViewHeight(listView, measureRows(listView));
	}

	private static int measureRows(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int height = 0;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
	}

	private static void setListViewHeight(ListView listView, int height) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		listView.setLayoutParams(params);
	}

	/**
	 * The app's font. Loaded once per weight.
	 */
	public static Typeface changeFont(Context context, Constants.FONT_TYPE fontType, boolean isBold) {
		if (isBold) {
			if (sBoldFont == null) {
				sBoldFont = loadFont(context, "fonts/HelveticaNeue-Bold.ttf");
			}
			return sBoldFont;
		}
		if (sFont == null) {
			sFont = loadFont(context, "fonts/HelveticaNeue.ttf");
		}
		return sFont;
	}

	private static Typeface loadFont(Context context, String asset) {
		return Typeface.createFromAsset(context.getAssets(), asset);
	}

	/** A new file in dir for the camera to write to, or null when dir cannot be made. */
	public static Uri getOutputMediaFileUri(String dir) {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return Uri.fromFile(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * The file path of a picked image. When the provider gives none (a picture kept online), the
	 * Uri itself is returned as text.
	 */
	public static String convertImageUriToPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path != null ? path : uri.toString();
	}

	/** Decodes the image, subsampled to no less than width x height; null when it cannot be read. */
	public static Bitmap getResizedImage(Context context, Uri uri, int width, int height) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decodeStream(context, uri, options);
			options.inSampleSize = sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			return decodeStream(context, uri, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static Bitmap getResizedImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/** The rotation the photo's EXIF orientation asks for: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The centred square of the picture, as shown and uploaded for the member's photo. */
	public static Bitmap takeShots(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}

	/** Writes the bitmap as a PNG file, creating its folder. */
	public static void savePic(Bitmap bitmap, String filePath) {
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
