package com.obverel.juice.service.ticket;

import com.obverel.juice.model.Order;
import com.obverel.juice.model.RerunAvailability;
import com.obverel.juice.model.SeatMap;
import com.obverel.juice.model.Transaction;
import com.obverel.juice.model.Zone;

/**
 * Receives the outcome of each ticketing call.
 */
public interface TicketManagerCallback {

    void onGetZonesFinished(Zone[] zones, TicketManager.ResultCode resultCode, String resultMessage);

    void onGetSeatMapFinished(SeatMap seatMap, TicketManager.ResultCode resultCode, String resultMessage);

    void onInsertTransactionFinished(Transaction transaction, TicketManager.ResultCode resultCode, String resultMessage);

    void onDeleteTransactionFinished(Transaction result, TicketManager.ResultCode resultCode, String resultMessage);

    void onInsertOrderFinished(Order order, TicketManager.ResultCode resultCode, String resultMessage);

    void onGetRerunAvailabilityFinished(RerunAvailability[] rerunAvailability, TicketManager.ResultCode resultCode,
                                        String resultMessage);

    void onGetTransactionsFinished(Transaction[] transactions, TicketManager.ResultCode resultCode, String resultMessage);

    void onGetTransactionOrdersFinished(TransactionOrder[] transactionOrders, TicketManager.ResultCode resultCode,
                                        String resultMessage);

    void onGetOrderTicketsFinished(TransactionOrder order, TicketManager.ResultCode resultCode, String resultMessage);
}
