/*
 * Declares what the user component's presenter asks of its business layer: fetching content,
 * changing or deleting the customer, logging out and clearing cached lists, seasons and survey
 * settings; asynchronous outcomes come back through the callback each method takes.
 */
package com.obverel.showtime.vipercomponent.user;

import com.obverel.juice.model.Customer;
import com.obverel.juice.service.customer.CustomerManagerCallback;
import com.obverel.showtime.service.chat.ChatManager;

public interface UserInteractor {

  /**
   * The result is delivered through callback.onFetchContent instead of being returned.
   */
  void fetchContent(UserInteractorCallback callback);

  void fetchChatContent(ChatManager.Callback callback);

  void fetchAndCacheSeasonContent();

  void updateCustomer(Customer customer, CustomerManagerCallback customerManagerCallback);

  void deleteCustomer(Customer customer, CustomerManagerCallback customerManagerCallback);

  void updatePicture(byte[] image, CustomerManagerCallback customerManagerCallback);

  void logout();

  boolean isWishListEmpty();

  void clearWishList();

  boolean isAddOnSeasonEnabled();

  void clearSeason();

  void resetSurveySettings();
}
