package com.obverel.juice.service.sharing.review;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obverel.juice.util.Log;

/**
 * Shares a link on Facebook: through the Facebook app when it is installed, else on the web share
 * page.
 */
public class FacebookShareManager {

    private static final String TAG = FacebookShareManager.class.getSimpleName();

    /**
     * Distinct from ReviewShareManagerImpl's Twitter request code.
     */
    private static final int FACEBOOK_REQUEST_CODE = 64207;

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static final String WEB_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u=";

    private final Activity activity;

    public FacebookShareManager(Activity activity) {
        this.activity = activity;
    }

    public void shareOnFacebook(Bundle bundle) {
        String url = bundle.getString("com.obverel.juice.share.application.url");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_SHARE_URL + Uri.encode(url))));
        } else {
            activity.startActivityForResult(intent, FACEBOOK_REQUEST_CODE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FACEBOOK_REQUEST_CODE) {
            Log.v(TAG, "Facebook sharing finished with result %d", resultCode);
        }
    }
}
