package com.obverel.juice.service.sharing.review;

import android.content.Intent;
import android.os.Bundle;

import com.obverel.juice.service.sharing.util.Sharing;

/**
 * Shares the review's text followed by its short link.
 */
public class DefaultWhatsAppSharingStrategy implements SharingStrategy {

    @Override
    public Bundle process(Bundle bundle) {
        Bundle result = new Bundle();
        result.putString(Intent.EXTRA_TEXT, Sharing.getTextWithUrl(bundle));
        return result;
    }
}
