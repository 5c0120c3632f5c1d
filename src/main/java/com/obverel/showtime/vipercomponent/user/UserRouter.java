/*
 * Declares the navigation and dialog actions the user screen's presenter can ask for. These cover
 * the list screens, profile and picture editing, logout and the account deletion screens, progress
 * and alert dialogs, chat rooms and the terms popup, along with the permission requests inherited
 * from PictureProvider.
 */
package com.obverel.showtime.vipercomponent.user;

import com.obverel.showtime.common.misc.PictureProvider;
import com.obverel.showtime.common.util.Constants;

public interface UserRouter extends PictureProvider {

  String TAG = UserRouter.class.getSimpleName();

  /**
   * Taken from the shared request-code counter once, when the interface is initialized. This keeps
   * it distinct from other codes drawn from the same counter.
   */
  int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = Constants.PERMISSION_REQUEST_CODE_GENERATOR.incrementAndGet();

  void showUpdateProfile();

  void closeUpdateProfile();

  void closeDeleteProfile();

  void showWishList();

  void showPrivacyPolicy(String url);

  void showSeasonList();

  void showInTheatreList();

  void showTicketList();

  void showAlertDialog(String content);

  void showLogout();

  void logout();

  void showDeleteProfile();

  void showDeleteProfileConfirmed();

  void removeUserModuleForPurchase();

  void showProgressDialog();

  void dismissProgressDialog();

  void showChatRooms(String url);

  void hideChatRooms();

  /**
   * Redeclared from PictureProvider so it appears as part of the router's own contract.
   */
  @Override
  void askPermission(String permission, int requestCode);

  void closeUpdatePicture();

  void showUpdatePicture(String path);

  void closeCropPicture();

  void showTosPopUp();
}
