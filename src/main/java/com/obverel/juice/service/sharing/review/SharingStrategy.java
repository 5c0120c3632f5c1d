package com.obverel.juice.service.sharing.review;

import android.os.Bundle;

/**
 * Turns a review's bundle into the extras shared on a platform (Intent.EXTRA_TEXT,
 * Intent.EXTRA_SUBJECT, and for Twitter an image URL under "com.obverel.juice.share.image.url"
 * with a local file name under Intent.EXTRA_STREAM).
 */
public interface SharingStrategy {

    Bundle process(Bundle bundle);
}
