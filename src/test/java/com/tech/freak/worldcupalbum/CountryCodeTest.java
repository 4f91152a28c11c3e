/*
 * Checks the country lookup the application runs on create. The first run asks the service and
 * stores the code with a timestamp. A repeat within a day sends nothing, and a failing answer
 * after a day leaves the earlier code and time untouched. A loopback server records every request
 * target and answers with a fixed JSON body whose HTTP status the tests can switch.
 */
package com.tech.freak.worldcupalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tech.freak.worldcupalbum.main.StickerCounterApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The geo-location endpoint is reached through the JVM's HTTP proxy, which these tests point at a
 * server on loopback that answers as the service does.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {
    private static final List<String> sRequests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private static volatile int sStatus = 200;
    private static HttpServer sServer;
    /**
     * Kept so stopServer can put back the port that was set before.
     */
    private static String sProxyPort;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // setting.
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sServer.createContext("/", exchange -> {
            sRequests.add(exchange.getRequestURI().toString());
            byte[] body = "{\"country_code\":\"AR\",\"country_name\":\"Argentina\"}".getBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The same body goes out with whatever status is set, so the failure case differs only
            // in its status.
            exchange.sendResponseHeaders(sStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        sServer.start();
        sProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", Integer.toString(sServer.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        System.setProperty("http.proxyPort", sProxyPort);
        sServer.stop(0);
    }

    @Test
    public void startStoresTheCountryCodeAndTime() throws Exception {
        awaitCountryCode();
        // Through a proxy, the client sends the absolute URL as the request target, which is why
        // the full address is what the server records.
        assertTrue(sRequests.contains("http://freegeoip.net/json/"));
        long updated = StickerCounterApp.APP.getLongPrefs(StickerCounterApp.PARAM_COUNTRY_CODE_UPDATE_TIME, 0);
        // The stored time must be within a minute of now.
        assertTrue(System.currentTimeMillis() - updated < 60000);
    }

    @Test
    public void askedOnceADayAndAFailureStoresNothing() throws Exception {
        awaitCountryCode();
        int asked = sRequests.size();
        // Running onCreate again on the same day must not send a new request.
        StickerCounterApp.APP.onCreate();
        AppTestCase.idle();
        assertEquals(asked, sRequests.size());

        // Backdating the stamp by a full day makes the next onCreate ask again. The stored code
        // becomes UY so the test can see whether it survives the failing answer.
        long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        StickerCounterApp.APP.putLongPrefs(StickerCounterApp.PARAM_COUNTRY_CODE_UPDATE_TIME, yesterday);
        StickerCounterApp.APP.putStringPrefs(StickerCounterApp.PARAM_COUNTRY_CODE, "UY");
        sStatus = 500;
        try {
            StickerCounterApp.APP.onCreate();
            // Polls for up to about five seconds until the new request arrives.
            for (int i = 0; i < 500 && sRequests.size() == asked; i++)
                Thread.sleep(10);
            assertEquals(asked + 1, sRequests.size());
            // Gives the failed answer time to be handled, and runs anything it posted, before the
            // prefs are read.
            Thread.sleep(200);
            AppTestCase.idle();
        } finally {
            // Restored in finally so a failed assertion cannot leave the server answering 500 for
            // later tests.
            sStatus = 200;
        }
        assertEquals("UY", StickerCounterApp.APP.getStringPrefs(StickerCounterApp.PARAM_COUNTRY_CODE, ""));
        assertEquals(yesterday, StickerCounterApp.APP.getLongPrefs(StickerCounterApp.PARAM_COUNTRY_CODE_UPDATE_TIME, 0));
    }

    private static void awaitCountryCode() throws Exception {
        AppTestCase.waitFor(() -> "AR".equals(StickerCounterApp.APP.getStringPrefs(StickerCounterApp.PARAM_COUNTRY_CODE, "")));
    }
}
