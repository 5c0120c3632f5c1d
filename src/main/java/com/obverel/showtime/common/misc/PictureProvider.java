package com.obverel.showtime.common.misc;

/**
 * Asks for the permission a picture source needs.
 */
public interface PictureProvider {

  void askPermission(String permission, int requestCode);
}
