package com.obverel.showtime.service.theme;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's theme: colours, flags, images, fonts and text sizes by key.
 */
public interface ThemeManager {

    int getColor(String key);

    int getColor(String key, int defaultColor);

    boolean getBoolean(String key);

    void applyTheme(ImageView imageView, String imageKey, String colorKey);

    void applyTheme(TextView textView, String fontKey, String colorKey, String sizeKey);
}
