/*
 * Lazily created singleton over the application's default SharedPreferences. It stores first-run
 * and push-handling flags, the chosen language, the push registration token, cached user and
 * member info lists, a member photo URL, the last login pair and per-key lists of cache file
 * paths. init must run before any accessor, because every method reads preferences through the
 * stored application. Each setter commits its change synchronously. The file-path methods work
 * together: one appends a path, another trims the oldest path once a limit is exceeded, and
 * keepSpecifiedNumberFiles runs both and removes the trimmed file from the cache.
 */
package com.elleto.maplefashion.manager;

import android.util.Log;

import com.gt.cl.util.CLFileUtil;
import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.MapleApplication;
import com.elleto.maplefashion.util.MapleStringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SettingsManager {
	private static SettingsManager mInstance;

	private final static String TAG = SettingsManager.class.getSimpleName();

	public void init(MapleApplication context) {
		mContext = context;
	}

	public static SettingsManager getInstance() {

		if (mInstance == null) {
			mInstance = new SettingsManager();
		}

		return mInstance;
	}

	private SettingsManager() {
	}

	private MapleApplication mContext;

	public void setSettingsForFirstRun(boolean isFirstRun) {
        mContext.getDefaultSharePreferences()
                .edit()
                .putBoolean("IsFirstRun", isFirstRun)
                .commit();
    }

	/**
	 * Defaults to true, so a fresh install reads as a first run until false has been stored.
	 */
	public boolean getSettingsForFirstRun() {
        return mContext.getDefaultSharePreferences().getBoolean(
                "IsFirstRun", true);
    }

	public void setSettingsForGCMHanding(boolean isHanding) {
        mContext.getDefaultSharePreferences()
                .edit()
                .putBoolean("IsGCMHanding", isHanding)
                .commit();
    }

	public boolean getSettingsForGCMHanding() {
        return mContext.getDefaultSharePreferences().getBoolean("IsGCMHanding",
                false);
    }

	public void setSettingsForLanguage(Constants.Language language) {

        mContext.getDefaultSharePreferences().edit()
                .putString("Language", language.toString()).commit();
    }

	/**
	 * Returns null when no language has been saved; a saved value is the enum constant's
	 * toString() text.
	 */
	public String getSettingsForLanguage() {
        return mContext.getDefaultSharePreferences().getString("Language", null);
    }

	public void setSettingsForGCMRegisterToken(String token) {

        mContext.getDefaultSharePreferences().edit()
                .putString("GCMRegisterToken", token).commit();
    }

	public String getSettingsForGCMRegisterToken() {
        return mContext.getDefaultSharePreferences().getString(
                "GCMRegisterToken", null);
    }

	/**
	 * A null list deletes the UserInfo entry instead of storing anything; otherwise the items are
	 * joined with a "|" separator into one string.
	 */
	public void setSettingsForUserInfo(List<String> userInfoResponseListStr) {
        if (userInfoResponseListStr != null) {
            String result = MapleStringUtil.parserListToString("|", userInfoResponseListStr);
            mContext.getDefaultSharePreferences().edit()
                    .putString("UserInfo", result).commit();
        } else {
            mContext.getDefaultSharePreferences().edit().remove("UserInfo")
                    .commit();
        }
    }

	public List<String> getSettingsForUserInfo() {
        List<String> quoteListStr;
        String result;
        result = mContext.getDefaultSharePreferences().getString("UserInfo",
                null);
        // The raw string, or null when nothing is stored, is passed to parserStringToList to
        // rebuild the list.
        quoteListStr = MapleStringUtil.parserStringToList(result);
        return quoteListStr;
    }

	/**
	 * Mirrors the UserInfo setter, under the MemberInfo key.
	 */
	public void setSettingsForMemberInfo(List<String> memberInfoResponseListStr) {
        if (memberInfoResponseListStr != null) {
            String result = MapleStringUtil.parserListToString("|", memberInfoResponseListStr);
            mContext.getDefaultSharePreferences().edit()
                    .putString("MemberInfo", result).commit();
        } else {
            mContext.getDefaultSharePreferences().edit().remove("MemberInfo")
                    .commit();
        }
    }

	public List<String> getSettingsForMemberInfo() {
        List<String> quoteListStr;
        String result;
        result = mContext.getDefaultSharePreferences().getString("MemberInfo",
                null);
        quoteListStr = MapleStringUtil.parserStringToList(result);
        return quoteListStr;
    }

	public void setSettingsForMemberPhotoUrl(String photoUrl) {
        if (photoUrl != null) {
            mContext.getDefaultSharePreferences().edit()
                    .putString("MemberPhotoUrl", photoUrl).commit();
        } else {
            mContext.getDefaultSharePreferences().edit()
                    .remove("MemberPhotoUrl").commit();
        }
    }

	public String getSettingsForMemberPhotoUrl() {
        return mContext.getDefaultSharePreferences().getString(
                "MemberPhotoUrl", null);
    }

	/**
	 * Only the first entry in the map's iteration order is used, because the loop breaks after one
	 * pass. A non-null value is stored under its own key (the username), and that key is saved as
	 * UserName; a null value removes both. Example: {"amy"="x"} writes amy=x and UserName=amy.
	 */
	public void setSettingsForUsernameNPassword(Map<String, String> leastLoggedInMap) {
        if (leastLoggedInMap != null) {
            Iterator<String> iterator = leastLoggedInMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = leastLoggedInMap.get(key);
                if (value != null) {
                    mContext.getDefaultSharePreferences().edit()
                            .putString(key, value).commit();
                    mContext.getDefaultSharePreferences().edit()
                            .putString("UserName", key).commit();
                } else {
                    mContext.getDefaultSharePreferences().edit().remove(key).commit();
                    mContext.getDefaultSharePreferences().edit()
                            .remove("UserName").commit();
                }
                break;
            }
        }
    }

	/**
	 * Returns null when the key has no stored value, otherwise a one-entry map of key to stored
	 * value; passing the name from getSettingsForUsername returns the saved pair.
	 */
	public Map<String, String> getSettingsForUsernameNPassword(String key) {
        Map<String, String> leastLoggedInMap = null;
        String result = mContext.getDefaultSharePreferences().getString(key,
                null);
        if (result != null) {
            leastLoggedInMap = new HashMap<String, String>();
            leastLoggedInMap.put(key, result);
        }
        return leastLoggedInMap;
    }

	public String getSettingsForUsername() {

		String result = mContext.getDefaultSharePreferences().getString(
				"UserName", null);
		return result;
	}

	/**
	 * 通过放入sharePrekey 找到相应的文件路径key 将filePath 放到文件key里面
	 */
	public void addFilePathBySharePreKey(String sharePreKey, String filePath) {
        // Rewrites the ';'-terminated list without any copy of filePath and then appends it, so a
        // path is never listed twice and the most recently added one is last. Example: "a;b;" plus
        // "a" becomes "b;a;".
        String filesPathStr = mContext.getDefaultSharePreferences().getString(
                sharePreKey, null);

        if (filesPathStr != null) {
            String[] filePaths = filesPathStr.split(";");
            filesPathStr = "";

            for (int i = 0; i < filePaths.length; i++) {
                if (!filePaths[i].equals(filePath)) {
                    filesPathStr += filePaths[i] + ";";
                }
            }
            filesPathStr += filePath + ";";
        } else {
            filesPathStr = filePath + ";";
        }
        mContext.getDefaultSharePreferences().edit()
                .putString(sharePreKey, filesPathStr).commit();
    }

	/**
	 * 通过放入sharePrekey 找到相应的文件路径key, 如果文件数大于maxNumber,
	 * 从列表中移除最早的路径并返回它, 否则返回 null
	 */
	public String deleteFilesPathBySharePreKey(String sharePreKey, int maxNumber) {
        String filesPathStr = mContext.getDefaultSharePreferences().getString(
                sharePreKey, null);
        String fordeleteFilePath = null;

        // A missing list or a limit below 1 leaves storage untouched and returns null.
        if (filesPathStr != null && maxNumber >= 1) {
            // split drops the trailing empty piece left by the final ';', so "a;b;c;" counts as
            // three paths.
            String[] filePaths = filesPathStr.split(";");
            int allFilesNumber = filePaths.length;

            // Only the first (oldest) entry is dropped per call. Example: "a;b;c;" with maxNumber
            // 2 returns "a" and stores "b;c;".
            if (allFilesNumber > maxNumber) {
                fordeleteFilePath = filePaths[0];
                filesPathStr = "";

                for (int i = 1; i < allFilesNumber; i++) {
                    filesPathStr += filePaths[i] + ";";
                }

                Log.i(TAG, "filesPathStr-fordelete-:  " + filesPathStr);
                mContext.getDefaultSharePreferences().edit()
                        .putString(sharePreKey, filesPathStr).commit();
            }
        }
        return fordeleteFilePath;
    }

	/**
	 * keep the number of files specified
	 */
	public void keepSpecifiedNumberFiles(String sharePreKey, String filePath,
			int maxNumber) {
		// Because the path is added first, the new path counts toward the limit, and as the last
		// entry it is never the one trimmed when maxNumber is at least 1.
		addFilePathBySharePreKey(sharePreKey, filePath);
		String deletePath = deleteFilesPathBySharePreKey(sharePreKey,
				maxNumber);
		if (deletePath != null) {
			// Only the last '/' segment is passed on; for example, "/cache/img/p1.jpg" gives
			// "p1.jpg".
			String deleteFileName = deletePath.split("/")[deletePath
					.split("/").length - 1];
			CLFileUtil.deleteCacheFile(deleteFileName, mContext);
		}
	}
}
