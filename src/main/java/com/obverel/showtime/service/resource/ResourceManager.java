package com.obverel.showtime.service.resource;

/**
 * The app's strings, by resource name or id, and the text of its assets.
 */
public interface ResourceManager {

    String getString(String resourceName);

    String getString(String resourceName, Object... formatArgs);

    String getString(int resourceId);

    String getString(int resourceId, Object... formatArgs);

    String getAssetContent(String path);
}
