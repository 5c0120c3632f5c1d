package com.obverel.juice.service.sharing.review;

import android.content.Intent;
import android.os.Bundle;

import com.obverel.juice.service.sharing.util.Sharing;

/**
 * Mails the review under its subject, with its text and short link as the body.
 */
public class DefaultEmailSharingStrategy implements SharingStrategy {

    @Override
    public Bundle process(Bundle bundle) {
        Bundle result = new Bundle();
        result.putString(Intent.EXTRA_SUBJECT, bundle.getString(Intent.EXTRA_SUBJECT));
        result.putString(Intent.EXTRA_TEXT, Sharing.getTextWithUrl(bundle));
        return result;
    }
}
