/*
 * Sends each ticket operation to the web service by pairing it with a fixed action name and
 * handing the caller's already-built parameter string to the inherited post method. Whatever
 * string post returns goes back unchanged, with no parsing here. Network and security failures
 * from post reach the caller as IOException or GeneralSecurityException. The content and customer
 * stores go only to AbstractWebService, which uses them as needed.
 */
package com.obverel.juice.service.ticket;

import com.obverel.juice.service.ws.AbstractWebService;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.CustomerStore;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The TicketWebServiceImpl is an implementation of the {@link TicketWebService} that makes HTTP
 * requests to Juice web services.
 */
public class TicketWebServiceImpl extends AbstractWebService implements TicketWebService {
    private static final String TAG = TicketWebServiceImpl.class.getSimpleName();

    /**
     * Action names passed to post, one per operation; post picks the remote operation from this
     * value, so renaming one changes which endpoint the matching method reaches.
     */
    private static final String GET_ZONES_ACTION = "getZones";
    private static final String GET_SEAT_MAP_ACTION = "getSeatMap";
    private static final String INSERT_TRANSACTION_ACTION = "insertTransaction";
    private static final String DELETE_TRANSACTION_ACTION = "deleteTransaction";
    /**
     * The only action that carries a path prefix, so it resolves to a different path from the flat
     * names around it.
     */
    private static final String INSERT_ORDER_ACTION = "v3/insertOrder";
    private static final String GET_RERUN_AVAILABILITY_ACTION = "getRerunAvailability";
    private static final String GET_TRANSACTIONS_ACTION = "getTransactions";
    private static final String GET_TRANSACTION_ORDERS_ACTION = "getTransactionOrders";
    private static final String GET_ORDER_TICKETS_ACTION = "getOrderTickets";

    /**
     * Stores are handed straight to the superclass; this class keeps no state of its own beyond
     * the constant action names.
     */
    public TicketWebServiceImpl(ContentStore contentStore, CustomerStore customerStore) {
        super(contentStore, customerStore);
    }

    @Override
    public String getZones(String parameters) throws IOException, GeneralSecurityException {
        // Each method has the same shape: one post with its own action and the unmodified
        // parameters, and no retry or caching in between.
        return post(GET_ZONES_ACTION, parameters);
    }

    @Override
    public String getSeatMap(String parameters) throws IOException, GeneralSecurityException {
        return post(GET_SEAT_MAP_ACTION, parameters);
    }

    @Override
    public String insertTransaction(String parameters) throws IOException, GeneralSecurityException {
        return post(INSERT_TRANSACTION_ACTION, parameters);
    }

    @Override
    public String deleteTransaction(String parameters) throws IOException, GeneralSecurityException {
        return post(DELETE_TRANSACTION_ACTION, parameters);
    }

    @Override
    public String insertOrder(String parameters) throws IOException, GeneralSecurityException {
        // Goes through the prefixed order action rather than a flat name.
        return post(INSERT_ORDER_ACTION, parameters);
    }

    @Override
    public String getRerunAvailability(String parameters) throws IOException, GeneralSecurityException {
        return post(GET_RERUN_AVAILABILITY_ACTION, parameters);
    }

    @Override
    public String getTransactions(String parameters) throws IOException, GeneralSecurityException {
        return post(GET_TRANSACTIONS_ACTION, parameters);
    }

    @Override
    public String getTransactionOrders(String parameters) throws IOException, GeneralSecurityException {
        return post(GET_TRANSACTION_ORDERS_ACTION, parameters);
    }

    @Override
    public String getOrderTickets(String parameters) throws IOException, GeneralSecurityException {
        return post(GET_ORDER_TICKETS_ACTION, parameters);
    }
}
