/*
 * Gives each ticket result callback a default body that only writes a verbose log line naming the
 * callback, so a subclass can override just the results it cares about. The defaults ignore the
 * result objects, the result code and the message. The class is abstract, so callers must supply a
 * subclass, named or anonymous, to receive ticket results.
 */
package com.obverel.juice.service.ticket;

import com.obverel.juice.model.Order;
import com.obverel.juice.model.RerunAvailability;
import com.obverel.juice.model.SeatMap;
import com.obverel.juice.model.Transaction;
import com.obverel.juice.model.Zone;
import com.obverel.juice.util.Log;

/**
 * The SimpleTicketManagerCallback provides simple, logging-only implementations of the {@link TicketManagerCallback}
 * methods.
 * <p/>
 * Implementations are free to override callback methods that are interested in.
 */
public abstract class SimpleTicketManagerCallback implements TicketManagerCallback {
    /**
     * Built from this class rather than getClass(), so subclasses that keep these defaults still
     * log under this name; it serves as both the log tag and the prefix of each message, giving
     * text such as "SimpleTicketManagerCallback.onGetZonesFinished called".
     */
    private static final String TAG = SimpleTicketManagerCallback.class.getSimpleName();

    @Override
    public void onGetZonesFinished(Zone[] zones, TicketManager.ResultCode resultCode, String resultMessage) {
        // Only logs; the zones array and result code are dropped, so a subclass that needs the
        // zones or the failure details must override this method.
        Log.v(TAG, TAG + ".onGetZonesFinished called");
    }

    @Override
    public void onGetSeatMapFinished(SeatMap seatMap, TicketManager.ResultCode resultCode, String resultMessage) {
        Log.v(TAG, TAG + ".onGetSeatMapFinished called");
    }

    @Override
    public void onInsertTransactionFinished(Transaction transaction, TicketManager.ResultCode resultCode, String resultMessage) {
        Log.v(TAG, TAG + ".onInsertTransactionFinished called");
    }

    @Override
    public void onDeleteTransactionFinished(Transaction result, TicketManager.ResultCode resultCode, String resultMessage) {
        Log.v(TAG, TAG + ".onDeleteTransactionFinished called");
    }

    @Override
    public void onInsertOrderFinished(Order order, TicketManager.ResultCode resultCode, String resultMessage) {
        Log.v(TAG, TAG + ".onInsertOrderFinished called");
    }

    @Override
    public void onGetRerunAvailabilityFinished(RerunAvailability[] rerunAvailability,
            TicketManager.ResultCode resultCode, String resultMessage) {
        Log.v(TAG, TAG + ".onGetRerunAvailabilityFinished called");
    }

    @Override
    public void onGetTransactionsFinished(Transaction[] transactions, TicketManager.ResultCode resultCode,
                                          String resultMessage) {
        Log.v(TAG, TAG + ".onGetTransactionsFinished called");
    }

    @Override
    public void onGetTransactionOrdersFinished(TransactionOrder[] transactionOrders, TicketManager.ResultCode resultCode,
                                               String resultMessage) {
        Log.v(TAG, TAG + ".onGetTransactionOrdersFinished called");
    }

    @Override
    public void onGetOrderTicketsFinished(TransactionOrder order, TicketManager.ResultCode resultCode,
                                          String resultMessage) {
        Log.v(TAG, TAG + ".onGetOrderTicketsFinished called");
    }
}
