package com.ellaro;

import static org.junit.Assert.assertTrue;

import com.ellaro.device.Network;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A crash of the app: ACRA, which MyApplication sets up first, reports it to the crash-report server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /** The platform's handler, which ACRA hands the crash on to; on a phone it ends the process, here the test goes on. */
    @BeforeClass
    public static void platformHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
    }

    @Test
    public void uncaughtExceptionOnAnAppThreadIsReportedWithItsStackTrace() throws Exception {
        Network.up();
        File reports = new File("target/standin/reports.txt");
        String message = "Crash " + System.nanoTime();

        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        worker.start();
        worker.join();

        String sent = "";
        for (int i = 0; i < 100 && !sent.contains(message); i++) {
            Thread.sleep(100);
            sent = reports.exists() ? new String(Files.readAllBytes(reports.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(sent.contains("STACK_TRACE: java.lang.IllegalStateException: " + message + "\n\tat com.ellaro.CrashReportTest"));
    }
}
