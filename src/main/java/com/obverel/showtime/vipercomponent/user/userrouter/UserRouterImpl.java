package com.obverel.showtime.vipercomponent.user.userrouter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obverel.showtime.R;
import com.obverel.showtime.app.MainActivity;
import com.obverel.showtime.vipercomponent.user.UserPresenter;
import com.obverel.showtime.vipercomponent.user.UserRouter;
import com.obverel.showtime.vipercomponent.user.userview.DeletionConfirmationView;
import com.obverel.showtime.vipercomponent.user.userview.DeletionConfirmedView;

/**
 * Navigates the user component within MainActivity, whose screens are fragments in
 * android.R.id.content. The screens for editing the profile and picture, the lists, the terms pop-up
 * and the purchase are not held by this app, so those calls do nothing.
 */
public class UserRouterImpl implements UserRouter {

  private final MainActivity mActivity;

  private ProgressDialog mProgressDialog;

  public UserRouterImpl(final MainActivity activity) {
    mActivity = activity;
  }

  @Override
  public void showUpdateProfile() {
    // Not held by this app.
  }

  @Override
  public void closeUpdateProfile() {
    // Not held by this app.
  }

  @Override
  public void showDeleteProfile() {
    getFragmentManager().beginTransaction()
        .replace(android.R.id.content, new DeletionConfirmationView(), DeletionConfirmationView.TAG)
        .addToBackStack(DeletionConfirmationView.TAG)
        .commit();
  }

  @Override
  public void closeDeleteProfile() {
    getFragmentManager().popBackStack();
  }

  /**
   * Replaces the confirmation, which leaves the back stack, so back does not return to it.
   */
  @Override
  public void showDeleteProfileConfirmed() {
    final FragmentManager fragmentManager = getFragmentManager();
    fragmentManager.popBackStack();
    fragmentManager.beginTransaction()
        .replace(android.R.id.content, new DeletionConfirmedView(), DeletionConfirmedView.TAG)
        .commit();
  }

  @Override
  public void showWishList() {
    // Not held by this app.
  }

  @Override
  public void showPrivacyPolicy(final String url) {
    openUrl(url);
  }

  @Override
  public void showSeasonList() {
    // Not held by this app.
  }

  @Override
  public void showInTheatreList() {
    // Not held by this app.
  }

  @Override
  public void showTicketList() {
    // Not held by this app.
  }

  @Override
  public void showAlertDialog(final String content) {
    new AlertDialog.Builder(mActivity)
        .setMessage(content)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  @Override
  public void showLogout() {
    new AlertDialog.Builder(mActivity)
        .setMessage(R.string.logout_confirmation)
        .setPositiveButton(android.R.string.ok, (dialog, which) ->
            ((UserPresenter) mActivity.getPresenter(UserPresenter.TAG)).showLogout(true))
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  /**
   * Clears the back stack and the screen on show.
   */
  @Override
  public void logout() {
    final FragmentManager fragmentManager = getFragmentManager();
    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    final Fragment fragment = fragmentManager.findFragmentById(android.R.id.content);
    if (fragment != null) {
      fragmentManager.beginTransaction().remove(fragment).commit();
    }
  }

  @Override
  public void removeUserModuleForPurchase() {
    // The purchase is not held by this app.
  }

  @Override
  public void showProgressDialog() {
    mProgressDialog = ProgressDialog.show(mActivity, null, null, true);
  }

  @Override
  public void dismissProgressDialog() {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  @Override
  public void showChatRooms(final String url) {
    openUrl(url);
  }

  @Override
  public void hideChatRooms() {
    // The chat rooms open in another app, which closes them itself.
  }

  @Override
  public void askPermission(final String permission, final int requestCode) {
    ActivityCompat.requestPermissions(mActivity, new String[] {permission}, requestCode);
  }

  @Override
  public void closeUpdatePicture() {
    // Not held by this app.
  }

  @Override
  public void showUpdatePicture(final String path) {
    // Not held by this app.
  }

  @Override
  public void closeCropPicture() {
    // Not held by this app.
  }

  @Override
  public void showTosPopUp() {
    // Not held by this app.
  }

  private FragmentManager getFragmentManager() {
    return mActivity.getSupportFragmentManager();
  }

  private void openUrl(final String url) {
    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
