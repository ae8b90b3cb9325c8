/*
 * A small replacement of ImageLoader of the image picker library (com.lzy.widget:imagepicker, which no
 * registry here serves), with only the members the app uses.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * How the picker draws image files; the app supplies it through ImagePicker.setImageLoader.
 */
public interface ImageLoader extends Serializable {

    /** Draws the file at path into imageView, as a thumbnail about width by height pixels. */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Draws the file at path into imageView at preview size. */
    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
