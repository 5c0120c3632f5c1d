package com.obverel.showtime.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Dates {

  private Dates() {
  }

  /**
   * A date format with the given pattern in the default locale.
   */
  public static SimpleDateFormat createSimpleDateFormat(String pattern) {
    return new SimpleDateFormat(pattern, Locale.getDefault());
  }
}
