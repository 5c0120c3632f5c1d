package com.obverel.juice.service.customer;

import android.os.Bundle;

import com.obverel.juice.model.Customer;

/**
 * The signed-in customer: its account on the Juice web service and its copy on the device.
 */
public interface CustomerManager {

    enum ResultCode {
        OK,
        ERROR
    }

    void updateCustomer(Customer customer, CustomerManagerCallback callback);

    void deleteCustomer(Customer customer, CustomerManagerCallback callback);

    /**
     * @return the stored customer, or null when none is signed in.
     */
    Customer loadCustomer();

    /**
     * Uploads the bundle's "imageData" as the picture of the customer "customerEmail" of the
     * application "applicationPk".
     */
    void uploadCustomerPicture(Bundle bundle, CustomerManagerCallback callback);

    void logout();
}
