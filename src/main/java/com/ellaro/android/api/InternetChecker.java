/*
 * Decides whether the internet is reachable in two steps. First, ConnectivityManager must report
 * an active, connected network. Then a single ping to a public host must exit with status 0 within
 * 3 seconds. Either failure, or any exception during the ping, yields false.
 */
package com.ellaro.android.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

public class InternetChecker {

    Context context;
    /**
     * These hold the most recent check's process and exit code and are overwritten on each call.
     */
    int exitCode;
    Process pingProcess;


    public InternetChecker(Context context) {
        this.context = context;

    }

    public boolean isInternetAvailable() {
        boolean internetAvailable = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {

            try {
                pingProcess = Runtime.getRuntime().exec("ping -c 1 www.google.com");
                final long timeoutInMillis = TimeUnit.SECONDS.toMillis(3);
                final long stopTime = System.currentTimeMillis() + timeoutInMillis;
                System.out.println("Internet process wait... else " + " ");
                // Polling every 10 ms, instead of waiting on the process, lets the 3-second
                // deadline be enforced.
                while (isProcessAlive(pingProcess) && System.currentTimeMillis() < stopTime) {
                    Thread.sleep(10);
                }
                if (isProcessAlive(pingProcess)) {
                    System.out.println("Internet process wait... is alive " + " ");
                    // A ping still running at the deadline is thrown into the catch below, which
                    // reports no internet.
                    throw new InterruptedException("Process timeout out after " + 3 + " seconds");
                }

                exitCode = pingProcess.exitValue();
                System.out.println("Internet process wait... is exit" + exitCode);
                // Any nonzero exit, such as an unreachable host, counts as offline.
                internetAvailable = exitCode == 0;
            } catch (Exception e) {
                e.printStackTrace();
                internetAvailable = false;
            }

        } else { //else network type is none
            internetAvailable = false;
        }
        return internetAvailable;
    }


    //helper method
    public static boolean isProcessAlive(Process process) {
        // exitValue throws IllegalThreadStateException while the process is still running, which
        // is how a live process is detected.
        try {
            process.exitValue();
        } catch (IllegalThreadStateException e) {
            return true;
        }
        return false;
    }

}
