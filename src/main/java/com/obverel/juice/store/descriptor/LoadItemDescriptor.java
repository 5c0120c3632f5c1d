package com.obverel.juice.store.descriptor;

/**
 * Which fields of an item to load.
 */
public enum LoadItemDescriptor {
    ALL_FIELDS
}
