/*
 * A Glide module that makes Glide decode images as ARGB_8888 instead of its lower-memory default
 * format.
 */
package com.ellaro.android.view;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so Glide keeps its standard model loaders.
     */
    @Override public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
    }
}
