package com.obverel.juice.service.sharing.review;

import android.content.Intent;
import android.os.Bundle;

/**
 * Shares a review on one platform.
 */
public interface ReviewShareManager {

    enum Platform {
        FACEBOOK,
        TWITTER,
        WHATSAPP,
        EMAIL,
        URL
    }

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void shareReview(Platform platform, Bundle bundle, SharingStrategy sharingStrategy);
}
