package com.obverel.showtime.service.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Resolves each theme key as the resource of that name in the app's package: a colour, a bool, a
 * drawable, a dimen, or for a font a string naming a font file in the assets. A key with no
 * resource leaves the view as it is, or gives the default.
 */
public class ThemeManagerImpl implements ThemeManager {

    private final Context mContext;

    public ThemeManagerImpl(Context context) {
        mContext = context;
    }

    @Override
    public int getColor(String key) {
        return getColor(key, Color.TRANSPARENT);
    }

    @Override
    public int getColor(String key, int defaultColor) {
        final int resourceId = getResourceId(key, "color");
        return resourceId == 0 ? defaultColor : mContext.getColor(resourceId);
    }

    @Override
    public boolean getBoolean(String key) {
        final int resourceId = getResourceId(key, "bool");
        return resourceId != 0 && mContext.getResources().getBoolean(resourceId);
    }

    @Override
    public void applyTheme(ImageView imageView, String imageKey, String colorKey) {
        final int imageId = getResourceId(imageKey, "drawable");
        if (imageId != 0) {
            imageView.setImageResource(imageId);
        }
        final int colorId = getResourceId(colorKey, "color");
        if (colorId != 0) {
            imageView.setColorFilter(mContext.getColor(colorId));
        }
    }

    @Override
    public void applyTheme(TextView textView, String fontKey, String colorKey, String sizeKey) {
        final int fontId = getResourceId(fontKey, "string");
        if (fontId != 0) {
            textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), mContext.getString(fontId)));
        }
        final int colorId = getResourceId(colorKey, "color");
        if (colorId != 0) {
            textView.setTextColor(mContext.getColor(colorId));
        }
        final int sizeId = getResourceId(sizeKey, "dimen");
        if (sizeId != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(sizeId));
        }
    }

    private int getResourceId(String key, String type) {
        return mContext.getResources().getIdentifier(key, type, mContext.getPackageName());
    }
}
