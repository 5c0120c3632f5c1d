/*
 * Declares the user screen's render contract: a whole view model, or just the unread chat count.
 * It also defines the tab indices, with -1 meaning no tab is selected.
 */
package com.obverel.showtime.vipercomponent.user;

import com.obverel.showtime.vipercomponent.user.userview.model.UserViewModel;

public interface UserView {

  String TAG = UserView.class.getSimpleName();

  /**
   * Tab indices run 0 to 5 in display order.
   */
  int WISH_LIST_TAB = 0;
  int SEASON_LIST_TAB = 1;
  int IN_THEATRE_LIST_TAB = 2;
  int TICKET_LIST_TAB = 3;
  int CHAT_ROOMS_TAB = 4;
  int SETTINGS_TAB = 5;
  int NO_TAB_SELECTION = -1;

  void renderViewModel(UserViewModel viewModel);

  void renderUnreadChatCount(int unreadCount);
}
