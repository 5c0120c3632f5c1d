/*
 * Drives UserInteractorImpl, and the UserPresenter that MainActivity creates, against a local
 * JuiceWebServiceServer that records each request as its name plus JSON body. Before each test a
 * customer is stored and the endpoint is pointed at the server's port; after it the server stops.
 * The first test follows a profile edit, picture upload, fetch and deletion to the exact request
 * list, then the survey reset done on logout. The second checks the season flag, the wish list
 * check, and the chat and season fetches that store their results in SharedPreferences.
 */
package com.obverel.showtime.vipercomponent.user.userinteractor;

import static com.obverel.test.TestSupport.await;
import static com.obverel.test.TestSupport.useWebService;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obverel.juice.manager.ManagerFactory;
import com.obverel.juice.model.Customer;
import com.obverel.juice.model.Item;
import com.obverel.juice.store.CustomerStore;
import com.obverel.showtime.app.MainActivity;
import com.obverel.showtime.service.chat.ChatManagerImpl;
import com.obverel.showtime.store.SettingStoreImpl;
import com.obverel.showtime.store.TimedSurveyStoreImpl;
import com.obverel.showtime.vipercomponent.user.UserInteractor;
import com.obverel.showtime.vipercomponent.user.UserPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stub.juice.JuiceWebServiceServer;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UserInteractorImplTest {

    /**
     * Both the source parsed into the stored customer in setUp and the exact body expected in the
     * chat and season requests.
     */
    private static final String CUSTOMER = "{\"email\":\"a@b.it\",\"firstName\":\"Ada\",\"lastName\":\"Lo\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ManagerFactory factory = ManagerFactory.getInstance();
    private final CustomerStore customers = factory.getCustomerStore();
    private JuiceWebServiceServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which useWebService then writes into the
        // manifest meta-data.
        server = new JuiceWebServiceServer(0);
        useWebService(server.getPort());
        customers.save(new ObjectMapper().readValue(CUSTOMER, Customer.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changesTheCustomerThroughThePresenter() {
        UserPresenter presenter = (UserPresenter) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getPresenter(UserPresenter.TAG);
        UserInteractor interactor = interactor();
        Bundle bundle = new Bundle();
        bundle.putString("email", "c@d.it");
        bundle.putString("firstName", "Bo");
        bundle.putString("lastName", "Ra");
        presenter.updateProfile(bundle);
        // Each presenter call shows a dialog while its request runs; waiting until it closes keeps
        // the requests in the order asserted below.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The same bundle is reused with imageData added; the three bytes arrive Base64-encoded in
        // the upload request.
        bundle.putByteArray("imageData", new byte[] {1, 2, 3});
        presenter.updatePicture(bundle);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        AtomicReference<Customer> customer = new AtomicReference<>();
        // The fetch reflects the earlier update, so the changed first name comes back.
        interactor.fetchContent(result -> customer.set(result.getResult().getCustomer()));
        await(() -> customer.get() != null);
        assertEquals("Bo", customer.get().getFirstName());
        interactor.deleteCustomer(customer.get(), (c, resultCode, message) -> { });
        // Deletion is done once the customer store is empty; the third request carries the updated
        // customer.
        await(() -> customers.load() == null);
        String updated = "{\"email\":\"c@d.it\",\"firstName\":\"Bo\",\"lastName\":\"Ra\"}";
        assertEquals(asList("updateCustomer " + updated,
                "uploadCustomerPicture {\"customerEmail\":\"c@d.it\",\"applicationPk\":1,\"imageData\":\"AQID\"}",
                "deleteCustomer " + updated), server.getRequests());

        // Logging out resets the timed survey: the opening counter to 0 and the show flag to true.
        presenter.showLogout(true);
        SharedPreferences survey = prefs("com.obverel.showtime.timedSurveyPrefs");
        assertEquals(0, survey.getInt("openingCounter", -1));
        assertTrue(survey.getBoolean("showTimedSurvey", false));
    }

    @Test
    public void answersAndFetchesChatAndSeason() {
        UserInteractor interactor = interactor();
        assertTrue(interactor.isAddOnSeasonEnabled());
        assertTrue(interactor.isWishListEmpty());
        Item item = new Item();
        item.setFavouriteId("102");
        // A bare Item with only an id is enough, since the interactor uses this same factory
        // manager.
        factory.getWishListManager().toggle(item);
        assertFalse(interactor.isWishListEmpty());

        AtomicReference<Boolean> chatStored = new AtomicReference<>();
        interactor.fetchChatContent((succeeded, message) -> chatStored.set(succeeded));
        // Both fetches run at once, so the wait covers the chat callback and the stored season
        // item, and the requests are compared as a set.
        interactor.fetchAndCacheSeasonContent();
        SharedPreferences season = prefs("com.obverel.juice.seasonPrefs");
        await(() -> chatStored.get() != null && season.contains("seasonItem"));
        assertTrue(chatStored.get());
        // The chat rooms reply is kept as "{}" in the chat prefs.
        assertEquals("{}", prefs("com.obverel.showtime.chatPrefs").getString("chatRooms", null));
        assertEquals(new HashSet<>(asList("getChatRooms " + CUSTOMER, "getSeasonItem " + CUSTOMER)),
                new HashSet<>(server.getRequests()));
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    // Built as MainActivity builds the one it keeps out of reach.
    private UserInteractor interactor() {
        // Each call makes a new interactor from fresh stores over the app context plus the
        // factory's managers.
        return new UserInteractorImpl(factory.getContentStore().loadApplication(), new SettingStoreImpl(app),
                factory.getCustomerManager(), new ChatManagerImpl(app, factory.getContentStore(), customers),
                factory.getSeasonManager(), factory.getWishListManager(), new TimedSurveyStoreImpl(app));
    }
}
