package com.norvivel.app;

import com.norvivel.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

/**
 * The backend stand-in for tests: started once per JVM (class loader) on a free loopback port,
 * hn.base.url pointed at it, its state reloaded from stubs/backend-data.json on every call.
 */
public class TestBackend {
    /** Tokens of the members in the data file. */
    public static final String TOKEN_RICH = "e3b0c44298fc1c149afbf4c8996fb924";   // 10001 小明, 12580 gold
    public static final String TOKEN_POOR = "a1b2c3d4e5f60718293a4b5c6d7e8f90";   // 10002 小红, 80 gold

    private static BackendServer server;

    public static synchronized BackendServer start() {
        try {
            if (server == null) {
                server = BackendServer.start(0, new File("stubs/backend-data.json"));
            }
            server.reset();
            System.setProperty("hn.base.url", "http://127.0.0.1:" + server.port() + "/");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Points the app at a loopback port where nothing listens (the next start() points it back). */
    public static void unreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("hn.base.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Runs the main looper until the app's background requests have landed and done holds (5 s at most). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not done within 5 s");
    }
}
