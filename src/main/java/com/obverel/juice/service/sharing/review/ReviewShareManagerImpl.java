/*
 * Shares a review to Facebook, Twitter, WhatsApp, email or the clipboard, choosing the path by
 * platform. Most paths first run ShortenUrlTask, whose callback lets a SharingStrategy turn the
 * bundle into intent extras and then starts the target app; Facebook is handed to
 * FacebookShareManager instead. Twitter is started for a result under a fixed request code, so
 * onActivityResult can report its outcome through the callback stored by the latest share call and
 * pass every other result to the Facebook helper. When the Twitter or WhatsApp app is missing, a
 * dialog points to the store.
 */
package com.obverel.juice.service.sharing.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.obverel.juice.R;
import com.obverel.juice.manager.ManagerFactory;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.service.sharing.util.Sharing;
import com.obverel.juice.service.sharing.util.ShortenUrlTask;
import com.obverel.juice.util.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ReviewShareManagerImpl implements ReviewShareManager {

    /**
     * Request code for the Twitter share; onActivityResult compares against it to tell Twitter
     * results apart from all others.
     */
    private static final int TWITTER_REQUEST_CODE = 64010;

    private final FacebookShareManager facebookShareManager;

    private final Activity activity;

    /**
     * Callback of the most recent share call. Each call overwrites it, with null when shareReview
     * is called without one, so a pending Twitter result is then reported to the newer callback or
     * to none.
     */
    private SharingResultCallback sharingResultCallback;

    public ReviewShareManagerImpl(Activity activity) {
        this.activity = activity;
        facebookShareManager = new FacebookShareManager(activity);
    }

    /**
     * A Twitter result becomes CANCELED or SUCCEEDED. Any other result code leaves it null, FAILED
     * is never set here, and no share data is passed back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TWITTER_REQUEST_CODE) {
            if (sharingResultCallback != null) {
                SharingResultCallback.SharingResult result = null;
                if (resultCode == Activity.RESULT_CANCELED) {
                    result = SharingResultCallback.SharingResult.CANCELED;
                } else if (resultCode == Activity.RESULT_OK) {
                    result = SharingResultCallback.SharingResult.SUCCEEDED;
                }
                sharingResultCallback.onSharingResultFinished(result, null, Platform.TWITTER);
            }
        } else {
            // Every non-Twitter request code, including ones unrelated to sharing, is forwarded to
            // the Facebook helper.
            facebookShareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void shareReview(Platform platform, Bundle bundle, SharingStrategy sharingStrategy) {
        // No callback is kept, which also clears one left by an earlier call.
        share(platform, bundle, sharingStrategy, null);
    }

    /**
     * Shares as {@link #shareReview(Platform, Bundle, SharingStrategy)} and reports a Twitter
     * share's outcome to the callback.
     */
    public void shareReview(Platform platform, Bundle bundle, SharingStrategy sharingStrategy,
                            SharingResultCallback sharingResultCallback) {
        share(platform, bundle, sharingStrategy, sharingResultCallback);
    }

    private void share(Platform platform, Bundle bundle, SharingStrategy sharingStrategy,
                       SharingResultCallback sharingResultCallback) {

        // Stored before the switch so it is already in place when the Twitter app returns.
        this.sharingResultCallback = sharingResultCallback;

        // A null platform throws NullPointerException here, as switching on a null enum does.
        switch (platform) {
            case FACEBOOK:
                // Facebook gets the full deep link, not a shortened one. It is written into the
                // caller's bundle under the same key the shortener uses for other platforms.
                bundle.putString("com.obverel.juice.share.application.url", Sharing.extractDeepLink(bundle));
                shareOnFacebook(bundle);
                break;
            case TWITTER:
                Intent twitterIntent = new Intent(Intent.ACTION_SEND);
                twitterIntent.setType("image/*");
                ComponentName twitterComponent = queryTwitterActivities(twitterIntent);
                if (twitterComponent == null) {
                    showTwitterDownloadDialog();
                } else {
                    // The shortener gets a copy, so the caller's bundle keeps its image and
                    // thumbnail URLs and never gets the short link.
                    final Bundle twitterBundle = new Bundle();
                    twitterBundle.putAll(bundle);
                    twitterBundle.remove("com.obverel.juice.share.image.url");
                    twitterBundle.remove("com.obverel.juice.share.thumbnail.url");
                    // The configured Twitter user is stored as the application name for the
                    // strategy to use.
                    twitterBundle.putString("com.obverel.juice.share.application.name",
                            ManagerFactory.getInstance().getMetaData()
                                    .getValue("com.obverel.juice.contentTwitterUser", String.class));
                    String urlToShorten = Sharing.extractDeepLink(bundle);
                    // Runs on the main thread after shortening. A null strategy falls back to the
                    // default Twitter one, and the component found above is captured for the send.
                    new ShortenUrlTask(data -> {
                        if (sharingStrategy == null) {
                            shareOnTwitter(twitterComponent, twitterIntent, data, new DefaultTwitterSharingStrategy());
                        } else {
                            shareOnTwitter(twitterComponent, twitterIntent, data, sharingStrategy);
                        }
                    }, urlToShorten).execute(twitterBundle);
                }
                break;
            case WHATSAPP:
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                // Pinned to the WhatsApp package, so the query below can only find WhatsApp
                // activities.
                whatsappIntent.setPackage("com.whatsapp");
                if (!queryWhatsAppActivities(whatsappIntent)) {
                    showWhatsAppDownloadDialog();
                } else {
                    // WhatsApp shortens the item's sharing page URL from formatSharingUrl rather
                    // than the deep link, and the shortener writes into the caller's own bundle.
                    new ShortenUrlTask(data -> {
                        if (sharingStrategy == null) {
                            shareOnWhatsApp(whatsappIntent, data, new DefaultWhatsAppSharingStrategy());
                        } else {
                            shareOnWhatsApp(whatsappIntent, data, sharingStrategy);
                        }
                    }, formatSharingUrl(bundle)).execute(bundle);
                }
                break;
            case EMAIL:
                // Only the default email path shortens a URL. With a given strategy the email is
                // built at once from the bundle as passed, with no short link added.
                if (sharingStrategy == null) {
                    new ShortenUrlTask(data -> shareByEmail(data, new DefaultEmailSharingStrategy()),
                            formatSharingUrl(bundle)).execute(bundle);
                } else {
                    shareByEmail(bundle, sharingStrategy);
                }
                break;
            case URL:
                // The clipboard receives whatever the task left under the short-link key; if
                // shortening failed, that is any earlier value or nothing.
                new ShortenUrlTask(this::copyUrlInClipboard, formatSharingUrl(bundle)).execute(bundle);
                break;
            default:
                // Unknown sharing platform.
        }
    }

    private void shareOnFacebook(Bundle bundle) {
        facebookShareManager.shareOnFacebook(bundle);
    }

    /**
     * Returns the first activity that handles the send intent and belongs to one of the listed
     * Twitter clients. Matches follow the package manager's result order, not the list's order,
     * and the result is null when none matches.
     */
    private ComponentName queryTwitterActivities(Intent intent) {
        ComponentName twitterComponent = null;
        PackageManager packageManager = activity.getPackageManager();
        List<String> twitterPackageNames = Arrays.asList(
                "com.twitter.android",
                "com.handmark.tweetcaster",
                "com.thedeck.android",
                "jp.r246.twicca",
                "com.twidroid");
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);

        for (ResolveInfo info : resInfo) {
            ActivityInfo activityInfo = info.activityInfo;
            if (twitterPackageNames.contains(activityInfo.packageName)) {
                twitterComponent = new ComponentName(activityInfo.packageName, activityInfo.name);
                break;
            }
        }

        return twitterComponent;
    }

    private void showTwitterDownloadDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // Not cancelable, so the dialog closes only through one of its two buttons; the positive
        // one opens a store search for Twitter.
        dialogBuilder
                .setMessage(activity.getString(R.string.download_twitter_app))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.google_play),
                        (dialog, id) -> {
                            final Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://search?q=twitter"));
                            activity.startActivity(i);
                        }
                )
                .setNegativeButton(activity.getString(R.string.cancel),
                        (dialog, id) -> dialog.dismiss()
                );

        //creating alertdialog
        AlertDialog alertDialog = dialogBuilder.create();

        //show
        alertDialog.show();
    }

    private void shareOnTwitter(ComponentName twitterComponent, Intent twitterIntent, Bundle bundle,
                                SharingStrategy sharingStrategy) {
        // Guards against a missing component, although the caller only schedules this when one was
        // found.
        if (twitterComponent == null) {
            return;
        }

        Bundle resultBundle = sharingStrategy.process(bundle);

        // An image is attached only when the strategy's result holds both an image URL and a local
        // file name under EXTRA_STREAM; the remote image is cached to that file and the extra
        // becomes the file's URI. The Twitter copy had its image URL removed, so the URL is
        // present only if the strategy adds it.
        String imageUrl = resultBundle.getString("com.obverel.juice.share.image.url");
        if (imageUrl != null) {
            String localImageFileName = resultBundle.getString(Intent.EXTRA_STREAM);
            if (localImageFileName != null) {
                File file = FileUtils.cacheRemoteImage(activity, imageUrl, localImageFileName);
                // If caching fails, the tweet is sent without an image.
                if (file != null) {
                    twitterIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                }
            }
        }

        twitterIntent.putExtra(Intent.EXTRA_TEXT, resultBundle.getString(Intent.EXTRA_TEXT));
        // Only the package is set, so the system picks the matching activity within that client.
        twitterIntent.setPackage(twitterComponent.getPackageName());

        // Started for a result so the outcome comes back through onActivityResult with
        // TWITTER_REQUEST_CODE.
        activity.startActivityForResult(twitterIntent, TWITTER_REQUEST_CODE);
    }

    private boolean queryWhatsAppActivities(Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        // True when at least one activity resolves the intent, which is pinned to the WhatsApp
        // package.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    private void showWhatsAppDownloadDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // Same non-cancelable dialog as for Twitter, but its store search is for WhatsApp.
        dialogBuilder
                .setMessage(activity.getString(R.string.download_whatsapp_app))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.google_play),
                        (dialog, id) -> {
                            final Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://search?q=whatsapp"));
                            activity.startActivity(i);
                        }
                )
                .setNegativeButton(activity.getString(R.string.cancel),
                        (dialog, id) -> dialog.dismiss()
                );

        //creating alertdialog
        AlertDialog alertDialog = dialogBuilder.create();

        //show
        alertDialog.show();
    }

    private void shareOnWhatsApp(Intent whatsappIntent, Bundle bundle, SharingStrategy sharingStrategy) {
        // Unlike Twitter, no result is awaited, so no callback ever hears about a WhatsApp share.
        Bundle resultBundle = sharingStrategy.process(bundle);

        whatsappIntent.putExtra(Intent.EXTRA_TEXT, resultBundle.getString(Intent.EXTRA_TEXT));
        activity.startActivity(whatsappIntent);
    }

    private void shareByEmail(Bundle bundle, SharingStrategy sharingStrategy) {
        Bundle resultBundle = sharingStrategy.process(bundle);

        // SENDTO with the mailto: data set below limits the chooser to email apps. The strategy's
        // subject is always set, while body text is added only if the result carries it.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, resultBundle.getString(Intent.EXTRA_SUBJECT));

        if (resultBundle.containsKey(Intent.EXTRA_TEXT)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, resultBundle.getString(Intent.EXTRA_TEXT));
        }

        emailIntent.setData(Uri.parse("mailto:"));

        activity.startActivity(Intent.createChooser(emailIntent,
                activity.getString(R.string.EmailBy)));
    }

    private String formatSharingUrl(Bundle bundle) {
        MetaData metaData = ManagerFactory.getInstance().getMetaData();
        String host = metaData.getValue("com.obverel.juice.sharingHost", String.class);
        String port = metaData.getValue("com.obverel.juice.sharingPort", String.class);
        if (!TextUtils.isEmpty(port)) {
            host += ":" + port;
        }
        return String.format("http://" + host + activity.getString(R.string.sharing_path),
                bundle.getString("com.obverel.juice.itemPk"));
    }

    private void copyUrlInClipboard(Bundle bundle) {
        // Reads the short link stored by ShortenUrlTask. The clip label comes from the Url string
        // resource, and a short toast confirms the copy.
        String url = bundle.getString("com.obverel.juice.share.application.url");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(activity.getString(R.string.Url), url);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports how a Twitter share ended; this class passes null share data and never uses FAILED.
     */
    public interface SharingResultCallback {
        enum SharingResult {
            SUCCEEDED,
            CANCELED,
            FAILED
        }

        void onSharingResultFinished(SharingResult result, Bundle shareData, Platform platform);
    }
}
