package com.zendetor.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zendetor.photovideomaker.Activity.LaunchScreenActivity;
import com.zendetor.photovideomaker.Staticdat.Methods;
import com.zendetor.photovideomaker.StaticdataCommonClass.AllAppControllerdata;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the app as Robolectric starts it, with a local HTTP server on the port of the
 * database URL setting that answers what the test puts in {@link #served}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /** Request path (decoded, e.g. "/Ringtone/Love Songs.json") to body; others get 404. */
    protected final Map<String, byte[]> served = new ConcurrentHashMap<>();
    protected AllAppControllerdata app;
    /** While a request path is held here, its answer waits, as on a slow network. */
    protected volatile String held;
    private HttpServer server;

    @Before
    public void startApp() throws Exception {
        app = (AllAppControllerdata) RuntimeEnvironment.getApplication();
        // The app's static state outlives a test in Robolectric's class loader.
        LaunchScreenActivity.listCategory.clear();
        LaunchScreenActivity.listLanguage.clear();
        LaunchScreenActivity.listSpectrumCategory.clear();
        LaunchScreenActivity.listLyricalCategory.clear();
        LaunchScreenActivity.listCategoryRingtone.clear();
        LaunchScreenActivity.isCategoryListLoaded = false;
        LaunchScreenActivity.isLanguageListLoaded = false;
        LaunchScreenActivity.isSpectrumCategoryLoaded = false;
        LaunchScreenActivity.isLyricalCategoryLoaded = false;
        LaunchScreenActivity.isCategoryRingtoneListLoaded = false;
        AllAppControllerdata.adCounter = 0;
        AllAppControllerdata.audioPath = "";
        AllAppControllerdata.videoPath = "";
        AllAppControllerdata.videoType = null;
        AllAppControllerdata.isDownloaded = false;
        AllAppControllerdata.videoImages.clear();

        server = HttpServer.create(new InetSocketAddress("localhost", Uri.parse(app.getString(R.string.firebase_database_url)).getPort()), 0);
        server.createContext("/", exchange -> {
            while (exchange.getRequestURI().getPath().equals(held)) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            byte[] body = served.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        Methods.progressDialogClose();
    }

    /** Serves a database node at path as a JSON array of the given items. */
    protected void node(String path, JSONObject... items) {
        StringBuilder json = new StringBuilder("[");
        for (JSONObject item : items) {
            json.append(json.length() > 1 ? "," : "").append(item);
        }
        served.put("/" + path + ".json", json.append("]").toString().getBytes());
    }

    /** A database child with these keys and values: item("name", "a", "icon", "b"). */
    protected static JSONObject item(String... keysAndValues) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** Serves a file and returns its URL. */
    protected String file(String path, byte[] body) {
        served.put("/" + path, body);
        return app.getString(R.string.firebase_database_url) + "/" + path;
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (clock included) until the condition holds; background threads go on meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 600 && !met; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            met = condition.getAsBoolean();
        }
        if (!met) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** The next screen the app started, skipping the system's permission request. */
    protected Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits until a download has written its file, and runs what it posts when it ends. */
    protected static void awaitFile(File file) throws InterruptedException {
        waitUntil(file::exists);
        Thread.sleep(200);
        idle();
    }

    /** Scrolls a row at a time until the holder that showed the first row shows a later one. */
    protected static void scrollUntilRebound(RecyclerView list, RecyclerView.ViewHolder holder) {
        boolean across = list.getLayoutManager().canScrollHorizontally();
        for (int i = 0; i < 100 && holder.getAdapterPosition() <= 0; i++) {
            list.scrollBy(across ? holder.itemView.getWidth() : 0, across ? 0 : holder.itemView.getHeight());
        }
        assertTrue("holder not reused", holder.getAdapterPosition() > 0);
    }

    /** Taps every row on the screen of a template list; each must open the preview of the template it shows. */
    protected Map<String, Intent> tapEveryRow(RecyclerView list, Class<?> preview) throws InterruptedException {
        waitUntil(() -> list.getChildCount() > 0);
        // A user taps a moment after the rows show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Map<String, Intent> opened = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String shown = ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
            row.findViewById(R.id.llMain).performClick();
            Intent intent = nextStarted();
            assertEquals(preview.getName(), intent.getComponent().getClassName());
            assertEquals(shown, intent.getStringExtra("name"));
            opened.put(shown, intent);
        }
        return opened;
    }
}
