/*
 * A small replacement of ImageItem of the image picker library (com.lzy.widget:imagepicker, which no
 * registry here serves), with only the members the app uses.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image: its file path. The picker returns these as an ArrayList extra.
 */
public class ImageItem implements Serializable {
    public String path;
}
