package com.obverel.showtime.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obverel.juice.service.customer.CustomerManager;
import com.obverel.juice.service.season.SeasonManager;
import com.obverel.juice.service.sharing.ShareManager;
import com.obverel.juice.service.sharing.ShareManagerImpl;
import com.obverel.juice.service.wishlist.WishListManager;
import com.obverel.juice.store.ContentStore;
import com.obverel.showtime.service.chat.ChatManager;
import com.obverel.showtime.store.SettingStore;
import com.obverel.showtime.store.TimedSurveyStore;
import com.obverel.showtime.vipercomponent.user.UserPresenter;
import com.obverel.showtime.vipercomponent.user.userinteractor.UserInteractorImpl;
import com.obverel.showtime.vipercomponent.user.userpresenter.UserPresenterImpl;
import com.obverel.showtime.vipercomponent.user.userrouter.UserRouterImpl;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The launcher. It shows its screens as fragments in android.R.id.content, builds the user
 * component and registers its presenter, and owns the share manager.
 */
public class MainActivity extends FragmentActivity {

    @Inject ContentStore mContentStore;
    @Inject SettingStore mSettingStore;
    @Inject CustomerManager mCustomerManager;
    @Inject ChatManager mChatManager;
    @Inject SeasonManager mSeasonManager;
    @Inject WishListManager mWishListManager;
    @Inject TimedSurveyStore mTimedSurveyStore;

    private final Map<String, Object> mPresenters = new HashMap<>();

    private ShareManager mShareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getApplication()).getComponent().inject(this);

        mShareManager = new ShareManagerImpl(this);

        final UserPresenterImpl userPresenter = new UserPresenterImpl(new UserRouterImpl(this),
                new UserInteractorImpl(mContentStore.loadApplication(), mSettingStore, mCustomerManager,
                        mChatManager, mSeasonManager, mWishListManager, mTimedSurveyStore));
        mPresenters.put(UserPresenter.TAG, userPresenter);
        userPresenter.fetchContent();
    }

    /**
     * @return the presenter registered under the tag, or null.
     */
    public Object getPresenter(String tag) {
        return mPresenters.get(tag);
    }

    public ShareManager getShareManager() {
        return mShareManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareManager.onActivityResult(requestCode, resultCode, data);
    }
}
