package com.obverel.juice.util;

import android.os.AsyncTask;
import android.os.Bundle;

import com.obverel.juice.manager.ManagerFactory;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.service.sharing.review.ReviewShareManager;
import com.rosaloves.bitlyj.Bitly;
import com.rosaloves.bitlyj.BitlyException;

/**
 * AsyncTask that shortens the deeplink url of a bundle with Bitly in the background.
 *
 * @deprecated this is too easily killed in the activities lifecycle.
 */
@Deprecated
public class ShortenUrlTask extends AsyncTask<Bundle, Void, Bundle> {

    //region Fields

    private ReviewShareManager.Platform platform;

    private ShortenUrlCallback callback;
    private Bundle result;

    /**
     * Stands in after detach() so onPostExecute never calls a null callback while no activity is
     * attached.
     */
    private static final ShortenUrlCallback DUMMY_CALLBACK = new ShortenUrlCallback() {
        @Override
        public void onShortenUrlFinished(Bundle output, ReviewShareManager.Platform platform) {
            // No-op while detached.
        }
    };

    //endregion Fields

    //region Methods

    /**
     * Constructor, attaches an activity to receive the callback.
     *
     * @param callback the callback.
     */
    public ShortenUrlTask(ShortenUrlCallback callback, ReviewShareManager.Platform platform) {
        // The callback must not be null: onPostExecute calls it without a check.
        attach(callback);
        this.platform = platform;
    }

    /**
     * Attach callback in case of device rotation.
     * @param callback the callback to be notified.
     */
    public void attach(ShortenUrlCallback callback){
        this.callback = callback;
    }

    /**
     * Detach callback in case of device rotation activity destruction.
     */
    public void detach(){
        this.callback = DUMMY_CALLBACK;
    }

    /**
     * Method that will be run to execute long-running work.
     *
     * @param inputBundle A bundle containing the item to be prepared.
     * @return A bundle containing the shortened url.
     */
    @Override
    @SuppressWarnings({"PMD.AvoidCatchingNPE", "PMD.AvoidCatchingGenericException", "PMD.AvoidPrintStackTrace"})
    protected Bundle doInBackground(Bundle... inputBundle) {

        //region Variables

        Bundle bundle = inputBundle[0];

        String appUrl = bundle.getString("com.obverel.juice.deeplinkurl");

        //endregion Variables

        //region Body

        try{

            // Only BitlyException is caught; anything else thrown here propagates out of
            // doInBackground.
            MetaData metaData = ManagerFactory.getInstance().getMetaData();

            // Population extras.
            bundle.putString("com.obverel.juice.share.application.url", Bitly
                    .as(metaData.getValue("com.obverel.juice.bitlyAPIUsername", String.class),
                            metaData.getValue("com.obverel.juice.bitlyAPIKey", String.class))
                    .call(Bitly.shorten(appUrl)).getShortUrl()
            );
        }
        catch (BitlyException e) {
            // On failure the bundle comes back without the short url extra, so receivers must
            // handle that key being absent.
            Log.e(getClass().getSimpleName(), e, "Url shortening failed for " + appUrl);
        }
        //endregion Body

        return bundle;
    }

    @Override
    protected void onPostExecute(Bundle output) {
        // Kept so an activity that missed the callback while detached can read the outcome through
        // getResult().
        this.result = output;
        callback.onShortenUrlFinished(result, platform);
    }

    public ReviewShareManager.Platform getPlatform() {
        return platform;
    }

    public Bundle getResult() {
        return result;
    }

    //endregion Methods

    //region Nested Types

    // The callback interface
    public interface ShortenUrlCallback {
        void onShortenUrlFinished(Bundle output, ReviewShareManager.Platform platform);
    }

    //endregion Nested Types

}
