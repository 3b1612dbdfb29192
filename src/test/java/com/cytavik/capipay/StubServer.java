package com.cytavik.capipay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts stubs/server.js once per JVM (unless its port already answers) and stops it when the
 * JVM ends; lets the main looper run while Volley's answers come in.
 */
public final class StubServer {

    // The port of the URLs in src/main/res/values/strings.xml.
    private static final int PORT = 18089;

    public static synchronized void start() throws Exception {
        if (answers()) {
            return;
        }
        final Process node = new ProcessBuilder("node", "stubs/server.js").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(node::destroy));
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket("localhost", PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the main looper in 10 ms steps until done holds, for at most 10 seconds.
     */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
