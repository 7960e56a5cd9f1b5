package id.soldaria.ikutan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import id.soldaria.ikutan.app.AppController;
import id.soldaria.ikutan.shop.ShopServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the stubs/ shop server, seeded afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startShop() throws Exception {
        ShopServer.start();
    }

    /**
     * Cancels the requests still on their way: Volley would otherwise hand their answers to the main
     * looper during the next test's set-up, before Robolectric has an application to run them with.
     */
    @After
    public void cancelRequests() {
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
    }

    /** Lets the main looper run, with the network answering, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Lets the main looper run for half a second, with the network answering. */
    static void settle() {
        long until = System.nanoTime() + 500_000_000L;
        waitFor(() -> System.nanoTime() > until);
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that from started, set up from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the app, which asks for a login first. */
    static LoginActivity openLogin() {
        return next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
    }

    /** Opens the app, logs in as the shop's reseller, and returns the MainActivity that login opens. */
    static MainActivity login() {
        return login(openLogin());
    }

    static MainActivity login(LoginActivity login) {
        type(login, R.id.email, "budi@toko.example");
        type(login, R.id.password, "rahasia");
        login.findViewById(R.id.btnLogin).performClick();
        return next(login, MainActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits until the list shows count rows besides its headers and footers. */
    static ListView rows(ListView list, int count) {
        waitFor(() -> list.getAdapter() != null
                && list.getChildCount() == count + list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    /** Swipes MainActivity to a page and waits for count rows on it. */
    static ListView page(MainActivity main, int position, int count) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > position);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals("PageFragment" + (position + 1))) {
                return rows(((PageFragment<?>) fragment).list, count);
            }
        }
        throw new AssertionError("no page " + position);
    }
}
