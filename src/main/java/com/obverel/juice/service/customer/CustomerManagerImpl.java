package com.obverel.juice.service.customer;

import android.os.Bundle;
import android.util.Base64;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obverel.juice.model.Customer;
import com.obverel.juice.service.ws.AbstractWebService;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.CustomerStore;

/**
 * Sends the customer's changes to the Juice web service and keeps the customer in the store: saved
 * when updated, cleared when deleted or logged out.
 */
public class CustomerManagerImpl extends AbstractWebService implements CustomerManager {

    private static final String UPDATE_CUSTOMER_ACTION = "updateCustomer";
    private static final String DELETE_CUSTOMER_ACTION = "deleteCustomer";
    private static final String UPLOAD_CUSTOMER_PICTURE_ACTION = "uploadCustomerPicture";

    private final ObjectMapper mObjectMapper = new ObjectMapper();

    public CustomerManagerImpl(ContentStore contentStore, CustomerStore customerStore) {
        super(contentStore, customerStore);
    }

    @Override
    public void updateCustomer(final Customer customer, final CustomerManagerCallback callback) {
        send(UPDATE_CUSTOMER_ACTION, customer, customer, () -> mCustomerStore.save(customer), callback);
    }

    @Override
    public void deleteCustomer(final Customer customer, final CustomerManagerCallback callback) {
        send(DELETE_CUSTOMER_ACTION, customer, customer, mCustomerStore::clear, callback);
    }

    @Override
    public Customer loadCustomer() {
        return mCustomerStore.load();
    }

    @Override
    public void uploadCustomerPicture(final Bundle bundle, final CustomerManagerCallback callback) {
        final ObjectNode parameters = mObjectMapper.createObjectNode()
                .put("customerEmail", bundle.getString("customerEmail"))
                .put("applicationPk", bundle.getInt("applicationPk"))
                .put("imageData", Base64.encodeToString(bundle.getByteArray("imageData"), Base64.NO_WRAP));
        send(UPLOAD_CUSTOMER_PICTURE_ACTION, parameters, loadCustomer(), () -> { }, callback);
    }

    @Override
    public void logout() {
        mCustomerStore.clear();
    }

    /**
     * Posts the action off the main thread; on success the store is brought in step, then the
     * callback is told on the main thread.
     */
    private void send(final String action, final Object parameters, final Customer customer,
                      final Runnable onSuccess, final CustomerManagerCallback callback) {
        final String body;
        try {
            body = mObjectMapper.writeValueAsString(parameters);
        } catch (JsonProcessingException e) {
            callback.onCustomerManagerFinished(customer, ResultCode.ERROR, e.getMessage());
            return;
        }
        postInBackground(action, body, (reply, failure) -> {
            if (reply == null) {
                callback.onCustomerManagerFinished(customer, ResultCode.ERROR, failure);
                return;
            }
            onSuccess.run();
            callback.onCustomerManagerFinished(customer, ResultCode.OK, null);
        });
    }
}
