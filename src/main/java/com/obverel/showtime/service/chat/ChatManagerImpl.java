package com.obverel.showtime.service.chat;

import android.content.Context;

import com.obverel.juice.service.ws.AbstractWebService;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.CustomerStore;

/**
 * Fetches the stored customer's chat rooms from the Juice web service and keeps them in
 * SharedPreferences.
 */
public class ChatManagerImpl extends AbstractWebService implements ChatManager {

    private static final String GET_CHAT_ROOMS_ACTION = "getChatRooms";
    private static final String PREFS_NAME = "com.obverel.showtime.chatPrefs";
    private static final String CHAT_ROOMS_KEY = "chatRooms";

    private final Context mContext;

    public ChatManagerImpl(Context context, ContentStore contentStore, CustomerStore customerStore) {
        super(contentStore, customerStore);
        mContext = context;
    }

    @Override
    public void fetchAndStoreChatRooms(final Callback callback) {
        postCustomerInBackground(GET_CHAT_ROOMS_ACTION, (reply, failure) -> {
            if (reply != null) {
                mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putString(CHAT_ROOMS_KEY, reply).apply();
            }
            callback.onFetchAndStoreChatRoomsFinished(reply != null, failure);
        });
    }
}
