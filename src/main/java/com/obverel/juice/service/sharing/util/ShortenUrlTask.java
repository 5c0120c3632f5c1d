/*
 * Shortens one URL through Bitly on a background thread, using credentials from metadata, and
 * writes the short link into the bundle given to execute. It then calls back on the main thread
 * with that same bundle, so callers see their own bundle changed. Only the first bundle passed to
 * execute is used.
 */
package com.obverel.juice.service.sharing.util;

import android.os.AsyncTask;
import android.os.Bundle;

import com.obverel.juice.manager.ManagerFactory;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.util.Log;
import com.rosaloves.bitlyj.Bitly;
import com.rosaloves.bitlyj.BitlyException;
import com.rosaloves.bitlyj.Url;

/**
 * Shortens url, adds this url to bundle under "com.obverel.juice.share.application.url" and invokes callback.
 */
public class ShortenUrlTask extends AsyncTask<Bundle, Void, Bundle> {
    private final ShortenUrlCallback mCallback;
    private final String mUrlToShorten;

    public ShortenUrlTask(ShortenUrlCallback callback, String urlToShorten) {
        mCallback = callback;
        mUrlToShorten = urlToShorten;
    }

    @Override
    protected Bundle doInBackground(Bundle... params) {
        Bundle data = params[0];
        // A Bitly failure is only logged; the bundle then comes back without a new short link and
        // the callback still runs.
        try {
            MetaData metaData = ManagerFactory.getInstance().getMetaData();
            Url shortenedUrl = Bitly.as(
                    metaData.getValue("com.obverel.juice.bitlyAPIUsername", String.class),
                    metaData.getValue("com.obverel.juice.bitlyAPIKey", String.class))
                    .call(Bitly.shorten(mUrlToShorten));
            data.putString("com.obverel.juice.share.application.url", shortenedUrl.getShortUrl());
        } catch (BitlyException e) {
            Log.e(getClass().getSimpleName(), e, "Url shortening failed for " + mUrlToShorten);
        }
        return data;
    }

    @Override
    protected void onPostExecute(Bundle bundle) {
        // Runs on the main thread, which lets callbacks start activities, show dialogs and use the
        // clipboard.
        mCallback.onShortenUrlFinished(bundle);
    }

    public interface ShortenUrlCallback {
        void onShortenUrlFinished(Bundle bundle);
    }
}
