package com.obverel.juice.service.ticket;

/**
 * Ticketing: its calls report through a {@link TicketManagerCallback} with a result code.
 */
public interface TicketManager {

    enum ResultCode {
        OK,
        ERROR
    }
}
