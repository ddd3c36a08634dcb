package com.zendetor.photovideomaker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "Start the app" the way Android does here: serves the sample database of stubs/firebase on the
 * port of the app's database URL setting, launches the manifest's LAUNCHER activity, allows the
 * storage permission as a user would, waits through the launch screen and saves a PNG of each
 * screen it reaches: the launch screen, the dashboard, and each screen a dashboard button opens.
 * Not matched by surefire's default includes; run with  mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer server = serve(new File("stubs/firebase"), Uri.parse(app.getString(R.string.firebase_database_url)).getPort());
        try {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no LAUNCHER activity in manifest", intent);
            Activity launch = start(intent);

            // The user allows what the launch screen asks for.
            ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
            if (request != null) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            run(1500);
            save(launch, "launch");

            // The system's permission request counts as a started activity too: it has no component.
            Intent next = null;
            for (int i = 0; i < 100 && (next == null || next.getComponent() == null); i++) {
                run(100);
                next = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull("the launch screen opened no other screen", next.getComponent());
            Activity home = start(next);
            save(home, "dashboard");

            // Each button of the home screen, tapped in turn; the screen it opens is saved.
            for (Button button : buttons(home.getWindow().getDecorView(), new ArrayList<Button>())) {
                button.performClick();
                Intent opened = shadowOf(app).getNextStartedActivity();
                if (opened != null) {
                    Activity screen = start(opened);
                    run(4000);
                    save(screen, screen.getClass().getSimpleName());
                }
            }
        } finally {
            server.stop(0);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        run(200);
        return activity;
    }

    /** Lets the main thread handle what background threads post for about this many ms. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Button> buttons(View view, List<Button> found) {
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen " + activity.getClass().getName() + " saved to " + out.getAbsolutePath());
    }

    /** A plain file server: the database's REST paths (<path>.json) and the media are files under root. */
    static HttpServer serve(final File root, int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "null".getBytes();
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
                try (OutputStream stream = exchange.getResponseBody()) {
                    stream.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
