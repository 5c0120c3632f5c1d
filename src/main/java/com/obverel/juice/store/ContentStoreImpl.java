package com.obverel.juice.store;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obverel.juice.model.Application;
import com.obverel.juice.model.Item;
import com.obverel.juice.model.Rerun;
import com.obverel.juice.store.descriptor.LoadItemDescriptor;
import com.obverel.juice.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the application's content from the JSON file shipped in the assets.
 */
public class ContentStoreImpl implements ContentStore {

    private static final String TAG = ContentStoreImpl.class.getSimpleName();

    private static final String CONTENT_FILE_NAME = "content.json";

    private final Context mContext;

    private Content mContent;

    public ContentStoreImpl(Context context) {
        mContext = context;
    }

    @Override
    public Application loadApplication() {
        try {
            return getContent().application;
        } catch (StoreLoadingException e) {
            Log.e(TAG, e, e.getMessage());
            return null;
        }
    }

    @Override
    public Item loadItem(String favouriteId, LoadItemDescriptor descriptor) throws StoreLoadingException {
        // Every field is read from the file, so any descriptor gets the whole item.
        for (Item item : getContent().items) {
            if (item.getFavouriteId().equals(favouriteId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public Rerun loadRerun(String favouriteId) throws StoreLoadingException {
        for (Rerun rerun : getContent().reruns) {
            if (rerun.getFavouriteId().equals(favouriteId)) {
                rerun.setItem(loadItem(rerun.getItemId(), LoadItemDescriptor.ALL_FIELDS));
                return rerun;
            }
        }
        return null;
    }

    @Override
    public Item queryFirstByExample(Item example) {
        try {
            for (Item item : getContent().items) {
                if ((example.getFavouriteId() == null || example.getFavouriteId().equals(item.getFavouriteId()))
                        && (example.getType() == null || example.getType().equals(item.getType()))) {
                    return item;
                }
            }
        } catch (StoreLoadingException e) {
            Log.e(TAG, e, e.getMessage());
        }
        return null;
    }

    private synchronized Content getContent() throws StoreLoadingException {
        if (mContent == null) {
            try (InputStream inputStream = mContext.getAssets().open(CONTENT_FILE_NAME)) {
                mContent = new ObjectMapper()
                        .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        .readValue(inputStream, Content.class);
            } catch (IOException e) {
                throw new StoreLoadingException("Unable to read " + CONTENT_FILE_NAME, e);
            }
        }
        return mContent;
    }

    /**
     * The shape of the content file.
     */
    private static class Content {
        public Application application;
        public List<Item> items;
        public List<Rerun> reruns;
    }
}
