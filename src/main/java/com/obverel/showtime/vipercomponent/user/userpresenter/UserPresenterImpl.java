package com.obverel.showtime.vipercomponent.user.userpresenter;

import android.Manifest;
import android.os.Bundle;

import com.obverel.juice.manager.ManagerFactory;
import com.obverel.juice.model.Customer;
import com.obverel.juice.service.customer.CustomerManager;
import com.obverel.juice.service.customer.CustomerManagerCallback;
import com.obverel.showtime.common.interactor.FetchContentResult;
import com.obverel.showtime.vipercomponent.user.UserInteractor;
import com.obverel.showtime.vipercomponent.user.UserInteractorCallback;
import com.obverel.showtime.vipercomponent.user.UserPresenter;
import com.obverel.showtime.vipercomponent.user.UserRouter;
import com.obverel.showtime.vipercomponent.user.userpresenter.model.UserPresenterModel;

/**
 * Presents the user component: it keeps the fetched model, sends the user's changes to the
 * interactor and its navigation to the router. Selecting tabs and rendering chat counts belong to
 * the user screen (a UserView), which this app does not hold, so those calls do nothing.
 */
public class UserPresenterImpl implements UserPresenter, UserInteractorCallback {

  private static final String PRIVACY_POLICY_URL_KEY = "com.obverel.juice.privacyPolicyUrl";

  private final UserRouter mRouter;
  private final UserInteractor mInteractor;

  private UserPresenterModel mModel;

  public UserPresenterImpl(final UserRouter router, final UserInteractor interactor) {
    mRouter = router;
    mInteractor = interactor;
  }

  @Override
  public void fetchContent() {
    mInteractor.fetchContent(this);
  }

  @Override
  public void onFetchContent(final FetchContentResult<UserPresenterModel> result) {
    mModel = result.getResult();
  }

  @Override
  public void selectWishList() {
    // The user screen's tabs are not held by this app.
  }

  @Override
  public void selectSeasonList() {
    // The user screen's tabs are not held by this app.
  }

  @Override
  public void selectInTheatreList() {
    // The user screen's tabs are not held by this app.
  }

  @Override
  public void selectTicketList() {
    // The user screen's tabs are not held by this app.
  }

  @Override
  public void showWishList() {
    mRouter.showWishList();
  }

  @Override
  public void showSeasonList() {
    mRouter.showSeasonList();
  }

  @Override
  public void showInTheatreList() {
    mRouter.showInTheatreList();
  }

  @Override
  public void showTicketList() {
    mRouter.showTicketList();
  }

  @Override
  public void showChatRooms(final String url) {
    mRouter.showChatRooms(url);
  }

  @Override
  public void hideChatRooms() {
    mRouter.hideChatRooms();
  }

  /**
   * The bundle holds the customer's "email", "firstName" and "lastName".
   */
  @Override
  public void updateProfile(final Bundle bundle) {
    final Customer customer = new Customer();
    customer.setEmail(bundle.getString("email"));
    customer.setFirstName(bundle.getString("firstName"));
    customer.setLastName(bundle.getString("lastName"));
    mRouter.showProgressDialog();
    mInteractor.updateCustomer(customer, onFinished(this::fetchContent));
  }

  /**
   * The bundle holds the picture's bytes under "imageData".
   */
  @Override
  public void updatePicture(final Bundle bundle) {
    mRouter.showProgressDialog();
    mInteractor.updatePicture(bundle.getByteArray("imageData"), onFinished(mRouter::closeUpdatePicture));
  }

  @Override
  public void showPrivacyPolicy() {
    mRouter.showPrivacyPolicy(ManagerFactory.getInstance().getMetaData()
        .getValue(PRIVACY_POLICY_URL_KEY, String.class));
  }

  @Override
  public void showUpdateProfile() {
    mRouter.showUpdateProfile();
  }

  @Override
  public void closeUpdateProfile() {
    mRouter.closeUpdateProfile();
  }

  @Override
  public void showLogout(final boolean logoutConfirmed) {
    if (!logoutConfirmed) {
      mRouter.showLogout();
      return;
    }
    mInteractor.logout();
    mInteractor.clearWishList();
    mInteractor.clearSeason();
    mInteractor.resetSurveySettings();
    mRouter.logout();
  }

  @Override
  public void showDeleteProfile() {
    mRouter.showDeleteProfile();
  }

  @Override
  public void closeDeleteProfile() {
    mRouter.closeDeleteProfile();
  }

  @Override
  public void deleteAccount() {
    mRouter.showProgressDialog();
    mInteractor.deleteCustomer(mModel.getCustomer(), onFinished(mRouter::showDeleteProfileConfirmed));
  }

  @Override
  public void updateChatNotificationsSettings(final boolean notificationsEnabled) {
    // The chat settings are shown by the user screen, which this app does not hold.
  }

  @Override
  public void showUnreadChatCount(final int count) {
    // The count is rendered by the user screen, which this app does not hold.
  }

  @Override
  public void showCamera() {
    mRouter.askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        UserRouter.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
  }

  @Override
  public void closeCropPicture() {
    mRouter.closeCropPicture();
  }

  /**
   * Dismisses the progress dialog, then runs the next step, or shows why the call failed.
   */
  private CustomerManagerCallback onFinished(final Runnable next) {
    return (customer, resultCode, resultMessage) -> {
      mRouter.dismissProgressDialog();
      if (resultCode == CustomerManager.ResultCode.OK) {
        next.run();
      } else {
        mRouter.showAlertDialog(resultMessage);
      }
    };
  }
}
