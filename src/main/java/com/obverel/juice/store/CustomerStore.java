package com.obverel.juice.store;

import com.obverel.juice.model.Customer;

/**
 * Keeps the signed-in customer.
 */
public interface CustomerStore {

    /**
     * @return the stored customer, or null when none is signed in.
     */
    Customer load();

    void save(Customer customer);

    void clear();
}
