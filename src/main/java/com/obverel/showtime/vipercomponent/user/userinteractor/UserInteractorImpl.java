/*
 * Gathers the user screen's data and account operations behind UserInteractor. It delegates to the
 * customer, chat, season, wish list, setting and survey stores passed into the constructor.
 * fetchContent reads feature flags, the customer, the metadata mappings and one stored item on a
 * background thread. It packs them into a UserPresenterModel and hands the result back on the main
 * thread through onPostExecute. The other methods forward directly to a manager or store, or do a
 * small amount of null-safe flag reading.
 */
package com.obverel.showtime.vipercomponent.user.userinteractor;

import android.os.AsyncTask;
import android.os.Bundle;

import com.obverel.juice.model.Application;
import com.obverel.juice.model.Customer;
import com.obverel.juice.model.Item;
import com.obverel.juice.service.customer.CustomerManager;
import com.obverel.juice.service.customer.CustomerManagerCallback;
import com.obverel.juice.service.season.SeasonManager;
import com.obverel.juice.service.season.SimpleSeasonManagerCallback;
import com.obverel.juice.service.wishlist.WishListManager;
import com.obverel.juice.util.Log;
import com.obverel.showtime.common.interactor.FetchContentResult;
import com.obverel.showtime.service.chat.ChatManager;
import com.obverel.showtime.store.SettingStore;
import com.obverel.showtime.store.TimedSurveyStore;
import com.obverel.showtime.store.model.CustomerMetadataMapping;
import com.obverel.showtime.store.model.CustomerSignUpFields;
import com.obverel.showtime.vipercomponent.user.UserInteractor;
import com.obverel.showtime.vipercomponent.user.UserInteractorCallback;
import com.obverel.showtime.vipercomponent.user.userpresenter.model.UserPresenterModel;

public class UserInteractorImpl implements UserInteractor {

  /**
   * Used only for its pk, which goes into the picture upload bundle.
   */
  private final Application mApplication;
  private final SettingStore mSettingStore;
  private final CustomerManager mCustomerManager;
  private final ChatManager mChatManager;
  private final SeasonManager mSeasonManager;
  private final WishListManager mWishListManager;
  private final TimedSurveyStore mTimedSurveyStore;

  public UserInteractorImpl(final Application application, final SettingStore settingStore,
      final CustomerManager customerManager, final ChatManager chatManager,
      final SeasonManager seasonManager, final WishListManager wishListManager,
      final TimedSurveyStore timedSurveyStore) {
    mApplication = application;
    mSettingStore = settingStore;
    mCustomerManager = customerManager;
    mChatManager = chatManager;
    mSeasonManager = seasonManager;
    mWishListManager = wishListManager;
    mTimedSurveyStore = timedSurveyStore;
  }

