package com.obverel.juice.store;

import com.obverel.juice.model.Application;
import com.obverel.juice.model.Item;
import com.obverel.juice.model.Rerun;
import com.obverel.juice.store.descriptor.LoadItemDescriptor;

/**
 * The application's content.
 */
public interface ContentStore {

    Application loadApplication();

    /**
     * @return the item, or null when there is none with that id.
     */
    Item loadItem(String favouriteId, LoadItemDescriptor descriptor) throws StoreLoadingException;

    /**
     * @return the rerun with its item, or null when there is none with that id.
     */
    Rerun loadRerun(String favouriteId) throws StoreLoadingException;

    Item queryFirstByExample(Item example);
}
