/*
 * Configures Glide for the whole app. Every request defaults to RGB_565 decoding and full disk
 * caching. The disk cache lives in the app's internal cache directory and holds 100 * 1024 * 1024
 * = 104857600 bytes. The memory cache and bitmap pool are set to 80% of the sizes
 * MemorySizeCalculator derives for the device.
 */
package com.norsalix.art.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import kotlin.jvm.internal.Intrinsics;

/**
 * Glide 配置
 */
public final class PaintAppGlideModule extends AppGlideModule {

    /**
     * Returning false stops Glide from also scanning the manifest for older-style module
     * declarations.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(builder, "builder");
        // 内存缓存
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        RequestOptions requestOptions = new RequestOptions();
        // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888; PREFER makes it a preference
        // rather than a requirement.
        requestOptions.format(DecodeFormat.PREFER_RGB_565);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.setDefaultRequestOptions(requestOptions);
        // 缓存目录
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));
        // 内存缓存
        builder.setMemoryCache(new LruResourceCache((long) (0.8 * calculator.getMemoryCacheSize())));
        int size = calculator.getBitmapPoolSize();
        if (size > 0) {
            // Only a positive size replaces the default pool; for example, a computed 10485760
            // bytes becomes a pool of 8388608.
            builder.setBitmapPool(new LruBitmapPool((long) (0.8 * size)));
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(glide, "glide");
        Intrinsics.checkNotNullParameter(registry, "registry");
    }
}