  @Override
  public void fetchContent(final UserInteractorCallback callback) {
    // A new task is created per call because an AsyncTask instance can run only once. The thread
    // pool executor lets it run alongside other tasks instead of queuing behind them on the serial
    // default.
    new FetchContentTask(mSettingStore, mCustomerManager, callback)
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  public void fetchChatContent(final ChatManager.Callback callback) {
    mChatManager.fetchAndStoreChatRooms(callback);
  }

  @Override
  public void fetchAndCacheSeasonContent() {
    // Fire-and-forget: the caller gets no result, and any non-OK result code is only logged at
    // verbose level.
    mSeasonManager.fetchAndCacheSeasonItem(new SimpleSeasonManagerCallback() {
      @Override
      public void onFetchAndCacheSeasonItemFinished(
          final SeasonManager.ResultCode resultCode,
          final String message) {
        if (resultCode != SeasonManager.ResultCode.OK) {
          Log.v(UserInteractorImpl.class.getSimpleName(), "Error on fetchAndCacheSeasonItem: " +
              message);
        }
      }
    });
  }

  @Override
  public void updateCustomer(final Customer customer,
      final CustomerManagerCallback customerManagerCallback) {
    mCustomerManager.updateCustomer(customer, customerManagerCallback);
  }

  @Override
  public void deleteCustomer(final Customer customer,
      final CustomerManagerCallback customerManagerCallback) {
    mCustomerManager.deleteCustomer(customer, customerManagerCallback);
  }

  @Override
  public void updatePicture(final byte[] image,
      final CustomerManagerCallback customerManagerCallback) {
    // The upload takes its arguments as a Bundle. The current customer's email, the application pk
    // and the raw image bytes go under the keys "customerEmail", "applicationPk" and "imageData".
    final Customer customer = mCustomerManager.loadCustomer();
    final Bundle bundle = new Bundle();
    bundle.putString("customerEmail", customer.getEmail());
    bundle.putInt("applicationPk", mApplication.getPk());
    bundle.putByteArray("imageData", image);
    mCustomerManager.uploadCustomerPicture(bundle, customerManagerCallback);
  }

  @Override
  public void logout() {
    mCustomerManager.logout();
  }

  @Override
  public boolean isWishListEmpty() {
    // A null item list counts as empty, the same as a list with no elements.
    return mWishListManager.getWishListItems() == null || mWishListManager.getWishListItems()
        .isEmpty();
  }

  @Override
  public void clearWishList() {
    mWishListManager.clear();
  }

  @Override
  public boolean isAddOnSeasonEnabled() {
    final Boolean addOnSeasonEnabled =
        mSettingStore.getValue(SettingStore.Key.ADD_ON_SEASON_ENABLED, Boolean.class);
    // An unset setting comes back null and is treated as disabled.
    return addOnSeasonEnabled != null && addOnSeasonEnabled;
  }

  @Override
  public void clearSeason() {
    mSeasonManager.clear();
  }

  @Override
  public void resetSurveySettings() {
    // Sets the opening counter back to its start and switches the timed survey on again.
    mTimedSurveyStore.resetSurveyOpeningCounter();
    mTimedSurveyStore.setShowTimedSurvey(true);
  }

  /**
   * Static, so the task holds no reference to the interactor. It keeps only the store, the manager
   * and the callback it needs.
   */
  private static class FetchContentTask
      extends AsyncTask<Void, Void, FetchContentResult<UserPresenterModel>> {

    private final SettingStore settingStore;
    private final CustomerManager customerManager;
    private final UserInteractorCallback callback;

    private FetchContentTask(final SettingStore settingStore,
        final CustomerManager customerManager, final UserInteractorCallback callback) {
      this.settingStore = settingStore;
      this.customerManager = customerManager;
      this.callback = callback;
    }

    @Override
    protected FetchContentResult<UserPresenterModel> doInBackground(final Void... voids) {
      final Boolean addOnCampaignEnabled =
          settingStore.getValue(SettingStore.Key.ADD_ON_CAMPAIGN_ENABLED, Boolean.class);
      final Boolean addOnChatEnabled =
          settingStore.getValue(SettingStore.Key.ADD_ON_CHAT_ENABLED, Boolean.class);

      final Boolean addOnBeaconEnabled =
          settingStore.getValue(SettingStore.Key.ADD_ON_BEACON_ENABLED, Boolean.class);
      final Boolean addOnBeaconEventEnabled =
          settingStore.getValue(SettingStore.Key.ADD_ON_BEACON_EVENTS_ENABLED, Boolean.class);

      // True only when beacons are on and beacon events are not. For example, beacon=true with
      // events=null or false gives true; beacon=true with events=true gives false; beacon=null
      // gives false whatever events is.
      final Boolean beaconWithoutEvents = addOnBeaconEnabled != null && addOnBeaconEnabled &&
          (addOnBeaconEventEnabled == null || !addOnBeaconEventEnabled);

      final Boolean addOnSeasonEnabled =
          settingStore.getValue(SettingStore.Key.ADD_ON_SEASON_ENABLED, Boolean.class);

      final String providerClientId =
          settingStore.getValue(SettingStore.Key.PROVIDER_CLIENT_ID, String.class);

      final Boolean addOnTicketInApp =
          settingStore.getValue(SettingStore.Key.TICKET_IN_APP_ENABLED, Boolean.class);

      final CustomerMetadataMapping customerMetadataMapping =
          settingStore.getCustomerMetadataMapping();
      final CustomerSignUpFields customerSignUpFields = settingStore.getCustomerSignUpFields();

      // Example item used to look up the first stored item of type 1101
      final Item item = new Item();
      item.setType(1101);

      // Each nullable Boolean flag is collapsed so that null means false. The provider client id
      // counts only if it is non-null and non-empty, so "" gives false. The arguments are
      // positional, so their order must match the UserPresenterModel constructor.
      final UserPresenterModel viewModel =
          new UserPresenterModel(beaconWithoutEvents, addOnCampaignEnabled != null
              && addOnCampaignEnabled, addOnChatEnabled != null && addOnChatEnabled,
              addOnSeasonEnabled != null && addOnSeasonEnabled,
              providerClientId != null && !providerClientId.isEmpty(),
              addOnTicketInApp != null && addOnTicketInApp, customerManager.loadCustomer(),
              customerMetadataMapping, customerSignUpFields, item.queryFirstByExample());
      // The second argument is always null here, because nothing in doInBackground produces an
      // error value.
      return new FetchContentResult<>(viewModel, null);
    }

    @Override
    protected void onPostExecute(final FetchContentResult<UserPresenterModel> result) {
      // Runs on the main thread, so the callback can touch UI state directly.
      callback.onFetchContent(result);
    }
  }
}
