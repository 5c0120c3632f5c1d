/*
 * Holds the feature flags, the customer, the two customer setting models and an item used to build
 * the user screen; every field is final and set once in the constructor. Only the customer has a
 * getter here, which UserPresenterImpl reads when deleting the account.
 */
package com.obverel.showtime.vipercomponent.user.userpresenter.model;

import com.obverel.juice.model.Customer;
import com.obverel.juice.model.Item;
import com.obverel.showtime.store.model.CustomerMetadataMapping;
import com.obverel.showtime.store.model.CustomerSignUpFields;

/**
 * The settings and the customer that the user screen is built from.
 */
public class UserPresenterModel {

  /**
   * Each flag is stored exactly as the caller computed it; nothing here derives or checks it.
   */
  private final boolean beaconWithoutEvents;
  private final boolean addOnCampaignEnabled;
  private final boolean addOnChatEnabled;
  private final boolean addOnSeasonEnabled;
  private final boolean providerClientIdSet;
  private final boolean ticketInAppEnabled;
  private final Customer customer;
  private final CustomerMetadataMapping customerMetadataMapping;
  private final CustomerSignUpFields customerSignUpFields;
  private final Item item;

  /**
   * Arguments are assigned as given, with no null checks, so a null customer or setting model is
   * kept as null.
   */
  public UserPresenterModel(final boolean beaconWithoutEvents, final boolean addOnCampaignEnabled,
      final boolean addOnChatEnabled, final boolean addOnSeasonEnabled,
      final boolean providerClientIdSet, final boolean ticketInAppEnabled, final Customer customer,
      final CustomerMetadataMapping customerMetadataMapping,
      final CustomerSignUpFields customerSignUpFields, final Item item) {
    this.beaconWithoutEvents = beaconWithoutEvents;
    this.addOnCampaignEnabled = addOnCampaignEnabled;
    this.addOnChatEnabled = addOnChatEnabled;
    this.addOnSeasonEnabled = addOnSeasonEnabled;
    this.providerClientIdSet = providerClientIdSet;
    this.ticketInAppEnabled = ticketInAppEnabled;
    this.customer = customer;
    this.customerMetadataMapping = customerMetadataMapping;
    this.customerSignUpFields = customerSignUpFields;
    this.item = item;
  }

  /**
   * Returns null when the model was built without a customer, and UserPresenterImpl.deleteAccount
   * passes this value straight to the interactor.
   */
  public Customer getCustomer() {
    return customer;
  }
}
