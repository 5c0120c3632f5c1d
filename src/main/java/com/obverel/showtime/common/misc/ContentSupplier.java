package com.obverel.showtime.common.misc;

/**
 * Fetches the content that a screen shows.
 */
public interface ContentSupplier {

  void fetchContent();
}
