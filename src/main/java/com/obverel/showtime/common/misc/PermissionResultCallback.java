package com.obverel.showtime.common.misc;

/**
 * A role of a presenter; it has no members of its own.
 */
public interface PermissionResultCallback {
}
