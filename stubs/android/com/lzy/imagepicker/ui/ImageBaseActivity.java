/*
 * A small replacement of ImageBaseActivity of the image picker library (com.lzy.widget:imagepicker,
 * which no registry here serves), with only the members the app uses.
 */
package com.lzy.imagepicker.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the picker's screens and of the app's image preview; it needs an AppCompat theme.
 */
public class ImageBaseActivity extends AppCompatActivity {
}
