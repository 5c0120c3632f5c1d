package com.obverel.showtime.service.chat;

/**
 * The customer's chat rooms.
 */
public interface ChatManager {

    void fetchAndStoreChatRooms(Callback callback);

    /**
     * Told on the main thread whether the rooms were fetched and stored.
     */
    interface Callback {
        void onFetchAndStoreChatRoomsFinished(boolean succeeded, String message);
    }
}
