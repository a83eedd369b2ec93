package com.zalvemex.cms_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.SplashActivity;
import com.zalvemex.cms_app.ui.home.HomeFragment;
import com.zalvemex.cms_app.ui.my.MyFragment;
import com.zalvemex.cms_app.ui.search.SearchFragment;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import tkcms.TkcmsServer;

/**
 * Base of the tests. Each test starts with fresh library statics and its own request log, and its screens are
 * closed after it; helpers start, tap and read the screens and wait for the server stand-in's replies.
 */
public abstract class TestSupport {
    /**
     * Every screen opened through open(). They are closed and the list cleared after each test.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();
    private static TkcmsServer server;
    /**
     * Size of the request log when the current test began. requests() lists only what came after.
     */
    private static int mark;

    public interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Library statics outlive a test in the shared sandbox, its main looper does not: a Glide load left running
     * never ends (a new load of that picture would join it), Glide's disk cache would answer pictures of earlier
     * tests, a dropped ButterKnife re-enable blocks its clicks, the pages of closed screens stay on the EventBus.
     */
    @Before
    public void fresh() {
        set(Glide.class, "glide", null, null);
        set(RequestManagerRetriever.class, "applicationManager", RequestManagerRetriever.get(), null);
        set(DiskLruCacheWrapper.class, "wrapper", null, null);
        set(DebouncingOnClickListener.class, "enabled", null, true);
        set(EventBus.class, "defaultInstance", null, null);
        // Taken after the statics reset, so the slice starts with this test's own requests.
        mark = server().requests().size();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : OPENED) {
            screen.close();
        }
        OPENED.clear();
    }

    /**
     * target is null for static fields. A renamed field fails the test with an AssertionError.
     */
    private static void set(Class<?> owner, String name, Object target, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The server stand-in, started once, the JVM's proxy pointed at it: each sandbox (a test class with another
     * configuration) has its own, so each call points the proxy at the caller's.
     */
    public static synchronized TkcmsServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port, and port() reports it.
            server = TkcmsServer.start(0);
        }
        // Set on every call, since each sandbox has its own server and port. offline() changes the
        // port until the next call.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Requests from now on fail as with no network (the proxy at a closed port), until server() is called again. */
    public static void offline() {
        // Port 1 stands for a closed port, so every proxied request fails to connect.
        System.setProperty("http.proxyPort", "1");
    }

    /** A field of the server stand-in: its data, or its request log, under whose lock it answers nothing. */
    public static Object standIn(String name) {
        try {
            Field field = TkcmsServer.class.getDeclaredField(name);
            field.setAccessible(true);
            // Read by reflection from the server this sandbox uses.
            return field.get(server());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The requests the server received since this test started. */
    public static List<String> requests() {
        List<String> all = server().requests();
        // Depends on mark, which fresh() sets before each test.
        return all.subList(mark, all.size());
    }

    /** The server's data (stubs/server/data.json). */
    public static JsonObject data() {
        // A relative path, so tests must run from the project folder.
        try (FileReader reader = new FileReader("stubs/server/data.json")) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Builds a screen from the intent that starts it (null: a plain one), set up; closed after the test. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and makes the window visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** MainActivity as the app starts it (the splash's countdown tapped), once its featured page shows products. */
    public static MainActivity launch() {
        SplashActivity splash = open(SplashActivity.class, null);
        // Tapping the countdown skips the splash wait.
        tap(splash.findViewById(R.id.tv_time));
        MainActivity main = open(MainActivity.class, next(MainActivity.class));
        // Waits until the page exists, its list holds items and ll_bkb is in the layout.
        waitFor(() -> homePage(main) != null && items(homeList(main)).size() > 0 && main.findViewById(R.id.ll_bkb) != null);
        return main;
    }

    /** The shown tab fragment of MainActivity's support FragmentManager. */
    public static Fragment shownTab(MainActivity main) {
        // Runs pending fragment transactions first, so hidden states are current.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if ((f instanceof HomeFragment || f instanceof SearchFragment || f instanceof MyFragment) && !f.isHidden()) {
                // More than one shown tab fails the test.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    /** The home tab pager's page on screen, or null before there is one. */
    public static Fragment homePage(MainActivity main) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                for (Fragment f : home.getChildFragmentManager().getFragments()) {
                    // The pager's page on screen has the user-visible hint set and a created view.
                    // Pages kept off screen are skipped.
                    if (f != null && f.getUserVisibleHint() && f.getView() != null) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /** The product list of the home page on screen (the featured page's: a header row, then the grid). */
    public static RecyclerView homeList(MainActivity main) {
        return (RecyclerView) homePage(main).getView().findViewById(R.id.rv_list);
    }

    /** A tap after the previous frame's work (ButterKnife ignores a second tap in the same frame), then its own. */
    public static void tap(View view) {
        // The first idle lets ButterKnife's re-enable run, so this tap is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a box as a user does: the tap that focuses it (Robolectric's activity reports only the set focus). */
    public static void type(EditText box, String text) {
        box.requestFocus();
        shadowOf((Activity) box.getContext()).setCurrentFocus(box);
        box.setText(text);
    }

    /** Waits for the next activity started and returns its intent. */
    public static Intent next() {
        final Intent[] started = new Intent[1];
        // Polls with the looper running until a start is recorded. Each start is returned only
        // once.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next activity started, which must be that screen. */
    public static Intent next(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The laid-out row of a list at an adapter position (scrolled to it). */
    public static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout, so the looper must run before the row exists.
        list.scrollToPosition(position);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> items(RecyclerView list) {
        // Unchecked: T must match the adapter's item type, or reading an item throws
        // ClassCastException.
        return ((BaseQuickAdapter<T>) list.getAdapter()).getData();
    }

    /** The titles a product list holds. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : items(list)) {
            // Items must be one of the two DataBean types. Anything else throws
            // ClassCastException.
            titles.add(item instanceof DataBean ? ((DataBean) item).getBussName()
                    : ((com.zalvemex.cms_app.bean.ju_hua_suan.DataBean) item).getBussName());
        }
        return titles;
    }

    /** The shown TextViews under a view, in layout order. */
    public static List<TextView> textViews(View view, List<TextView> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add((TextView) view);
        }
        // Children of hidden groups are still visited, and isShown filters them out.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            textViews(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView t : textViews(view, new ArrayList<TextView>())) {
            texts.add(t.getText().toString());
        }
        return texts;
    }

    /** The first shown view under a view with that text. */
    public static View withText(View view, String text) {
        for (TextView t : textViews(view, new ArrayList<TextView>())) {
            if (text.equals(t.getText().toString())) {
                return t;
            }
        }
        // No match fails the test instead of returning null.
        throw new AssertionError("no " + text + " shown");
    }

    /** Scrolls a list to its last row and counts the rows on screen that show the text (an end footer, an empty view). */
    public static int shownAtEnd(RecyclerView list, String text) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(300);
        int count = 0;
        for (String shown : texts(list)) {
            count += text.equals(shown) ? 1 : 0;
        }
        return count;
    }

    /** Scrolls a list to its last row as a user does: a smooth scroll that comes to rest there. */
    public static void scrollToEnd(RecyclerView list) {
        // A smooth scroll moves over several frames, so the looper runs for 1.5 s to let it
        // finish.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(1500);
    }

    /** The user scrolls to the end of a list again, from its top. */
    public static void scrollToEndAgain(RecyclerView list) {
        // Starts from the top, so the smooth scroll covers the whole list again.
        list.scrollToPosition(0);
        settle(300);
        scrollToEnd(list);
    }

    /**
     * Makes the package manager report the package as installed, as Utils.isClientAvailable
     * checks.
     */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Sets a connected active network of that ConnectivityManager type, such as TYPE_WIFI, for
     * HttpNetUtil's checks.
     */
    public static void network(Context context, int type) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds; background HTTP replies reach it in between. */
    public static void waitFor(Condition condition) {
        // 15 s of wall time. The timeout message lists this test's requests.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting; requests: " + requests());
                }
                // The idle runs posted main-looper work, and the short sleep lets background
                // threads post their replies.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // The timeout's AssertionError passes through unchanged. Other exceptions from the
            // condition become assertion failures.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle, so work posted as the condition turned true also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (pictures, replies) reach the main looper for a while, frames drawn. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        waitFor(() -> {
            // Advances the looper clock 10 ms per round, so animations and delayed posts move on
            // with wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return System.currentTimeMillis() > end;
        });
    }
}
