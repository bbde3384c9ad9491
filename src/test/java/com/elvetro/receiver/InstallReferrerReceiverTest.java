/*
 * Starts a PromoServer on an empty catalog and stores its address in the default preferences. It
 * then broadcasts INSTALL_REFERRER with a referrer extra and reads the MoreExchangeAdvertiserState
 * preferences written by the receiver. With utm_source, the source is stored as adv_type and
 * utm_medium as fromPackage, and the server gets an install report followed by an installed
 * report. Without utm_source, adv_type is "other" and the whole referrer string becomes
 * fromPackage and the report's from value.
 */
package com.elvetro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;


import app.advertising.PromoServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install-referrer broadcast, delivered through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PromoServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        File catalog = folder.newFile("catalog.txt");
        server = new PromoServer(catalog);
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                .putString("promo_server", server.address()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SharedPreferences receive(String referrer) {
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // The main looper is idled so the receiver has run before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        return context.getSharedPreferences("MoreExchangeAdvertiserState", 0);
    }

    @Test
    public void referrerWithUtmSourceStoresSourceAndMediumAndReportsInstall() {
        SharedPreferences state = receive("utm_source=partner&utm_medium=com.example.from&gclid=7");
        assertEquals("partner", state.getString("adv_type", null));
        assertEquals("com.example.from", state.getString("fromPackage", null));
        // The -1 default tells an absent key apart from the stored 0.
        assertEquals(0, state.getInt("install_post_successful", -1));
        String me = context.getPackageName();
        assertEquals("install from=com.example.from package=" + me + " type=partner", server.reports().get(0));
        // Only the start of the second report is fixed, and the rest is not checked.
        assertTrue(server.reports().get(1).startsWith("installed package=" + me));
    }

    @Test
    public void referrerWithoutUtmSourceIsKeptWhole() {
        // No utm_source here, so the fallback branch is taken.
        SharedPreferences state = receive("utm_medium=banner&gclid=7");
        assertEquals("other", state.getString("adv_type", null));
        assertEquals("utm_medium=banner&gclid=7", state.getString("fromPackage", null));
        assertEquals("install from=utm_medium=banner&gclid=7 package=" + context.getPackageName() + " type=other",
                server.reports().get(0));
    }
}
