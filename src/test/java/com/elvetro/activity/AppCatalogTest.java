/*
 * Starts a PromoServer on a temporary catalog file and stores its address in the default
 * preferences under promo_server. One listed package is marked installed through the package
 * manager shadow. Tests build the AppCatalog activity, wait for its background load by watching
 * the progress bar while idling the main looper, and then check the per-category lists. They also
 * check the no-network layout, and that a click opens the store page while the click report
 * reaches the server only on destroy. Each test stops the server afterwards.
 */
package com.elvetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;


import app.advertising.PromoServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The promoted-apps screen, loading its catalog from the cross-promotion server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppCatalogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PromoServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Each line holds category, package and title separated by semicolons; two are Racing and
        // one is Puzzle.
        File catalog = folder.newFile("catalog.txt");
        Files.write(catalog.toPath(), Arrays.asList(
                "Racing;com.example.race;Race One",
                "Racing;com.example.drift;Drift Two",
                "Puzzle;com.example.blocks;Blocks"));
        server = new PromoServer(catalog);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                .putString("promo_server", server.address()).commit();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.drift";
        // Installing the drift package means the Racing list should show only Race One.
        shadowOf(context.getPackageManager()).installPackage(installed);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the UI thread until the background load has posted its message. */
    private static void awaitLoad(AppCatalog catalog) throws InterruptedException {
        // Polls up to 500 × 10 ms. The sleep gives the background thread time, and idling runs
        // what it posted; the loop stops once the progress bar is no longer visible.
        for (int i = 0; i < 500 && catalog.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String titles(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's string form is followed by ';', so an empty list gives "".
            out.append(list.getAdapter().getItem(i)).append(';');
        }
        return out.toString();
    }

    @Test
    public void showsTheAppsNotInstalledGroupedByCategory() throws Exception {
        AppCatalog catalog = Robolectric.buildActivity(AppCatalog.class).setup().get();
        awaitLoad(catalog);
        assertEquals(View.GONE, catalog.progressBar.getVisibility());
        assertEquals(View.VISIBLE, catalog.contentLayout.getVisibility());
        assertEquals("Race One;", titles(catalog.adapter.getList(0)));
        assertEquals("Blocks;", titles(catalog.adapter.getList(1)));
        assertEquals("", titles(catalog.adapter.getList(2)));
        // The pager starts on one of the two filled category pages.
        assertTrue(catalog.pager.getCurrentItem() < 2);
    }

    @Test
    public void withoutNetworkShowsConnectionLost() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity shows the connection-lost layout during setup, so no
        // load is awaited.
        shadowOf(manager).setActiveNetworkInfo(null);
        AppCatalog catalog = Robolectric.buildActivity(AppCatalog.class).setup().get();
        assertEquals(View.VISIBLE, catalog.connectionLostLayout.getVisibility());
        assertEquals(View.GONE, catalog.contentLayout.getVisibility());
    }

    @Test
    public void clickOpensStorePageAndReportIsSentOnDestroy() throws Exception {
        ActivityController<AppCatalog> controller = Robolectric.buildActivity(AppCatalog.class).setup();
        AppCatalog catalog = controller.get();
        awaitLoad(catalog);
        ListView list = catalog.adapter.getList(1);
        // Position 0 of the Puzzle list is Blocks.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(catalog).getNextStartedActivity();
        assertEquals("market://details?id=com.example.blocks", opened.getDataString());
        // Nothing is reported at click time; the report is only sent when the activity is
        // destroyed.
        assertTrue(server.reports().isEmpty());
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("click from=" + context.getPackageName() + " app=com.example.blocks"), server.reports());
    }
}
