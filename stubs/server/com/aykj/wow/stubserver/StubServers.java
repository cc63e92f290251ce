package com.aykj.wow.stubserver;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Stand-in for the servers the app talks to (account and pay API, purchase verification, help desk, chat):
 * one in-memory program on ports 80 and 443 of the address that the hosts file (stubs/hosts) gives the
 * servers' names. Started once per JVM; StubRunner keeps its classes out of Robolectric's sandboxes.
 */
public final class StubServers extends Dispatcher {
    private static MockWebServer http, https;
    /** While set, every connection is dropped, as by a server that is down. */
    public static volatile boolean down;

    public static synchronized void start() throws Exception {
        if (http != null) return;
        InetAddress address = InetAddress.getByName("api.game-sdk.example");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = new MockWebServer();
        https.useHttps(ssl.getSocketFactory(), false);
        https.setDispatcher(new StubServers());
        https.start(address, 443);
        http = new MockWebServer();
        http.setDispatcher(new StubServers());
        http.start(address, 80);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (down) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        String path = request.getPath();
        if (path.startsWith("/sdk/")) return AccountServer.dispatch(request);
        if (path.startsWith("/sdkmobile/")) return HelpDeskServer.dispatch(request);
        return ChatServer.dispatch(request);
    }
}
