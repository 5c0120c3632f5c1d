/*
 * Builds the app's deep link for a shared item from metadata settings, and offers helpers for a
 * placeholder image URL and for joining share text with its short link. The deep link is the URL
 * the sharing managers pass to ShortenUrlTask for Twitter and content shares, and the one Facebook
 * receives in full.
 */
package com.obverel.juice.service.sharing.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obverel.juice.manager.ManagerFactory;
import com.obverel.juice.service.metadata.MetaData;
import com.obverel.juice.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class Sharing {
    public static String extractDeepLink(Bundle bundle) {
        String sharingItemPk = bundle.getString("com.obverel.juice.itemPk");
        MetaData metaData = ManagerFactory.getInstance().getMetaData();
        String applicationUrl = metaData.getValue("com.obverel.juice.sharingAppUrl", String.class);
        String imageUrl = bundle.getString("com.obverel.juice.imageUrl");
        if (imageUrl == null) {
            imageUrl = Sharing.getPlaceholderImageUrl();
        }

        // Both URLs are URL-encoded before substitution; if UTF-8 were unsupported, the exception
        // is only logged and the raw values are used.
        try {
            applicationUrl = URLEncoder.encode(applicationUrl, "UTF-8");
            if (imageUrl != null) {
                imageUrl = URLEncoder.encode(imageUrl, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(Sharing.class.getSimpleName(), e, e.getMessage());
        }

        String host = metaData.getValue("com.obverel.juice.sharingHost", String.class);
        String port = metaData.getValue("com.obverel.juice.sharingPort", String.class);
        if (!TextUtils.isEmpty(port)) {
            host += ":" + port;
        }

        return ("http://" + host + metaData.getValue("com.obverel.juice.deepLinkPath", String.class))
                .replace("{1}", sharingItemPk)
                .replace("{2}", applicationUrl)
                .replace("{3}", imageUrl != null ? imageUrl : "");
    }

    public static String getPlaceholderImageUrl() {
        String imagePath = ManagerFactory.getInstance().getImagePathSetting();
        // Without an image path setting there is no placeholder, which leaves {3} empty in the
        // deep link.
        if (imagePath == null) {
            return null;
        }
        return imagePath + ManagerFactory.getInstance().getApplicationCode() + "/placeholder.png";
    }

    /**
     * The bundle's text followed by its short link, leaving out whichever is missing; empty when
     * both are.
     */
    public static String getTextWithUrl(Bundle bundle) {
        String text = bundle.getString(Intent.EXTRA_TEXT);
        String url = bundle.getString("com.obverel.juice.share.application.url");
        if (TextUtils.isEmpty(text)) {
            return url != null ? url : "";
        }
        return TextUtils.isEmpty(url) ? text : text + " " + url;
    }
}
