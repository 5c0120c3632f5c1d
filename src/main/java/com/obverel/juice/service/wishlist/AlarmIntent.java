package com.obverel.juice.service.wishlist;

import android.content.Context;
import android.content.Intent;

/**
 * The intent a wish list reminder alarm sends to its receiver.
 */
public class AlarmIntent extends Intent {

    public AlarmIntent(Context context, Class<?> receiverClass) {
        super(context, receiverClass);
    }
}
