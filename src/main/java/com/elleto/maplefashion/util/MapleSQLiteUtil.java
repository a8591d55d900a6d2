/*
 * Manages one SQLite database file per instance, with the file names chosen by the DBType given to
 * the constructor. Callers check for the file with checkDatabaseExist, seed it with
 * createLocalDatabase, and then get a shared handle through getDatabase. upgradeDatabaseByPath
 * replaces the file from a local path or an HTTP source. It stages the source in a download file,
 * turns that into a temporary database, and checks the expected tables on that copy before copying
 * it over the live file, reporting through the optional listener. One database field is shared by
 * every method, and destroy closes it.
 */
package com.elleto.maplefashion.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLHttpClient;
import com.gt.cl.util.CLFileUtil;
import com.elleto.maplefashion.R;
import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.manager.db.SQL;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MapleSQLiteUtil {
    private static final String TAG = MapleSQLiteUtil.class.getSimpleName();

    /**
     * The File-based checks and copies use this absolute path, while openOrCreateDatabase and
     * deleteDatabase resolve names through the Context, so the constructor sets it to the
     * Context's database folder.
     */
    public static String DATABASE_PATH = "/data/data/" + R.class.getPackage().getName() + "/databases/";
    /**
     * These are defaults: init overwrites all three names for a non-null type, so they only stay
     * in use when the type is null.
     */
    public String DB_NAME = "maple.sqlite";
    private String DOWNLOAD_FILE_NAME = "temp.download.file";
    private String DB_TEMP_NAME = "temp.sqlite";

    private SQLiteDatabase database;
    private SQLiteDatabase mWatchListDatabase;
    private Context mContext;
    private OnDataBaseUpdatedListener onUpdateDataBase;
    /**
     * Also picks which table list the upgrade and the change check expect, through
     * getTablesByDBType.
     */
    private DBType mDBType;
    /**
     * Becomes true only after the temporary copy passes the table check and is copied over the
     * live file; the finally block of upgradeDatabaseByPath reads it to choose the success or
     * error callback.
     */
    private boolean updateSuccess = false;

    public static enum DBType {
        GENERAL,
        APP;
    }

    /**
     * For a non-blank path, upgradeDatabaseByPath calls OnPrepareUpdate before any file work and
     * then exactly one of the other two at the end, even when it throws; each gets this instance's
     * type.
     */
    public static interface OnDataBaseUpdatedListener {
        public void OnUpdateError(DBType type);

        public void OnUpateSuccess(DBType type);

        public void OnPrepareUpdate(DBType type);
    }


    public MapleSQLiteUtil(Context context, DBType type) {
        mContext = context;
        mDBType = type;
        // Only the parent folder of the resolved path is kept, plus a trailing separator, so the
        // later string joins form full file paths. The field is static, so each construction
        // rewrites it for every instance.
        DATABASE_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
        init(type);
    }

    /**
     * A null type leaves the default names in place.
     */
    private void init(DBType type) {
        if (type != null) {
            if (type.equals(DBType.GENERAL)) {
                DB_NAME = "maple_general.sqlite";
                DOWNLOAD_FILE_NAME = "temp.maple_general.download.file";
                DB_TEMP_NAME = "temp.maple_general.sqlite";
            } else if (type.equals(DBType.APP)) {
                DB_NAME = "maple_app.sqlite";
                DOWNLOAD_FILE_NAME = "temp.maple_app.download.file";
                DB_TEMP_NAME = "temp.maple_app.sqlite";
            }
        }
    }

    /**
     * Only tests the file at the absolute path; nothing is opened.
     */
    public boolean checkDatabaseExist() {
        String databaseFilePath = DATABASE_PATH + DB_NAME;
        Log.i(TAG, "checkDatabaseExist-:" + mDBType + " ; databaseFilePath-:" + databaseFilePath);
        File sqlFile = new File(databaseFilePath);
        return sqlFile.exists();
    }

    public void createLocalDatabase() {
        Log.i(TAG, "createLocalDatabase-:" + mDBType);
        File databasePath = new File(DATABASE_PATH);
        // The folder is created when missing so the file written below has a parent.
        if (!databasePath.exists()) {
            databasePath.mkdirs();
        }
        String databaseFilePath = DATABASE_PATH + DB_NAME;
        // The APP type copies the bundled maple_app raw resource into place. Any other type,
        // including null, gets a file from createFileByFilePath. An IOException during the copy is
        // only printed.
        if (DBType.APP.equals(mDBType)) {
            InputStream inputStream = mContext.getResources().openRawResource(R.raw.maple_app);
            try {
                CLFileUtil.saveInputStreamAsFile(inputStream, new File(databaseFilePath));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CLFileUtil.closeIOStream(inputStream);
            }
        } else {
            MapleFileUtil.createFileByFilePath(databaseFilePath);
        }
    }

    /**
     * Get the database file from a local path or an http url.
     * The file may be a zip file, which is uncompressed,
     * or a sqlite file.
     *
     * @param pathUri
     * @throws CLConnectionException
     */
    public synchronized void upgradeDatabaseByPath(String pathUri) throws CLConnectionException {
        Log.i(TAG, "upgradeDatabaseByPath path-:" + pathUri);
        // A null or blank path returns before any callback and leaves the open handle as it was.
        if (pathUri == null || (pathUri != null && pathUri.trim().isEmpty())) {
            return;
        }
        // The shared handle is closed before the files in its folder are replaced.
        if (database != null) {
            database.close();
            database = null;
        }
        if (onUpdateDataBase != null) {
            onUpdateDataBase.OnPrepareUpdate(mDBType);
        }
        updateSuccess = false;
        try {
            String databaseFilePath = DATABASE_PATH + DB_NAME;
            String filePath = DATABASE_PATH + DOWNLOAD_FILE_NAME;
            File downloadFile = new File(filePath);
            String databaseTempPath = DATABASE_PATH + DB_TEMP_NAME;
            // Any source whose text contains "http" anywhere goes to the HTTP client with the
            // download path; every other value is copied as a local file into the same download
            // path.
            if (pathUri.indexOf("http") == -1) {
                File sourceFile = new File(pathUri);
                CLFileUtil.copyFile(sourceFile, downloadFile);
            } else {
                CLHttpClient client = new CLHttpClient(pathUri, mContext);
                client.get(filePath);
            }
            File downloadSqliteFile = new File(databaseTempPath);
            // Removes any earlier temporary database so the new content lands on a fresh path.
            mContext.deleteDatabase(DB_TEMP_NAME);
            // Check the download file is zip file or sqlite file,
            // then do different method to unzip.
            String fileHeaderCode = MapleFileUtil.getFileHeader(filePath);
            Log.i(TAG, "The download file header is " + fileHeaderCode);
            // A zip is unpacked into the temp path, and the download file is deleted whether or
            // not the unzip works. A SQLite file is copied as it is. An unknown header deletes the
            // download and leaves no temp file, so the database opened next is newly created,
            // empty, and fails the table check.
            if (MapleFileUtil.isZipFile(fileHeaderCode)) {
                try {
                    CLFileUtil.unZipFile(downloadFile, downloadSqliteFile.getAbsolutePath());
                } catch (Exception e) {
                    Log.e(TAG, "Unzip occur an error.");
                    e.printStackTrace();
                } finally {
                    downloadFile.delete();
                }
            } else if (MapleFileUtil.isSqliteFile(fileHeaderCode)) {
                CLFileUtil.copyFile(downloadFile, downloadSqliteFile);
            } else {
                Log.e(TAG, "Unknown The downloaded file type.");
                downloadFile.delete();
            }
            // The temp copy is opened into the shared field because isTableExist always queries
            // that field, so the check runs on the candidate and not on the live file.
            database = mContext.openOrCreateDatabase(DB_TEMP_NAME, Context.MODE_PRIVATE, null);
            String[] tables = getTablesByDBType();
            // Only a complete candidate replaces the live file. If tables are missing, only the
            // temp database is deleted, and the live file stays untouched.
            if (isTableExist(tables)) {
                mContext.deleteDatabase(DB_NAME);
                if (database != null) {
                    database.close();
                }
                // The method holds the same monitor as the synchronized getDatabase methods, so
                // they cannot reopen the live file during the copy.
                CLFileUtil.copyFile(downloadSqliteFile, new File(databaseFilePath));
                updateSuccess = true;
            } else {
                Log.w(TAG, "Tables not completed, delete maple database file.");
                mContext.deleteDatabase(DB_TEMP_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mContext.deleteDatabase(DB_TEMP_NAME);
            updateSuccess = false;
            throw new CLConnectionException("update Database ConnectionErrorException", 404);
        } finally {
            // When a handle was opened during the attempt, the live file is reopened into the
            // shared field so later callers never get the temp copy. If the failure came before
            // that open, the field stays null and getDatabase reopens the file lazily.
            if (database != null) {
                database.close();
                database = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            }
            if (onUpdateDataBase != null) {
                if (updateSuccess) {
                    onUpdateDataBase.OnUpateSuccess(mDBType);
                } else {
                    onUpdateDataBase.OnUpdateError(mDBType);
                }
            }
        }
    }

    /**
     * Builds one count query with a ? per name, e.g. three names give "name in (?,?,?)". It
     * returns true only when the count equals the number of names, so a duplicated name always
     * gives false. A null or empty list returns false. It queries whatever is in the shared field,
     * which must already be open.
     */
    public boolean isTableExist(String... tables) throws Exception {
        boolean retValue = false;
        if (tables != null && tables.length > 0) {
            StringBuffer sb = new StringBuffer("select count(*) as c from Sqlite_master where type = 'table'");
            sb.append(" and name in (");
            for (int i = 0; i < tables.length; i++) {
                sb.append("?");
                if (i < tables.length - 1) {
                    sb.append(",");
                }
            }
            sb.append(")");
            Log.i(TAG, "Select tables is existed sql: " + sb.toString());
            Cursor cursor = database.rawQuery(sb.toString(), tables);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count == tables.length) {
                        retValue = true;
                    } else {
                        retValue = false;
                    }
                }
                cursor.close();
            }
        }
        return retValue;
    }

    public String getDatabaseName() {
        return DB_NAME;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return getDatabase(false);
    }

    /**
     * Passing true closes and reopens DB_NAME, which picks up a file replaced on disk; otherwise
     * the cached handle is returned, opened on first use.
     */
    public synchronized SQLiteDatabase getDatabase(boolean isClose) {

        if (isClose && database != null) {
            database.close();
            database = null;
        }
        if (database == null) {
            database = mContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * A null type yields null, which makes isTableExist return false.
     */
    private String[] getTablesByDBType() {
        String[] tables = null;
        if (DBType.GENERAL.equals(mDBType)) {
            tables = SQL.TABLES_GENERAL;
        } else if (DBType.APP.equals(mDBType)) {
            tables = SQL.TABLES_APP;
        }
        return tables;
    }

    /**
     * Acts only when the file exists. If the open file holds every expected table, it is deleted
     * through the activity, recreated by createLocalDatabase and reopened. A handle is then
     * ensured and the table check run again, with its result discarded. Exceptions are only
     * printed.
     */
    public void handleChangeDatebase(MainActivity mainActivity, String dbFileName) {
        String[] tables = getTablesByDBType();
        boolean isExistDB = checkDatabaseExist();
        if (isExistDB) {
            getDatabase();
            try {
                if (isTableExist(tables)) {
                    boolean isSuccess = mainActivity.deleteDatabase(getDatabaseName());
                    Log.i(TAG, "deleteDatabase status-:" + isSuccess);

                    createLocalDatabase();
                    Log.i(TAG, "createLocalDatabase success");
                    getDatabase(true);
                }
                getDatabase();
                isTableExist(tables);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnUpdateDataBase(OnDataBaseUpdatedListener onUpdateDataBase) {
        this.onUpdateDataBase = onUpdateDataBase;
    }

    /**
     * Closes both handles and drops the listener; destroy is the public way in.
     */
    private void release() {
        if (database != null) {
            database.close();
            database = null;
        }
        if (mWatchListDatabase != null) {
            mWatchListDatabase.close();
            mWatchListDatabase = null;
        }
        if (onUpdateDataBase != null) {
            onUpdateDataBase = null;
        }
    }

    public void destroy() {
        release();
    }
}
