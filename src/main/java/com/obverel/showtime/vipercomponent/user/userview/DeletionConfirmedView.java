/*
 * A fragment shown after an account has been deleted. onCreateView inflates the layout,
 * onViewCreated binds the widgets, and onActivityCreated injects the theme and resource managers
 * before styling everything from theme keys. Unlike the confirmation screen it has no back arrow:
 * its only action is the close button. That button asks the UserPresenter held by MainActivity to
 * run showLogout(false).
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

public class DeletionConfirmedView extends Fragment {

  public static final String TAG = DeletionConfirmedView.class.getSimpleName();

  /**
   * Null until onActivityCreated runs the injection.
   */
  @Inject ThemeManager mThemeManager;
  @Inject ResourceManager mResourceManager;

  private RelativeLayout mUserDeleteConfirmedContainer;
  private View mToolbar;
  private CustomFontTextView mToolbarTitle;
  private CustomFontTextView mCloseButton;
  private ImageView mToolbarLine;
  private ImageView mImage;
  private CustomFontTextView mTitle;
  private CustomFontTextView mSubtitle;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_user_delete_confirmed, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mUserDeleteConfirmedContainer = view.findViewById(R.id.user_delete_confirmed_container);
    mToolbar = view.findViewById(R.id.toolbar);
    mToolbarTitle = view.findViewById(R.id.toolbar_title);
    // No click listener is attached here. It is added in onActivityCreated, after theming.
    mCloseButton = view.findViewById(R.id.close_button);
    mToolbarLine = view.findViewById(R.id.toolbar_line);
    mImage = view.findViewById(R.id.image);
    mTitle = view.findViewById(R.id.title);
    mSubtitle = view.findViewById(R.id.subtitle);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Must run before any mThemeManager call below, because those fields are null until injection.
    final Application application = (Application) getActivity().getApplication();
    application.getComponent().inject(this);

    mUserDeleteConfirmedContainer
        .setBackgroundColor(mThemeManager.getColor("login_backgroundColor"));

    mToolbar.setBackgroundColor(
        mThemeManager.getColor("login_navigationBar_backgroundColor"));
    mToolbarLine.setBackgroundColor(
        mThemeManager.getColor("login_navigationBar_lineColor"));
    mToolbarLine.setVisibility(View.VISIBLE);
    mThemeManager.applyTheme(mToolbarTitle, "login_navigationBar_titleFont",
        "login_navigationBar_titleColor",
        "login_navigationBar_titleSize");

    final String navigationBarTitle = getString(R.string.modify_deleteAccount);
    final boolean navigationBarTitleCaps = mThemeManager
        .getBoolean("login_navigationBar_titleCaps");
    mToolbarTitle
        .setText(navigationBarTitleCaps ? navigationBarTitle.toUpperCase() : navigationBarTitle);
    mToolbarTitle.setVisibility(View.VISIBLE);

    // The close button uses the navigation bar's right-button text theme and is made visible
    // explicitly.
    mThemeManager
        .applyTheme(mCloseButton, "login_navigationBar_rightButton_textFont",
            "login_navigationBar_rightButton_textColor",
            "login_navigationBar_rightButton_textSize");
    mCloseButton.setVisibility(View.VISIBLE);
    // The presenter is used without a null check, unlike the handlers on the confirmation screen.
    // It is called with showLogout(false).
    mCloseButton.setOnClickListener(v -> {
      final UserPresenter presenter = getPresenter();
      presenter.showLogout(false);
    });

    mThemeManager
        .applyTheme(mImage, "login_deletionConfirmedImage",
            "login_deletionConfirmedImageColor");

    // The title and subtitle follow the same pattern as the toolbar title: a theme caps flag
    // chooses the upper-cased or plain string, using the default locale.
    final String messageTitle = getString(R.string.deletion_confirmed_message_title);
    final boolean messageTitleCaps = mThemeManager
        .getBoolean("login_deletionConfirmed_titleCaps");
    mTitle.setText(messageTitleCaps ? messageTitle.toUpperCase() : messageTitle);
    mThemeManager
        .applyTheme(mTitle, "login_deletionConfirmed_titleFont",
            "login_deletionConfirmed_titleColor",
            "login_deletionConfirmed_titleSize");

    final String messageSubtitle = getString(R.string.deletion_confirmed_message_subtitle);
    final boolean messageSubtitleCaps = mThemeManager
        .getBoolean("login_deletionConfirmed_subtitleCaps");
    mSubtitle.setText(messageSubtitleCaps ? messageSubtitle.toUpperCase() : messageSubtitle);
    mThemeManager
        .applyTheme(mSubtitle, "login_deletionConfirmed_subtitleFont",
            "login_deletionConfirmed_subtitleColor",
            "login_deletionConfirmed_subtitleSize");
  }

  /**
   * Looks up the presenter registered under UserPresenter.TAG. It assumes the host activity is a
   * MainActivity, and the cast throws otherwise.
   */
  private UserPresenter getPresenter() {
    return (UserPresenter) ((MainActivity) getActivity()).getPresenter(UserPresenter.TAG);
  }
}
