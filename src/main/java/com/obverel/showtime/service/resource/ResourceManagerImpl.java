/*
 * Resolves app strings by resource id or by resource name, and reads text assets line by line
 * through the Context it is given. Name-based lookups turn the name into an id with the platform
 * identifier lookup for this package and then reuse the id-based overloads, so both paths format
 * text the same way.
 */
package com.obverel.showtime.service.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.obverel.juice.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class ResourceManagerImpl implements ResourceManager {

    private final Context mContext;

    public ResourceManagerImpl(Context context) {
        mContext = context;
    }

    @Override
    public String getString(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return "";
        }
        // getIdentifier yields 0 when no string of that name exists, and mapping that to an empty
        // string keeps id 0 away from getString(int), which would throw for it.
        final int resourceId = getStringResourceId(resourceName);
        return resourceId <= 0 ? "" : getString(resourceId);
    }

    @Override
    public String getString(String resourceName, Object... formatArgs) {
        if (TextUtils.isEmpty(resourceName)) {
            return "";
        }
        final int resourceId = getStringResourceId(resourceName);
        return resourceId <= 0 ? "" : getString(resourceId, formatArgs);
    }

    private int getStringResourceId(String resourceName) {
        return mContext.getResources().getIdentifier(resourceName, "string", mContext.getPackageName());
    }

    @Override
    public String getString(int resourceId) {
        return mContext.getString(resourceId);
    }

    @Override
    public String getString(int resourceId, Object... formatArgs) {
        return mContext.getString(resourceId, formatArgs);
    }

    @Override
    public String getAssetContent(String path) {
        BufferedReader br = null;
        final StringBuilder sb = new StringBuilder();

        try {
            final AssetManager assets = mContext.getResources().getAssets();
            final InputStream inputStream = assets.open(path);
            br = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            String line;
            // Every line, including the last, gets a trailing newline, so an asset without a final
            // line break still ends in one and CRLF line endings come out as plain newlines.
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            Log.e(ResourceManager.class.getSimpleName(), "Unable to read asset file: " + path);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(ResourceManager.class.getSimpleName(), "Unable to close reader on file " + path);
                }
            }
        }
        return sb.toString();
    }
}
