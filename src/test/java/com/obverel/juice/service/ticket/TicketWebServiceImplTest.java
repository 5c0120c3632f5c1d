/*
 * Tests TicketWebServiceImpl against a local JuiceWebServiceServer that TestSupport.useWebService
 * wires in before the service is built from ManagerFactory's content and customer stores. One test
 * calls all nine actions in order and compares each reply and the request the server recorded; the
 * other checks a refused call and a stopped server.
 */
package com.obverel.juice.service.ticket;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.obverel.juice.manager.ManagerFactory;
import com.obverel.test.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.juice.JuiceWebServiceServer;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TicketWebServiceImplTest {

    private JuiceWebServiceServer server;
    private TicketWebService service;

    @Before
    public void setUp() throws IOException {
        // Created with port 0; its actual port is read back through getPort for the web service
        // setup.
        server = new JuiceWebServiceServer(0);
        TestSupport.useWebService(server.getPort());
        ManagerFactory factory = ManagerFactory.getInstance();
        service = new TicketWebServiceImpl(factory.getContentStore(), factory.getCustomerStore());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsEachActionAndReturnsTheReply() throws Exception {
        // Each call passes its index as the argument, so the server records the action name, a
        // space and that index, for example "getSeatMap 1".
        List<Callable<String>> calls = asList(() -> service.getZones("0"), () -> service.getSeatMap("1"),
                () -> service.insertTransaction("2"), () -> service.deleteTransaction("3"),
                () -> service.insertOrder("4"), () -> service.getRerunAvailability("5"),
                () -> service.getTransactions("6"), () -> service.getTransactionOrders("7"),
                () -> service.getOrderTickets("8"));
        // insertOrder is expected under the v3 path, unlike the other actions.
        String[] actions = {"getZones", "getSeatMap", "insertTransaction", "deleteTransaction", "v3/insertOrder",
                "getRerunAvailability", "getTransactions", "getTransactionOrders", "getOrderTickets"};
        // The replies the server gives for each action, which the service returns as strings; for
        // example, insertTransaction("2") returns "2".
        String[] replies = {"{}", "{}", "2", "{}", "4", "{}", "{}", "4", "4"};
        for (int i = 0; i < 9; i++) {
            assertEquals(replies[i], calls.get(i).call());
            // getRequests lists requests in arrival order, so entry i belongs to the i-th call.
            assertEquals(actions[i] + " " + i, server.getRequests().get(i));
        }
    }

    @Test
    public void refusalGivesNullAndNoServerThrows() throws Exception {
        // A refused call returns null rather than throwing.
        assertNull(service.deleteTransaction("{}"));

        server.stop();
        // Once the server is stopped, the connection failure surfaces as an IOException.
        assertThrows(IOException.class, () -> service.getZones("{}"));
    }
}
