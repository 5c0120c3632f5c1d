/*
 * Routes sharing requests from one activity to two helpers built on it. Content first goes through
 * a URL-shortening step before reaching ContentShareManager, while reviews and activity results go
 * straight to ReviewShareManager.
 */
package com.obverel.juice.service.sharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obverel.juice.service.sharing.content.ContentShareManager;
import com.obverel.juice.service.sharing.content.ContentShareManagerImpl;
import com.obverel.juice.service.sharing.review.ReviewShareManager;
import com.obverel.juice.service.sharing.review.ReviewShareManagerImpl;
import com.obverel.juice.service.sharing.review.SharingStrategy;
import com.obverel.juice.service.sharing.util.Sharing;
import com.obverel.juice.service.sharing.util.ShortenUrlTask;

public class ShareManagerImpl implements ShareManager {

    private final ContentShareManager contentShareManager;
    private final ReviewShareManager reviewShareManager;

    public ShareManagerImpl(Activity activity) {
        contentShareManager = new ContentShareManagerImpl(activity);
        reviewShareManager = new ReviewShareManagerImpl(activity);
    }

    /**
     * Results go only to the review helper; the content helper never receives them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        reviewShareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void shareContent(final Bundle bundle) {
        String urlToShorten = Sharing.extractDeepLink(bundle);
        // The deep link is shortened off the main thread. The callback then gets this same bundle
        // with the short link added, or unchanged if shortening failed.
        new ShortenUrlTask(contentShareManager::shareContent, urlToShorten).execute(bundle);
    }

    @Override
    public void shareReview(ReviewShareManager.Platform platform, Bundle bundle, SharingStrategy sharingStrategy) {
        reviewShareManager.shareReview(platform, bundle, sharingStrategy);
    }
}
