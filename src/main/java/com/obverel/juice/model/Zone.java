package com.obverel.juice.model;

/**
 * A ticketing record of the web service.
 */
public class Zone {
}
