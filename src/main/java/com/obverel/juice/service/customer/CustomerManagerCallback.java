package com.obverel.juice.service.customer;

import com.obverel.juice.model.Customer;

/**
 * Receives the outcome of each customer call, on the main thread.
 */
public interface CustomerManagerCallback {

    void onCustomerManagerFinished(Customer customer, CustomerManager.ResultCode resultCode, String resultMessage);
}
