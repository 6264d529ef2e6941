// Stand-in for DualCache 2.x (only 3.x, with another API, is served): holds the context whose
// folders the disk cache uses.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.content.Context;

public class DualCacheContextUtils {
    static Context context;

    public static void setContext(Context context) {
        DualCacheContextUtils.context = context.getApplicationContext();
    }
}
