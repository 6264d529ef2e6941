// Stand-in for DualCache 2.x (see DualCacheContextUtils): a String cache in RAM backed by one file
// per key, so values outlive the process.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps every entry with no size limit or eviction in RAM or on disk, unlike DualCache, whose
 * layers drop least recently used entries once past the sizes set in its builder.
 */
public class DualCache<T> {
    private final Map<String, T> ram = new HashMap<>();
    private final File dir;
    private final Class<T> type;

    DualCache(File dir, Class<T> type) {
        this.dir = dir;
        this.type = type;
        dir.mkdirs();
    }

    public synchronized void put(String key, T value) {
        ram.put(key, value);
        try {
            Files.write(new File(dir, key).toPath(), String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("DualCache", "disk write failed for " + key, e);
        }
        if (DualCacheLogUtils.enabled) {
            Log.d("DualCache", "put " + key);
        }
    }

    public synchronized T get(String key) {
        if (!ram.containsKey(key)) {
            File file = new File(dir, key);
            if (!file.exists()) {
                return null;
            }
            try {
                ram.put(key, type.cast(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                Log.w("DualCache", "disk read failed for " + key, e);
                return null;
            }
        }
        return ram.get(key);
    }

    /** Empties the cache, in RAM and on disk. */
    public synchronized void invalidate() {
        ram.clear();
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }
}
