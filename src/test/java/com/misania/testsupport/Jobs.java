package com.misania.testsupport;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StandInServer;

/** Starts the server stand-in once and waits for the app's background calls. */
public final class Jobs {
    private static StandInServer server;

    private Jobs() {
    }

    /** The stand-in on its default port, as the app's string resources name it. */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            server = new StandInServer(new File("stubs/server/data"));
            try {
                server.start(StandInServer.DEFAULT_PORT);
            } catch (BindException alreadyRunning) {
                // started by another class loader of this test run
            }
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
