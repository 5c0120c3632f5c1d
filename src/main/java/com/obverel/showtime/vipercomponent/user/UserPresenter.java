/*
 * Declares what the user screen's presenter must handle: tab selection and display, chat rooms,
 * profile and picture editing, privacy policy, logout, account deletion, chat notification
 * settings and the unread chat count. It also takes on content supply, picture choice and
 * permission results through the interfaces it extends. The view fragments look it up by its TAG.
 */
package com.obverel.showtime.vipercomponent.user;

import android.os.Bundle;

import com.obverel.showtime.common.misc.ContentSupplier;
import com.obverel.showtime.common.misc.PermissionResultCallback;
import com.obverel.showtime.common.misc.PictureChoiceProvider;

public interface UserPresenter extends ContentSupplier, PictureChoiceProvider, PermissionResultCallback {

  String TAG = UserPresenter.class.getSimpleName();

  /**
   * A fixed request code for logout.
   */
  int LOGOUT_REQUEST = 1;

  void selectWishList();

  void selectSeasonList();

  void selectInTheatreList();

  void selectTicketList();

  void showWishList();

  void showSeasonList();

  void showInTheatreList();

  void showTicketList();

  void showChatRooms(String url);

  void hideChatRooms();

  void updateProfile(Bundle bundle);

  void updatePicture(Bundle bundle);

  void showPrivacyPolicy();

  void showUpdateProfile();

  void closeUpdateProfile();

  /**
   * The flag says whether the user has already confirmed logging out.
   */
  void showLogout(boolean logoutConfirmed);

  void showDeleteProfile();

  void closeDeleteProfile();

  void deleteAccount();

  void updateChatNotificationsSettings(boolean notificationsEnabled);

  void showUnreadChatCount(int count);

  void showCamera();

  void closeCropPicture();
}
