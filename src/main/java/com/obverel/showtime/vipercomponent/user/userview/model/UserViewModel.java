package com.obverel.showtime.vipercomponent.user.userview.model;

/**
 * What the user screen shows.
 */
public class UserViewModel {
}
