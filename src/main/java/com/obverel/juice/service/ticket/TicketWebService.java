package com.obverel.juice.service.ticket;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The ticketing actions of the Juice web service. Each posts its JSON parameters and returns the
 * reply body, or null when the web service answers with an error status.
 */
public interface TicketWebService {

    String getZones(String parameters) throws IOException, GeneralSecurityException;

    String getSeatMap(String parameters) throws IOException, GeneralSecurityException;

    String insertTransaction(String parameters) throws IOException, GeneralSecurityException;

    String deleteTransaction(String parameters) throws IOException, GeneralSecurityException;

    String insertOrder(String parameters) throws IOException, GeneralSecurityException;

    String getRerunAvailability(String parameters) throws IOException, GeneralSecurityException;

    String getTransactions(String parameters) throws IOException, GeneralSecurityException;

    String getTransactionOrders(String parameters) throws IOException, GeneralSecurityException;

    String getOrderTickets(String parameters) throws IOException, GeneralSecurityException;
}
