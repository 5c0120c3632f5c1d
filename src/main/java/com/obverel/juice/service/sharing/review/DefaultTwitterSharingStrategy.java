package com.obverel.juice.service.sharing.review;

import android.content.Intent;
import android.os.Bundle;

import com.obverel.juice.service.sharing.util.Sharing;

/**
 * Tweets the review's text and short link, via the content's Twitter user. No image is added.
 */
public class DefaultTwitterSharingStrategy implements SharingStrategy {

    @Override
    public Bundle process(Bundle bundle) {
        Bundle result = new Bundle();
        result.putString(Intent.EXTRA_TEXT, Sharing.getTextWithUrl(bundle)
                + " via @" + bundle.getString("com.obverel.juice.share.application.name"));
        return result;
    }
}
