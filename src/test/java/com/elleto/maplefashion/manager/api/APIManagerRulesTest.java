/*
 * Tests the data layer's rules directly through the parsers and APIManager. The parsers read XML
 * files that xml writes, and the cases cover a success status, a missing status, a failure status
 * whose msg becomes the exception's message, and truncated XML. The offline test switches the
 * shadowed network off and on to show which calls keep a cached response, and for which keys. The
 * last test points the server link at a closed local port and restores it in finally, because
 * other tests rely on the real test server.
 */
package com.elleto.maplefashion.manager.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elleto.maplefashion.ApiConstants;
import com.elleto.maplefashion.AppHarness;
import com.elleto.maplefashion.exception.ApiErrorException;
import com.elleto.maplefashion.parser.MapleCommonParser;
import com.elleto.maplefashion.parser.ShopCarCountParser;
import com.elleto.maplefashion.pojo.ao.CommonAO;
import com.gt.cl.http.CLConnectionException;
import com.gt.cl.http.CLInvalidNetworkException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The rules the data layer carries: response status, offline cache, no network, failed requests. */
public class APIManagerRulesTest extends AppHarness {

    private final APIManager api = APIManager.getInstance();

    @Test
    public void statusZeroIsSuccessAnythingElseRaisesItsMsg() throws Exception {
        CommonAO ok = new MapleCommonParser().parse(xml("<response><status>0</status><msg>done</msg></response>"));
        assertEquals("0", ok.getStatus());
        assertEquals("done", ok.getMsg());
        // No status element at all is treated as success, and the count is parsed.
        assertEquals(Integer.valueOf(3), new ShopCarCountParser().parse(xml("<response><count>3</count></response>")).getCount());

        ApiErrorException cart = assertThrows(ApiErrorException.class,
                () -> new ShopCarCountParser().parse(xml("<response><status>1</status><msg>1047</msg><count>3</count></response>")));
        assertEquals("1047", cart.getErrorMessage());
        ApiErrorException other = assertThrows(ApiErrorException.class,
                () -> new MapleCommonParser().parse(xml("<response><status>5</status><msg>R&amp;D</msg></response>")));
        // The message holds an entity, and it must come back whole as "R&D".
        assertEquals("chunks joined", "R&D", other.getErrorMessage());
        // A response cut off before its closing tag parses to null rather than throwing.
        assertNull("unreadable XML", new MapleCommonParser().parse(xml("<response><status>0</status>")));
    }

    @Test
    public void offlineCallsFallBackToTheirOwnCachedResponseOnly() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored after the first check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertThrows("nothing cached yet", CLInvalidNetworkException.class, () -> api.getProductDetail(101, null, null));

        shadowOf(cm).setActiveNetworkInfo(network);
        // These two calls run online, so anything they cache is available for the offline checks
        // that follow.
        api.getProductDetail(101, null, null);
        api.getCountry();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("Silk Wrap Dress", api.getProductDetail(101, null, null).getProduct().getEn_name());
        // Only product 101 was fetched, so the cache for 102 is empty.
        assertThrows("cached per product", CLInvalidNetworkException.class, () -> api.getProductDetail(102, null, null));
        assertThrows("countries keep no copy", CLInvalidNetworkException.class, () -> api.getCountry());
    }

    @Test
    public void aServerThatDoesNotAnswerFailsTheRequest() throws Exception {
        int closedPort;
        // Binding to port 0 picks a free port; closing the socket leaves that port with no
        // listener, so connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The catalogue is cached first, which shows that the failure below comes from the network
        // and not from an empty cache.
        api.getCatalogue();
        System.setProperty("maple.server.link", "http://127.0.0.1:" + closedPort + "/Maple_CMS/");
        // Re-reads the server link property so that the calls below use the closed port.
        ApiConstants.initLinkType();
        try {
            assertThrows("online, the cache is not read", CLConnectionException.class, () -> api.getCatalogue());
            assertThrows(CLConnectionException.class, () -> api.login("a@mail.example", "secret1"));
        } finally {
            // Restores the test server's address for the tests that run later.
            System.setProperty("maple.server.link", server.getBaseUrl());
            ApiConstants.initLinkType();
        }
    }

    private static String xml(String body) throws Exception {
        // A new temporary file on each call; the parsers are given its path, not the XML text.
        File file = File.createTempFile("response", ".xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }
}
