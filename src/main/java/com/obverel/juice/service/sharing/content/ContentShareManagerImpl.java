package com.obverel.juice.service.sharing.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obverel.juice.service.sharing.util.Sharing;

/**
 * Offers the content's subject, text and short link to any app that takes a plain-text send.
 */
public class ContentShareManagerImpl implements ContentShareManager {

    private final Activity activity;

    public ContentShareManagerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void shareContent(Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString(Intent.EXTRA_SUBJECT));
        intent.putExtra(Intent.EXTRA_TEXT, Sharing.getTextWithUrl(bundle));
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
