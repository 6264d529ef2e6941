/*
 * Creates one process-wide string cache on the first getInstance call, holding 16 MB in RAM and
 * 160 MB on disk, and exposes put, get and flush. putValue also records an update timestamp
 * through UpdatedAtPreferences for the keys "19" and "7". Those timestamps use the context
 * captured when the cache was first created.
 */
package com.ellaro.android.api;

import android.content.Context;

import com.vincentbrison.openlibraries.android.dualcache.lib.DualCache;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheBuilder;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheContextUtils;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCacheLogUtils;
import com.ellaro.android.prefs.UpdatedAtPreferences;

public class CacheManager {

    private static CacheManager instance = null;

    private static Context context = null;

    private static DualCache<String> cache = null;

    public static CacheManager getInstance(
            Context contextS) {

        // There is no synchronization, and only the first caller's context is kept; contexts
        // passed on later calls are ignored.
        if (instance == null) {

            // Enable log for debugging
            DualCacheLogUtils.enableLog();

            // Context is needed to compute a directory path to store data on disk.
            DualCacheContextUtils.setContext(contextS);

            cache = new DualCacheBuilder<>("sparrowcache", 1, String.class)
                    .useDefaultSerializerInRam(16 * 1024 * 1024) // 16MB in RAM
                    .useDefaultSerializerInDisk(160 * 1024 * 1024, true);  // 160MB on disk


            instance = new CacheManager();
            context = contextS;
        }
        return instance;
    }

    // store value
    public void putValue(String key, String value) {
        cache.put(key, value);

        UpdatedAtPreferences updatedAt = null;

        // For "19", updateTimestamp runs here and again in the null check below; for "7" it runs
        // only below.
        if (key.equalsIgnoreCase("19")) {

            updatedAt = new UpdatedAtPreferences(context, "19");
            updatedAt.updateTimestamp();

        } else if (key.equalsIgnoreCase("7")) {
            updatedAt = new UpdatedAtPreferences(context, "7");
        }

        // Any other key just stores the value with no timestamp.
        if (updatedAt != null) {
            updatedAt.updateTimestamp();
        }
    }

    // retrieve value
    public String getValue(String key) {
        // The cache is read twice, once for the log line and once for the returned value.
        System.out.println("we are here newsParser " + cache.get(key));
        return cache.get(key);
    }

    public void flush() {
        // This clears cached values only; timestamps kept in UpdatedAtPreferences are untouched.
        cache.invalidate();
    }
}
