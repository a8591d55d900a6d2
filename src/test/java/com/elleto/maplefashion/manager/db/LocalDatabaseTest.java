/*
 * Exercises the two local databases through DBManager. On the APP database, a report row is
 * inserted, read back by staff id, updated and deleted. The GENERAL database is replaced by
 * upgradeDatabaseByPath, first from a local SQLite file and then from a zip served over a local
 * HttpServer, and each step is checked through the timeout value in the setting table. The later
 * steps show that a database with only some of its tables, or a failed download, leaves the last
 * good database in place.
 */
package com.elleto.maplefashion.manager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.pojo.dbo.ProductMissingDataReportDBO;
import com.elleto.maplefashion.util.MapleSQLiteUtil;
import com.elleto.maplefashion.util.MapleSQLiteUtil.DBType;
import com.gt.cl.http.CLConnectionException;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The local databases MapleApplication starts: the APP database seeded from raw/maple_app keeps
 * report rows; the GENERAL database is replaced by upgradeDatabaseByPath from a file or a URL.
 */
public class LocalDatabaseTest extends AppHarness {

    /**
     * Every generated database and zip file is written under the app's cache directory.
     */
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void seededAppDatabaseKeepsReportRows() {
        DBManager db = DBManager.getInstance();
        // A unique staff id, so the lookups find only the row this test adds.
        String staff = "S" + System.nanoTime();
        // The report has a null id, so this call adds a new row and returns that row's id.
        int id = db.saveProductMissingDataReport(DBType.APP, report(null, staff, "CX100"));
        assertTrue("new row id " + id, id > 0);
        List<ProductMissingDataReportDBO> rows = db.findProductMissingDataReport(DBType.APP, staff);
        assertEquals(1, rows.size());
        assertEquals("CX100", rows.get(0).getFlightNumber());
        // P7 is the product id that report always writes.
        assertEquals("P7", rows.get(0).getProductId());

        // This report carries the returned id, so the update changes exactly that one row.
        assertEquals(1, db.updateProductMissingDataReport(DBType.APP, report(id, staff, "CX200")));
        assertEquals("CX200", db.findProductMissingDataReport(DBType.APP, staff).get(0).getFlightNumber());

        // Deletes using the row that was read back, which carries its id.
        assertEquals(1, db.deleteProductMissingDataReport(DBType.APP, rows.get(0)));
        assertTrue(db.findProductMissingDataReport(DBType.APP, staff).isEmpty());
    }

    @Test
    public void upgradeReplacesTheGeneralDatabaseFromAFileOrAUrl() throws Exception {
        DBManager db = DBManager.getInstance();
        assertNull("no setting table before an upgrade", db.findTimeoutValue(DBType.GENERAL));
        MapleSQLiteUtil general = SQLiteUtilManager.getInstance().getSQLiteUtilByType(DBType.GENERAL);

        // A plain file path: the database is replaced directly from the local file, whose timeout
        // is 15.
        general.upgradeDatabaseByPath(generalDatabase("local.sqlite", "15", true).getPath());
        assertEquals("15", db.findTimeoutValue(DBType.GENERAL).getContent());

        // A zip whose single entry holds a full GENERAL database with a timeout of 20.
        File zip = new File(dir, "general.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("general.sqlite"));
            out.write(Files.readAllBytes(generalDatabase("served.sqlite", "20", true).toPath()));
        }
        // Port 0 on loopback lets the system choose a free port; the real port is read back below.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends the whole zip with status 200 and its exact length, reading the file again on
        // every request.
        files.createContext("/general.zip", ex -> {
            byte[] body = Files.readAllBytes(zip.toPath());
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        try {
            // A URL: the zip is downloaded and unpacked, so the timeout becomes 20.
            general.upgradeDatabaseByPath(base + "/general.zip");
            assertEquals("20", db.findTimeoutValue(DBType.GENERAL).getContent());

            // tables missing: the old database stays
            general.upgradeDatabaseByPath(generalDatabase("partial.sqlite", "30", false).getPath());
            assertEquals("20", db.findTimeoutValue(DBType.GENERAL).getContent());

            // nothing to download: the failure is reported and the old database stays
            try {
                // No context covers /missing.zip, so the server answers 404, and the upgrade
                // throws CLConnectionException.
                general.upgradeDatabaseByPath(base + "/missing.zip");
                fail("a missing file upgrades nothing");
            } catch (CLConnectionException expected) {
            }
            assertEquals("20", db.findTimeoutValue(DBType.GENERAL).getContent());
        } finally {
            // Stops the server at once, even when an assertion above has failed.
            files.stop(0);
        }
    }

    /** A GENERAL database file with the given timeout; all its tables, or only setting. */
    private File generalDatabase(String name, String timeout, boolean allTables) {
        File file = new File(dir, name);
        SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Every name in SQL.TABLES_GENERAL, or only setting; each table gets the same two text
        // columns.
        for (String table : allTables ? SQL.TABLES_GENERAL : new String[] { "setting" }) {
            sqlite.execSQL("create table " + table + " (type text, content text)");
        }
        // The timeout is passed as a bound argument, not spliced into the SQL.
        sqlite.execSQL("insert into setting (type, content) values ('timeout', ?)", new Object[] { timeout });
        // Closed so that the file is complete before the upgrade reads it.
        sqlite.close();
        return file;
    }

    /** A report as a row of the table reads it (the DBO is filled only from a cursor). */
    private static ProductMissingDataReportDBO report(Integer id, String staff, String flight) {
        // Column names as initWithCursor reads them, in the table's order.
        MatrixCursor cursor = new MatrixCursor(new String[] { "id", "staff_id", "product_id", "flight_number",
                "aircraft_type", "arrival", "reason_ids", "other_reason", "saving_time" });
        cursor.addRow(new Object[] { id, staff, "P7", flight, "A330", "HKG", "1,3", "late", "2026-12-16 21:00" });
        // A new cursor sits before its first row, so it must be moved onto the row before the DBO
        // reads it.
        cursor.moveToFirst();
        ProductMissingDataReportDBO report = new ProductMissingDataReportDBO();
        report.initWithCursor(cursor);
        return report;
    }
}
