package com.obverel.showtime.app;

import android.app.Notification;

import com.obverel.juice.service.analytics.AnalyticsManager;
import com.obverel.juice.service.customer.CustomerManager;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.service.season.SeasonManager;
import com.obverel.juice.service.wishlist.WishListManager;
import com.obverel.juice.store.ContentStore;
import com.obverel.showtime.service.chat.ChatManager;
import com.obverel.showtime.service.chat.ChatManagerImpl;
import com.obverel.showtime.service.resource.ResourceManager;
import com.obverel.showtime.service.resource.ResourceManagerImpl;
import com.obverel.showtime.service.theme.ThemeManager;
import com.obverel.showtime.service.theme.ThemeManagerImpl;
import com.obverel.showtime.store.SettingStore;
import com.obverel.showtime.store.SettingStoreImpl;
import com.obverel.showtime.store.TimedSurveyStore;
import com.obverel.showtime.store.TimedSurveyStoreImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the Juice managers and stores of the application, and the app's own ones. It keeps the
 * region-monitoring notification and its id.
 */
@Module
public class ApplicationModule {

    private final Application mApplication;
    private final int mNotificationId;
    private final Notification mNotification;

    public ApplicationModule(Application application, int notificationId, Notification notification) {
        mApplication = application;
        mNotificationId = notificationId;
        mNotification = notification;
    }

    @Provides
    MetaData provideMetaData() {
        return mApplication.getMetaData();
    }

    @Provides
    ContentStore provideContentStore() {
        return mApplication.getContentStore();
    }

    @Provides
    CustomerManager provideCustomerManager() {
        return mApplication.getCustomerManager();
    }

    @Provides
    SeasonManager provideSeasonManager() {
        return mApplication.getSeasonManager();
    }

    @Provides
    WishListManager provideWishListManager() {
        return mApplication.getWishListManager();
    }

    @Provides
    AnalyticsManager provideAnalyticsManager() {
        return mApplication.getAnalyticsManager();
    }

    @Provides
    @Singleton
    ResourceManager provideResourceManager() {
        return new ResourceManagerImpl(mApplication);
    }

    @Provides
    @Singleton
    ThemeManager provideThemeManager() {
        return new ThemeManagerImpl(mApplication);
    }

    @Provides
    @Singleton
    SettingStore provideSettingStore() {
        return new SettingStoreImpl(mApplication);
    }

    @Provides
    @Singleton
    TimedSurveyStore provideTimedSurveyStore() {
        return new TimedSurveyStoreImpl(mApplication);
    }

    @Provides
    @Singleton
    ChatManager provideChatManager() {
        return new ChatManagerImpl(mApplication, mApplication.getContentStore(), mApplication.getCustomerStore());
    }
}
