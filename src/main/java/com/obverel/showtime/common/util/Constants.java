package com.obverel.showtime.common.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class Constants {

  /**
   * Hands out permission request codes, each distinct from the others.
   */
  public static final AtomicInteger PERMISSION_REQUEST_CODE_GENERATOR = new AtomicInteger();

  private Constants() {
  }
}
