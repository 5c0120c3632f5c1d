package com.obverel.juice.manager;

import com.obverel.juice.service.analytics.AnalyticsManager;
import com.obverel.juice.service.analytics.AnalyticsManagerImpl;
import com.obverel.juice.service.customer.CustomerManager;
import com.obverel.juice.service.customer.CustomerManagerImpl;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.service.season.SeasonManager;
import com.obverel.juice.service.season.SeasonManagerImpl;
import com.obverel.juice.service.wishlist.WishListManager;
import com.obverel.juice.service.wishlist.WishListManagerImpl;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.ContentStoreImpl;
import com.obverel.juice.store.CustomerStore;
import com.obverel.juice.store.CustomerStoreImpl;
import com.obverel.juice.store.HistoryStore;
import com.obverel.juice.store.HistoryStoreImpl;
import com.obverel.juice.store.WishListStore;
import com.obverel.juice.store.WishListStoreImpl;

/**
 * The Juice application: it creates each Juice manager and store once, when the application is
 * created, and hands them out.
 */
public class ManagerFactory extends android.app.Application {

    private static ManagerFactory sInstance;

    private MetaData mMetaData;
    private ContentStore mContentStore;
    private CustomerStore mCustomerStore;
    private WishListStore mWishListStore;
    private HistoryStore mHistoryStore;
    private WishListManager mWishListManager;
    private CustomerManager mCustomerManager;
    private SeasonManager mSeasonManager;
    private AnalyticsManager mAnalyticsManager;

    public static ManagerFactory getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        mMetaData = new MetaData(this);
        mContentStore = new ContentStoreImpl(this);
        mCustomerStore = new CustomerStoreImpl(this);
        mWishListStore = new WishListStoreImpl(this);
        mHistoryStore = new HistoryStoreImpl(this);
        mWishListManager = new WishListManagerImpl(this, mWishListStore, mContentStore, mMetaData);
        mCustomerManager = new CustomerManagerImpl(mContentStore, mCustomerStore);
        mSeasonManager = new SeasonManagerImpl(this, mContentStore, mCustomerStore);
        mAnalyticsManager = new AnalyticsManagerImpl();
    }

    /**
     * The app's dependency graph; apps built on Juice return their own.
     */
    public Object getComponent() {
        return null;
    }

    public MetaData getMetaData() {
        return mMetaData;
    }

    /**
     * The base URL of the app's images, or null when none is set.
     */
    public String getImagePathSetting() {
        return mMetaData.getValue("com.obverel.juice.imagePath", String.class);
    }

    public String getApplicationCode() {
        return mMetaData.getValue("com.obverel.juice.applicationCode", String.class);
    }

    public ContentStore getContentStore() {
        return mContentStore;
    }

    public CustomerStore getCustomerStore() {
        return mCustomerStore;
    }

    public HistoryStore getHistoryStore() {
        return mHistoryStore;
    }

    public WishListManager getWishListManager() {
        return mWishListManager;
    }

    public CustomerManager getCustomerManager() {
        return mCustomerManager;
    }

    public SeasonManager getSeasonManager() {
        return mSeasonManager;
    }

    public AnalyticsManager getAnalyticsManager() {
        return mAnalyticsManager;
    }
}
