// Stand-in for DualCache 2.x (see DualCacheContextUtils): switches on logging of cache reads and writes.
package com.vincentbrison.openlibraries.android.dualcache.lib;

public class DualCacheLogUtils {
    static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
