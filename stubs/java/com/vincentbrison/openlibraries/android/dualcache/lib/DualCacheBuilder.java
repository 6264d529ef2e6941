// Stand-in for DualCache 2.x (see DualCacheContextUtils): builds a cache of String values kept in
// RAM and in files under the app's own folders.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.content.Context;

import java.io.File;

public class DualCacheBuilder<T> {
    private final String name;
    private final int appVersion;
    private final Class<T> type;

    public DualCacheBuilder(String name, int appVersion, Class<T> type) {
        this.name = name;
        this.appVersion = appVersion;
        this.type = type;
    }

    public DualCacheBuilder<T> useDefaultSerializerInRam(int maxRamBytes) {
        return this;
    }

    public DualCache<T> useDefaultSerializerInDisk(int maxDiskBytes, boolean usePrivateFiles) {
        Context context = DualCacheContextUtils.context;
        File root = usePrivateFiles ? context.getDir("dualcache", Context.MODE_PRIVATE) : context.getCacheDir();
        return new DualCache<>(new File(root, name + "-" + appVersion), type);
    }
}
