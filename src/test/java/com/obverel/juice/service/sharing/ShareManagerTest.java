/*
 * Robolectric tests of the app's share manager. A local Bitly server comes from the bitly rule;
 * each test shares the bundle built by review() on one platform and checks the intent the activity
 * started, or the dialog, toast or clipboard that resulted. Shares that shorten a link start their
 * intent asynchronously, so started() and startedForResult() poll, while shares that shorten
 * nothing are read at once. Installed apps are faked by registering resolve infos with the shadow
 * package manager. The expected short links are obtained by calling the same server through
 * shorten().
 */
package com.obverel.juice.service.sharing;

import static android.content.Intent.*;
import static com.obverel.juice.service.sharing.review.ReviewShareManager.Platform.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.*;
import android.net.Uri;
import android.os.Bundle;

import com.obverel.juice.service.sharing.review.ReviewShareManager.Platform;
import com.obverel.juice.service.sharing.review.ReviewShareManagerImpl;
import com.obverel.juice.service.sharing.review.SharingStrategy;
import com.obverel.juice.util.ShortenUrlTask;
import com.obverel.showtime.app.MainActivity;
import com.obverel.test.BitlyStandIn;
import com.obverel.test.TestSupport;
import com.rosaloves.bitlyj.Bitly;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    /**
     * The bundle key under which the manager stores the link it used, full or shortened; a
     * caller's strategy reads the link from this key.
     */
    private static final String SHORT = "com.obverel.juice.share.application.url";
    /**
     * The item's deep link up to its image parameter; tests append the encoded image URL, the
     * placeholder when the bundle names no image.
     */
    private static final String DEEP = "http://127.0.0.1:8089/share?item=42&app=http%3A%2F%2F127.0.0.1%3A8089%2Fapp&image=";
    private static final String PLACEHOLDER = "http%3A%2F%2F127.0.0.1%3A8089%2Fimages%2Fduse%2Fplaceholder.png";
    /**
     * The item link that WhatsApp, email and clipboard shares shorten, in place of the deep link.
     */
    private static final String ITEM_URL = "http://127.0.0.1:8089/share/item/42";

    @Rule public BitlyStandIn bitly = new BitlyStandIn();
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        // A fresh activity for each test, so its share manager and the shadow's queue of started
        // intents begin empty.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private static Bundle review() {
        Bundle bundle = new Bundle();
        bundle.putString("com.obverel.juice.itemPk", "42");
        bundle.putString(EXTRA_SUBJECT, "S");
        bundle.putString(EXTRA_TEXT, "T");
        return bundle;
    }

    /** The stand-in repeats a long URL's short link, so this tells which URL the app shortened. */
    private static String shorten(String url) {
        return Bitly.as("u", "k").call(Bitly.shorten(url)).getShortUrl();
    }

    private void share(Platform platform, Bundle bundle, SharingStrategy strategy) {
        activity.getShareManager().shareReview(platform, bundle, strategy);
    }

    private Intent started() {
        // Waits because a shortened share starts its intent only after the Bitly call returns;
        // reading at once could find the queue empty.
        TestSupport.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private IntentForResult startedForResult() {
        TestSupport.await(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /**
     * Fails unless the started intent is a chooser, then returns the intent it wraps.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(EXTRA_INTENT);
    }

    /**
     * byPackage decides whether the faked resolve info is keyed on an intent naming pkg or one
     * naming no package, so it must match how the manager queries for that app.
     */
    private void install(String pkg, String type, boolean byPackage) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Send";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(ACTION_SEND).setType(type).setPackage(byPackage ? pkg : null), info);
    }

    private static void assertDialog(String message) {
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sharesContentWithTheShortDeepLink() {
        activity.getShareManager().shareContent(review());
        Intent send = chosen(started());
        assertEquals("S", send.getStringExtra(EXTRA_SUBJECT));
        assertEquals("T " + shorten(DEEP + PLACEHOLDER), send.getStringExtra(EXTRA_TEXT));
    }

    @Test
    public void sharesOnFacebookTheFullDeepLink() {
        Bundle bundle = review();
        bundle.putString("com.obverel.juice.imageUrl", "http://x/i.png");
        String deepLink = DEEP + "http%3A%2F%2Fx%2Fi.png";
        share(FACEBOOK, bundle, null);
        // The manager writes the link into the caller's bundle, and for Facebook this is the full
        // deep link, not a shortened one.
        assertEquals(deepLink, bundle.getString(SHORT));
        // Without the app, the share opens the web sharer with the encoded deep link; no await is
        // needed because nothing is shortened.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(deepLink),
                shadow.getNextStartedActivity().getDataString());

        install("com.facebook.katana", "text/plain", true);
        share(FACEBOOK, bundle, null);
        IntentForResult sent = shadow.getNextStartedActivityForResult();
        // With the app installed, the share uses startActivityForResult with this request code and
        // sends the bare deep link as text.
        assertEquals(64207, sent.requestCode);
        assertEquals(deepLink, sent.intent.getStringExtra(EXTRA_TEXT));
    }

    @Test
    public void sharesOnTwitterWithTheDefaultOrTheCallersImage() throws Exception {
        share(TWITTER, review(), null);
        // Without a matching app, the manager shows this dialog instead of starting anything.
        assertDialog("Please install the Twitter app.");

        install("com.twitter.android", "image/*", false);
        share(TWITTER, review(), null);
        IntentForResult sent = startedForResult();
        assertEquals(64010, sent.requestCode);
        assertEquals("com.twitter.android", sent.intent.getPackage());
        // The default text is the caller's text, a space, the short deep link with the placeholder
        // image, and then the fixed via suffix.
        assertEquals("T " + shorten(DEEP + PLACEHOLDER) + " via @teatroduse", sent.intent.getStringExtra(EXTRA_TEXT));

        // Port 0 lets the system pick a free port; the handler answers every path with the same
        // three bytes.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[] {1, 2, 3});
            exchange.close();
        });
        images.start();
        // The strategy's output replaces the default share: the image at its URL is downloaded and
        // its text is used as given.
        share(TWITTER, review(), bundle -> {
            Bundle out = new Bundle();
            out.putString("com.obverel.juice.share.image.url", "http://127.0.0.1:" + images.getAddress().getPort());
            out.putString(EXTRA_STREAM, "i.png");
            out.putString(EXTRA_TEXT, "mine");
            return out;
        });
        sent = startedForResult();
        // The server is stopped only after the intent arrives, which happens after the download.
        images.stop(0);
        assertEquals("mine", sent.intent.getStringExtra(EXTRA_TEXT));
        Uri file = sent.intent.getParcelableExtra(EXTRA_STREAM);
        // The stream extra points at a local file holding exactly the served bytes, which shows
        // the image was downloaded rather than linked.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(Paths.get(file.getPath())));
    }

    @Test
    public void sharesOnWhatsAppWhenInstalled() {
        share(WHATSAPP, review(), null);
        assertDialog("Please install the WhatsApp app.");

        install("com.whatsapp", "text/plain", true);
        share(WHATSAPP, review(), null);
        Intent sent = started();
        assertEquals("com.whatsapp", sent.getPackage());
        // WhatsApp appends the shortened item link, not the deep link.
        assertEquals("T " + shorten(ITEM_URL), sent.getStringExtra(EXTRA_TEXT));
    }

    @Test
    public void sharesByEmailWithTheDefaultOrTheCallersStrategy() {
        share(EMAIL, review(), null);
        Intent mail = chosen(started());
        // Email goes through a chooser wrapping an ACTION_SENDTO mailto intent.
        assertEquals(ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("S", mail.getStringExtra(EXTRA_SUBJECT));
        assertEquals("T " + shorten(ITEM_URL), mail.getStringExtra(EXTRA_TEXT));

        share(EMAIL, review(), bundle -> {
            Bundle out = new Bundle();
            out.putString(EXTRA_SUBJECT, bundle.getString(EXTRA_TEXT) + bundle.getString(SHORT));
            return out;
        });
        mail = chosen(shadow.getNextStartedActivity()); // at once: nothing is shortened
        // The strategy saw the text but no link, which gives "Tnull". Its output has no text
        // extra, so the mail carries none; the manager does not add the default text back.
        assertEquals("Tnull", mail.getStringExtra(EXTRA_SUBJECT));
        assertFalse(mail.hasExtra(EXTRA_TEXT));
    }

    @Test
    public void copiesTheShortLinkToTheClipboard() {
        share(URL, review(), null);
        // Polls for the toast because the copy happens only after the asynchronous shortening.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        assertEquals(shorten(ITEM_URL), activity.getSystemService(ClipboardManager.class)
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void routesActivityResultsToTwitterCallbackOrFacebook() {
        install("com.facebook.katana", "text/plain", true);
        install("com.twitter.android", "image/*", false);
        share(FACEBOOK, review(), null);
        share(TWITTER, review(), null);
        IntentForResult facebook = startedForResult();
        // The second intent is Twitter's; answering it with -1 must leave the Facebook log empty,
        // so a result goes to Facebook only under Facebook's request code.
        shadow.receiveResult(startedForResult().intent, -1, null);
        assertTrue(ShadowLog.getLogsForTag("FacebookShareManager").isEmpty());
        shadow.receiveResult(facebook.intent, 0, null);
        // Facebook's own result is logged together with its result code, here 0.
        assertEquals("Facebook sharing finished with result 0",
                ShadowLog.getLogsForTag("FacebookShareManager").get(0).msg);

        List<String> results = new ArrayList<>();
        ReviewShareManagerImpl reviews = new ReviewShareManagerImpl(activity);
        // Although this manager's last share was on Facebook, a result under Twitter's request
        // code reaches the listener tagged TWITTER, and result code 0 arrives as CANCELED.
        reviews.shareReview(FACEBOOK, review(), null, (result, data, platform) -> results.add(result + " " + platform));
        reviews.onActivityResult(64010, 0, null);
        assertEquals(List.of("CANCELED TWITTER"), results);
    }

    @Test
    public void withoutBitlySharesWithoutAShortLink() {
        // With the Bitly server stopped, every shortening fails.
        bitly.server.stop();
        install("com.twitter.android", "image/*", false);
        Bundle blank = review();
        blank.remove(EXTRA_TEXT);
        share(TWITTER, blank, null);
        // A missing text reads as empty and the failed link is left out, so only the suffix with
        // its leading space remains.
        assertEquals(" via @teatroduse", started().getStringExtra(EXTRA_TEXT));
        activity.getShareManager().shareContent(review());
        // shareContent falls back to the bare text, with no link appended.
        assertEquals("T", chosen(started()).getStringExtra(EXTRA_TEXT));
        Bundle legacy = new Bundle();
        Bundle link = review();
        link.putString("com.obverel.juice.deeplinkurl", ITEM_URL);
        // ShortenUrlTask used directly reports its output bundle through the callback; with the
        // server down, the short link in it is null.
        new ShortenUrlTask((output, platform) -> legacy.putAll(output), URL).execute(link);
        TestSupport.await(() -> !legacy.isEmpty());
        assertNull(legacy.getString(SHORT));
    }
}
