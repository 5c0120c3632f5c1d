package com.obverel.showtime.common.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose font the theme sets (see ThemeManager.applyTheme).
 */
public class CustomFontTextView extends TextView {

  public CustomFontTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }
}
