package com.calnotec.bangkepin.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * Loads the image picker's pictures with Glide. A path may be a local file or an http address.
 */
public class GlideImageLoader implements ImageLoader {

    /** Remembered from the last load so the memory cache can be cleared; never serialized. */
    private transient Context context;

    public GlideImageLoader() {
    }

    /**
     * Loads a grid thumbnail, decoded at the given size when both sides are positive.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The application context is kept rather than the activity, so this field does not hold on
        // to the activity.
        context = activity.getApplicationContext();
        RequestBuilder<Drawable> request = Glide.with(activity).load(path);
        // When a side is 0 or negative, Glide sizes the image to the view instead.
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.into(imageView);
    }

    /**
     * Loads a full-size preview.
     */
    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        context = activity.getApplicationContext();
        // The width and height are ignored here; Glide sizes the image to the view.
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Before the first load there is no context, and nothing is cleared.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }
}
