package com.obverel.juice.service.ticket;

/**
 * An order within a ticketing transaction.
 */
public class TransactionOrder {
}
