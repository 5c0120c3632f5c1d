/*
 * A fragment that asks the user to confirm deleting their account. onCreateView inflates the
 * layout and onViewCreated binds the widgets and click handlers. onActivityCreated then injects
 * the theme and resource managers and styles every widget from theme keys, which is why injection
 * must come before any theming call. Cancel and the back arrow close the screen through the
 * UserPresenter held by MainActivity. Delete asks that presenter to delete the account. A flag
 * blocks both close and delete once a deletion has started.
 */
package com.obverel.showtime.vipercomponent.user.userview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obverel.showtime.R;
import com.obverel.showtime.app.Application;
import com.obverel.showtime.app.MainActivity;
import com.obverel.showtime.common.theme.widget.CustomFontTextView;
import com.obverel.showtime.service.resource.ResourceManager;
import com.obverel.showtime.service.theme.ThemeManager;
import com.obverel.showtime.vipercomponent.user.UserPresenter;

import javax.inject.Inject;

public class DeletionConfirmationView extends Fragment {

  public static final String TAG = DeletionConfirmationView.class.getSimpleName();

  /**
   * Set on the first accepted delete tap and never cleared in this class. From then on, close and
   * delete taps are ignored.
   */
  private boolean deletingProfile;

  /**
   * Null until onActivityCreated runs the injection.
   */
  @Inject ThemeManager mThemeManager;
  @Inject ResourceManager mResourceManager;

  private RelativeLayout mUserDeleteContainer;
  private View mToolbar;
  private ImageView mToolbarBack;
  private CustomFontTextView mToolbarTitle;
  private ImageView mToolbarLine;
  private ImageView mImage;
  private CustomFontTextView mTitle;
  private CustomFontTextView mSubtitle;
  private CustomFontTextView mCancelButton;
  private CustomFontTextView mDeleteButton;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_delete, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mUserDeleteContainer = view.findViewById(R.id.user_delete_container);
    mToolbar = view.findViewById(R.id.toolbar);
    mToolbarBack = view.findViewById(R.id.toolbar_back_arrow);
    // The back arrow and the cancel button share the same close handler.
    mToolbarBack.setOnClickListener(this::close);
    mToolbarTitle = view.findViewById(R.id.toolbar_title);
    mToolbarLine = view.findViewById(R.id.toolbar_line);
    mImage = view.findViewById(R.id.image);
    mTitle = view.findViewById(R.id.title);
    mSubtitle = view.findViewById(R.id.subtitle);
    mCancelButton = view.findViewById(R.id.cancel);
    mCancelButton.setOnClickListener(this::close);
    mDeleteButton = view.findViewById(R.id.delete);
    mDeleteButton.setOnClickListener(this::delete);
  }

  private void close(final View view) {
    final UserPresenter presenter = getPresenter();
    // Does nothing if the activity has no registered user presenter, or while a deletion is in
    // progress.
    if (presenter != null && !deletingProfile) {
      presenter.closeDeleteProfile();
    }
  }

  private void delete(final View view) {
    final UserPresenter presenter = getPresenter();
    if (presenter != null && !deletingProfile) {
      // The flag is set before the request goes out, so a second tap during the deletion cannot
      // call deleteAccount again.
      deletingProfile = true;
      presenter.deleteAccount();
    }
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Injection happens here instead of in onViewCreated. The widgets bound there are already set
    // when this runs, since onViewCreated comes first.
    final Application application = (Application) getActivity().getApplication();
    application.getComponent().inject(this);

    mUserDeleteContainer
        .setBackgroundColor(mThemeManager.getColor("login_backgroundColor"));

    mToolbar.setBackgroundColor(
        mThemeManager.getColor("login_navigationBar_backgroundColor"));
    mToolbarLine.setBackgroundColor(
        mThemeManager.getColor("login_navigationBar_lineColor"));
    mToolbarLine.setVisibility(View.VISIBLE);
    mToolbarBack.setVisibility(View.VISIBLE);
    mThemeManager.applyTheme(mToolbarBack, "login_navigationBar_backButtonImage",
        "login_navigationBar_backButtonImageColor");
    mThemeManager
        .applyTheme(mToolbarTitle, "login_navigationBar_titleFont",
            "login_navigationBar_titleColor",
            "login_navigationBar_titleSize");

    final String navigationBarTitle = getString(R.string.modify_deleteAccount);
    // A theme flag chooses between the string as written and an upper-cased copy. toUpperCase()
    // uses the default locale. The same pattern is used for the title and subtitle below.
    final boolean navigationBarTitleCaps = mThemeManager
        .getBoolean("login_navigationBar_titleCaps");
    mToolbarTitle
        .setText(navigationBarTitleCaps ? navigationBarTitle.toUpperCase() : navigationBarTitle);
    mToolbarTitle.setVisibility(View.VISIBLE);

    mThemeManager
        .applyTheme(mImage, "login_deletionConfirmationImage",
            "login_deletionConfirmationImageColor");

    final String messageTitle = getString(R.string.deletion_confirmation_message_title);
    final boolean messageTitleCaps = mThemeManager
        .getBoolean("login_deletionConfirmation_titleCaps");
    mTitle.setText(messageTitleCaps ? messageTitle.toUpperCase() : messageTitle);
    mThemeManager
        .applyTheme(mTitle, "login_deletionConfirmation_titleFont",
            "login_deletionConfirmation_titleColor",
            "login_deletionConfirmation_titleSize");

    final String messageSubtitle = getString(R.string.deletion_confirmation_message_subtitle);
    final boolean messageSubtitleCaps = mThemeManager
        .getBoolean("login_deletionConfirmation_subtitleCaps");
    mSubtitle.setText(messageSubtitleCaps ? messageSubtitle.toUpperCase() : messageSubtitle);
    mThemeManager
        .applyTheme(mSubtitle, "login_deletionConfirmation_subtitleFont",
            "login_deletionConfirmation_subtitleColor",
            "login_deletionConfirmation_subtitleSize");

    mCancelButton
        .setBackgroundColor(mThemeManager.getColor(
            "login_deletionConfirmation_cancelButton_backgroundColor"));
    mThemeManager
        .applyTheme(mCancelButton, "login_deletionConfirmation_cancelButton_textFont",
            "login_deletionConfirmation_cancelButton_textColor",
            "login_deletionConfirmation_cancelButton_textSize");

    mDeleteButton
        .setBackgroundColor(mThemeManager.getColor(
            "login_deletionConfirmation_deleteButton_backgroundColor"));
    mThemeManager
        .applyTheme(mDeleteButton, "login_deletionConfirmation_deleteButton_textFont",
            "login_deletionConfirmation_deleteButton_textColor",
            "login_deletionConfirmation_deleteButton_textSize");
  }

  /**
   * Looks up the presenter registered under UserPresenter.TAG. It assumes the host activity is a
   * MainActivity, and the cast throws otherwise. The callers above check the result for null.
   */
  private UserPresenter getPresenter() {
    return (UserPresenter) ((MainActivity) getActivity()).getPresenter(UserPresenter.TAG);
  }
}
