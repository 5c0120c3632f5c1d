package com.obverel.juice.service.ticket;

import com.obverel.juice.service.ws.AbstractWebService;
import com.obverel.juice.store.ContentStore;
import com.obverel.juice.store.CustomerStore;
import com.obverel.juice.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;

/**
 * The TicketWebServiceImpl is an implementation of the {@link TicketWebService} that makes HTTP
 * requests to Juice web services.
 */
public class TicketWebServiceImpl extends AbstractWebService implements TicketWebService {
    /**
     * Each action below is a relative path resolved against the web service endpoint.
     */
    private static final String TAG = TicketWebServiceImpl.class.getSimpleName();

    private static final String GET_ZONES_ACTION = "getZones";
    private static final String GET_SEAT_MAP_ACTION = "getSeatMap";
    private static final String INSERT_TRANSACTION_ACTION = "insertTransaction";
    private static final String DELETE_TRANSACTION_ACTION = "deleteTransaction";
    /**
     * This action includes a path segment, so it resolves one level below the other actions.
     */
    private static final String INSERT_ORDER_ACTION = "v3/insertOrder";
    private static final String GET_RERUN_AVAILABILITY_ACTION = "getRerunAvailability";
    private static final String GET_TRANSACTIONS_ACTION = "getTransactions";
    private static final String GET_TRANSACTION_ORDERS_ACTION = "getTransactionOrders";
    private static final String GET_ORDER_TICKETS_ACTION = "getOrderTickets";

    public TicketWebServiceImpl(ContentStore contentStore, CustomerStore customerStore) {
        super(contentStore, customerStore);
    }

    @Override
    public String getZones(String parameters) throws IOException, GeneralSecurityException {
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

    /**
     * Sends parameters as the request body to the given action. Any non-200 status returns null
     * rather than throwing, so callers must handle null. IO and security exceptions still
     * propagate to the caller.
     */
    private String post(String action, String parameters) throws IOException, GeneralSecurityException {
        HttpURLConnection urlConnection = null;
        // This is relative URL resolution. If the endpoint path does not end with a slash, its
        // last segment is replaced by the action. A malformed URL fails here, before any
        // connection exists.
        URL url = new URL(getWebServiceEndpoint(), action);
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            configure(urlConnection);

            // The body must be written before getResponseCode, because that call sends the request
            // and reads the reply.
            OutputStream outputStream = urlConnection.getOutputStream();
            writeStream(outputStream, parameters);

            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "HTTP error %d occurred while performing %s: %s", responseCode, action, parameters);
                return null;
            }

            return readStream(urlConnection.getInputStream());
        } finally {
            // The connection is null if openConnection threw. It is disconnected on every path,
            // including the early null return.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
