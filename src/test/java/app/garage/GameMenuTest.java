/*
 * Checks the title menu end to end: each test starts its own GameHost, steps frames so windows
 * finish opening, and taps nodes found by their texture region name. Results are read from the top
 * window, the active scene, the intents Robolectric records as started, and the shared music
 * setting in ClientBuilder. Frames are stepped after every input so that animations and queued GL
 * work finish before anything is asserted.
 */
package app.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.quadelio.dkpvvx.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.pkg.ClientBuilder;
import app.ui.WindowRegistry;

/** The title menu, driven through the activity. */
@RunWith(RobolectricTestRunner.class)
public class GameMenuTest {

    @Test
    public void musicToggleSwapsImageAndIsKeptForTheNextLaunch() {
        GameHost host = GameHost.start();
        // Ten frames let the cover window build and open before its buttons are searched for,
        // since Nodes.region yields null for a node that is not drawn yet.
        host.frames(10);
        host.tap(Nodes.region(host.top(), "music_01"));
        host.frames(5);
        // The button swaps its region rather than gaining a second one, so music_01 is no longer
        // found at all while music_02 is.
        assertNull(Nodes.region(host.top(), "music_01"));
        assertNotNull(Nodes.region(host.top(), "music_02"));
        assertFalse(ClientBuilder.isMusicOn());

        // A second start acts as the next launch, so finding music_02 there shows that the off
        // setting outlived the first host.
        GameHost again = GameHost.start();
        again.frames(10);
        assertNotNull(Nodes.region(again.top(), "music_02"));
    }

    @Test
    public void shareOpensStorePageAndRateOpensDeveloperPage() {
        GameHost host = GameHost.start();
        host.frames(10);
        host.tap(Nodes.region(host.top(), "share"));
        host.frames(5);
        // getNextStartedActivity hands back recorded intents in order, so the share intent must be
        // read before the rate tap records another.
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertTrue(store.getData().toString().contains("details?id=" + host.activity.getPackageName()));
        host.tap(Nodes.region(host.top(), "rate"));
        host.frames(5);
        Intent developer = shadowOf(host.activity).getNextStartedActivity();
        assertTrue(developer.getData().toString().contains("developer"));
    }

    @Test
    public void exitDialogOffersExitCancelsAndOpensMore() {
        GameHost host = GameHost.start();
        host.frames(10);
        // Back on the title menu raises an alert dialog and does not finish the activity, so the
        // window stack stays on GameMenu beneath it.
        host.key(KeyEvent.KEYCODE_BACK, 50);
        host.frames(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("GameMenu", host.top().getName());
        // Exit ends the process (System.exit), so it is only looked at here.
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        host.dialog("Cancel");
        host.frames(2);
        assertFalse(dialog.isShowing());
        assertFalse(host.activity.isFinishing());

        // Back raises the dialog again after Cancel, so the menu's Back handling survives one
        // dismissal; More then records a developer-page intent.
        host.key(KeyEvent.KEYCODE_BACK, 50);
        host.frames(5);
        host.dialog("More");
        host.frames(2);
        assertTrue(shadowOf(host.activity).getNextStartedActivity().getData().toString().contains("developer"));

    }

    @Test
    public void aNameWithNoWindowGivesNone() {
        // An unknown window name yields null rather than an exception or an empty window.
        assertNull(WindowRegistry.getInstance().findOrCreate("NoSuchWindow"));
    }

    @Test
    public void playStillLeadsToBikeSelectAfterThePausePanelWasShown() {
        GameHost host = GameHost.start();
        host.frames(10);
        host.tap(Nodes.region(host.top(), "play_a"));
        host.frames(30);
        // The pause panel takes the ad listener while shown; Back closes it.
        Nodes.show(host, "PausePanel");
        host.key(KeyEvent.KEYCODE_BACK, 50);
        host.frames(30);
        host.tap(Nodes.region(host.top(), "back_a"));
        host.frames(30);
        // The pause panel is shown over the garage, closed with Back, and then back_a returns to
        // the cover, so the next Play starts from the usual menu state.
        assertEquals("CoverScene", host.scene().getName());

        host.tap(Nodes.region(host.top(), "play_a"));
        host.frames(30);
        // Play still reaching bike select shows that closing the panel handed the ad listener back
        // to the menu.
        assertEquals("SelectMotoScene", host.scene().getName());
    }
}
