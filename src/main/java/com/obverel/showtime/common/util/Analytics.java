package com.obverel.showtime.common.util;

public final class Analytics {

  /**
   * The analytics events the app tracks.
   */
  public enum Event {
    SEASON_ALERT_RECEIVED
  }

  private Analytics() {
  }
}
