/*
 * Glide BitmapTransformation that rounds the corners of an image. The constructor turns a dp value
 * into whole pixels once, and transform applies that radius. equals, hashCode and the disk cache
 * key all depend only on ID and that pixel radius, so Glide treats two instances with the same
 * radius as the same transformation.
 */
package com.elvaro.takeawayrider.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation rounding the image's corners by dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.elvaro.takeawayrider.utils.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Worked example: 5 dp at density 3.0 gives 15 px; at density 1.5 it gives 7.5, which
        // Math.round turns into 8.
        radius = Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the bitmap is rounded at the size Glide hands in.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only by radius; two instances built from different dp values on different
        // densities are equal if their pixel radii match.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is ID followed by the radius, for example ID + "15", so cached results from
        // one radius are never reused for another.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
