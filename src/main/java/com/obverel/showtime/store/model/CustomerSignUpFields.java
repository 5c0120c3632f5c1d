package com.obverel.showtime.store.model;

/**
 * Part of the settings, read from the settings file.
 */
public class CustomerSignUpFields {
}
