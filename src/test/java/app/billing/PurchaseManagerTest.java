/*
 * Checks PurchaseManager's unlock path. Each test scripts the next billing-flow answer on
 * BillingClient and runs purchaseInApp. It then reads two outputs: the flags the unlock callback
 * put into results, and any request sent to a local MockWebServer. A purchase of the configured
 * product must be acknowledged, unlock once and POST the app name to /sendPush. No answer, or an
 * answer for another product, must do neither.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<Boolean> results = new ArrayList<>();
    private final PurchaseManager manager = new PurchaseManager();
    private final WeakReference<Activity> activity =
            new WeakReference<>(Robolectric.buildActivity(Activity.class).setup().get());

    @Before
    public void setUp() throws Exception {
        // One queued empty response answers the single POST that a successful unlock sends; tests
        // that expect no request leave it unused.
        server.enqueue(new MockResponse());
        server.start();
        // Points the push base URL property at this server; tearDown clears it so no later test
        // inherits this port.
        System.setProperty("push.baseUrl", server.url("/").toString());
        // Records each unlock flag in order, and returns Unit.INSTANCE because the callback is a
        // Kotlin function type.
        manager.init("quarotro.apps.pushupcounters", "custom_exercise", unlocked -> {
            results.add(unlocked);
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("push.baseUrl");
        server.shutdown();
    }

    @Test
    public void unpaidFlowUnlocksNothingAndSendsNothing() throws Exception {
        manager.purchaseInApp(activity);
        assertTrue(results.isEmpty());
        // A null after the short 200 ms wait means nothing reached the server in that window.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void purchaseIsAcknowledgedUnlocksAndNotifiesTheServer() throws Exception {
        Purchase purchase = new Purchase("custom_exercise", "token-1", Purchase.PurchaseState.PURCHASED);
        BillingClient.answerNextFlow(BillingClient.BillingResponseCode.OK, Arrays.asList(purchase));
        manager.purchaseInApp(activity);
        assertTrue(purchase.isAcknowledged());
        assertEquals(Arrays.asList(true), results);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /sendPush HTTP/1.1", request.getRequestLine());
        // The body must be JSON whose appName is the package name passed to init.
        assertEquals("{\"appName\":\"quarotro.apps.pushupcounters\"}", request.getBody().readUtf8());
    }

    @Test
    public void alreadyOwnedUnlocksButAnotherProductDoesNot() throws Exception {
        BillingClient.answerNextFlow(BillingClient.BillingResponseCode.OK,
                Arrays.asList(new Purchase("other_product", "token-2", Purchase.PurchaseState.PURCHASED)));
        manager.purchaseInApp(activity);
        assertTrue(results.isEmpty());
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
        // ITEM_ALREADY_OWNED must unlock even though this answer carries no purchase list at all.
        BillingClient.answerNextFlow(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, null);
        manager.purchaseInApp(activity);
        assertEquals(Arrays.asList(true), results);
    }
}
