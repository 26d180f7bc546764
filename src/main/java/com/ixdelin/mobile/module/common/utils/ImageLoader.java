/*
 * A fluent builder that collects image options and passes them to Glide in into(). with() makes a
 * new instance for each load. Each setter stores its value and returns this, so calls chain in any
 * order. Nothing loads until into() runs. Caching is on unless it is turned off, and round corners
 * need both the flag and a positive radius.
 */
package com.ixdelin.mobile.module.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载, 交给 Glide
 */
public class ImageLoader {

    private final Context context;
    private String url;
    private int placeholder;
    private int error;
    private boolean roundCorner;
    private int radius;
    private boolean crossFade;
    /**
     * Defaults to true; false skips both the memory cache and the disk cache in into().
     */
    private boolean enableCache = true;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        this.error = resId;
        return this;
    }

    public ImageLoader roundCorner(boolean roundCorner) {
        this.roundCorner = roundCorner;
        return this;
    }

    public ImageLoader radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageLoader crossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public ImageLoader enableCache(boolean enableCache) {
        this.enableCache = enableCache;
        return this;
    }

    public void into(ImageView imageView) {
        // Options are built from the current fields at call time, so setters called after into()
        // have no effect on this load.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholder)
                .error(error)
                .skipMemoryCache(!enableCache)
                .diskCacheStrategy(enableCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        // The radius alone does nothing, and the flag with radius 0 does nothing either.
        // RoundedCorners takes the radius in pixels.
        if (roundCorner && radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        // The request is tied to the context given to with().
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options);
        if (crossFade) {
            // The cross-fade is added only when it was asked for; otherwise Glide's default
            // transition applies.
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(imageView);
    }
}
