package com.obverel.juice.service.sharing;

import android.content.Intent;
import android.os.Bundle;

import com.obverel.juice.service.sharing.review.ReviewShareManager;
import com.obverel.juice.service.sharing.review.SharingStrategy;

/**
 * Shares content and reviews from an activity, which forwards its activity results here.
 */
public interface ShareManager {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void shareContent(Bundle bundle);

    void shareReview(ReviewShareManager.Platform platform, Bundle bundle, SharingStrategy sharingStrategy);
}
