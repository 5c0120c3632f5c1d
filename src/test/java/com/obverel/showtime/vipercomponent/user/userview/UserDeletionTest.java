/*
 * Runs the account deletion screens inside MainActivity against a local JuiceWebServiceServer. It
 * covers opening and closing the confirmation view, deleting through it, the confirmed view, the
 * logout that follows, and the errors shown when deletion fails. The helpers find fragments by
 * tag, read and click their views and idle the main looper, while start and alert wait for
 * background work to finish. Each test starts its own server on a free port and stops it
 * afterwards.
 */
package com.obverel.showtime.vipercomponent.user.userview;

import static android.content.Context.MODE_PRIVATE;
import static com.obverel.test.TestSupport.await;
import static com.obverel.test.TestSupport.useWebService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obverel.juice.model.Customer;
import com.obverel.juice.model.Item;
import com.obverel.juice.store.descriptor.LoadItemDescriptor;
import com.obverel.showtime.R;
import com.obverel.showtime.app.Application;
import com.obverel.showtime.app.MainActivity;
import com.obverel.showtime.vipercomponent.user.UserPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stub.juice.JuiceWebServiceServer;

@RunWith(RobolectricTestRunner.class)
public class UserDeletionTest {

    /**
     * AsyncTask's shared executor, cast so start can read its completed-task count.
     */
    private static final ThreadPoolExecutor POOL = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

    private final Application app = (Application) RuntimeEnvironment.getApplication();
    private final Customer customer = new Customer();
    private JuiceWebServiceServer server;
    private MainActivity activity;
    private UserPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = new JuiceWebServiceServer(0);
        useWebService(server.getPort());
        customer.setEmail("ann@example.org");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Starts MainActivity and waits for its fetch of the user model.
    private void start() {
        // Taking the count before building the activity means only tasks finishing after that
        // point satisfy the wait.
        long done = POOL.getCompletedTaskCount();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        presenter = (UserPresenter) activity.getPresenter(UserPresenter.TAG);
        await(() -> POOL.getCompletedTaskCount() > done);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment find(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String text(String tag, int id) {
        return ((TextView) find(tag).getView().findViewById(id)).getText().toString();
    }

    private void click(String tag, int id) {
        find(tag).getView().findViewById(id).performClick();
        // Idling after the click lets its effects reach the fragments before the next check.
        idle();
    }

    private String alert() {
        // A ProgressDialog is itself an AlertDialog, so the wait moves past the progress dialog
        // shown while a request runs and reads the message of the one after it.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, MODE_PRIVATE);
    }

    @Test
    public void confirmationIsThemedAndBackOrCancelCloseIt() {
        start();
        String tag = DeletionConfirmationView.TAG;
        // Opens the confirmation twice, closing it once by the toolbar back arrow and once by
        // cancel; each must remove the fragment.
        for (int close : new int[] {R.id.toolbar_back_arrow, R.id.cancel}) {
            presenter.showDeleteProfile();
            idle();
            assertEquals("DELETE ACCOUNT", text(tag, R.id.toolbar_title));
            assertEquals(app.getString(R.string.deletion_confirmation_message_title), text(tag, R.id.title));
            // The title's text colour is checked as a fixed ARGB value.
            assertEquals(0xFF212121, ((TextView) find(tag).getView().findViewById(R.id.title)).getCurrentTextColor());
            click(tag, close);
            assertNull(find(tag));
        }
    }

    @Test
    public void deleteTappedTwiceDeletesOnceThenCloseLogsOut() throws Exception {
        app.getCustomerStore().save(customer);
        start();
        boolean[] kept = {false};
        // This updateCustomer call is the first request the server records, before the deletion.
        app.getCustomerManager().updateCustomer(customer, (c, code, message) -> kept[0] = true);
        await(() -> kept[0]);
        // Sets up state that logout must clear: a wish list entry, a cached season item and survey
        // prefs set away from their reset values.
        Item item = app.getContentStore().loadItem("101", LoadItemDescriptor.ALL_FIELDS);
        assertTrue(app.getWishListManager().toggle(item));
        prefs("com.obverel.juice.seasonPrefs").edit().putString("seasonItem", "{}").commit();
        prefs("com.obverel.showtime.timedSurveyPrefs").edit()
                .putInt("openingCounter", 7).putBoolean("showTimedSurvey", false).commit();

        presenter.showDeleteProfile();
        idle();
        View delete = find(DeletionConfirmationView.TAG).getView().findViewById(R.id.delete);
        delete.performClick();
        // Two quick taps must still send a single deleteCustomer request, checked at the end as
        // two requests in all.
        delete.performClick();
        String confirmed = DeletionConfirmedView.TAG;
        await(() -> find(confirmed) != null);
        assertNull(find(DeletionConfirmationView.TAG));
        // Deletion has emptied the customer store by the time the confirmed view shows.
        assertNull(app.getCustomerStore().load());
        assertEquals("DELETE ACCOUNT", text(confirmed, R.id.toolbar_title));
        assertEquals(app.getString(R.string.deletion_confirmed_message_title), text(confirmed, R.id.title));

        // The customer is saved again so the logout from the confirmed view has one to remove.
        app.getCustomerStore().save(customer);
        click(confirmed, R.id.close_button);
        assertEquals(app.getString(R.string.logout_confirmation), alert());
        // Confirming logout clears the customer, wish list and season prefs, resets the survey
        // prefs and leaves no fragment in the content area.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(app.getCustomerStore().load());
        assertTrue(app.getWishListManager().getWishListItems().isEmpty());
        assertTrue(prefs("com.obverel.juice.seasonPrefs").getAll().isEmpty());
        SharedPreferences survey = prefs("com.obverel.showtime.timedSurveyPrefs");
        assertEquals(0, survey.getInt("openingCounter", -1));
        assertTrue(survey.getBoolean("showTimedSurvey", false));
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));

        List<String> requests = server.getRequests();
        assertEquals(2, requests.size());
        // The request name comes first; the body must contain the customer's email.
        assertTrue(requests.get(1), requests.get(1).matches("deleteCustomer .*\"ann@example.org\".*"));
    }

    @Test
    public void failingDeleteShowsTheReason() {
        app.getCustomerStore().save(customer);
        start();
        presenter.showDeleteProfile();
        idle();
        click(DeletionConfirmationView.TAG, R.id.delete);
        // The server's refusal text is shown as the alert message.
        assertEquals("The web service refused deleteCustomer", alert());

        // With the server stopped, the connection error's message is shown, no confirmed view
        // appears and the customer stays stored.
        server.stop();
        presenter.deleteAccount();
        assertEquals("Connection refused", alert());
        assertNull(find(DeletionConfirmedView.TAG));
        assertNotNull(app.getCustomerStore().load());
    }
}
