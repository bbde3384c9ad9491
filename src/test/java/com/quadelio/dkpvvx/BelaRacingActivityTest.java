/*
 * Launches the game through GameHost and checks what the user reaches. The title menu shows on the
 * cover scene, and a tap on Play leads to bike select. A long Back press opens no dialog. After
 * the GL context is lost, textures are uploaded again with linear filtering. Pausing the activity
 * mid-race shows the pause panel without counting the paused time.
 */
package com.quadelio.dkpvvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.pkg.ClientBuilder;
import texture.TextureManager;

@RunWith(RobolectricTestRunner.class)
public class BelaRacingActivityTest {

    @Test
    public void launchShowsGameMenuOnCoverScene() {
        GameHost host = GameHost.start();
        host.frames(10);
        assertEquals("CoverScene", host.scene().getName());
        assertEquals("GameMenu", host.top().getName());
    }

    @Test
    public void tapReachesFocusedWindow() {
        GameHost host = GameHost.start();
        host.frames(10);
        // GameMenu's Play button sits 160 up from the bottom centre of the 480x800 canvas.
        host.tap(240, 640);
        host.frames(30);
        assertEquals("SelectMotoScene", host.scene().getName());
    }

    @Test
    public void heldBackIsIgnored() {
        GameHost host = GameHost.start();
        host.frames(10);
        // Back is held for 300 before release, and this press must neither open an alert dialog
        // nor leave the cover scene.
        host.key(KeyEvent.KEYCODE_BACK, 300);
        host.frames(5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("CoverScene", host.scene().getName());
    }

    @Test
    public void newSurfaceUploadsTexturesIntoTheNewContext() {
        GameHost host = GameHost.start();
        host.frames(10);
        host.loseContext();
        // Two frames let the new surface be set up before its GL is read.
        host.frames(2);
        GL10 gl = host.gl();
        // The play_a region's texture is bound in the new context, and its minification filter
        // must read GL_LINEAR again.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, TextureManager.getInstance().getRegion("play_a").getTexture().getGlId());
        float[] filter = new float[1];
        ((javax.microedition.khronos.opengles.GL11) gl).glGetTexParameterfv(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter, 0);
        assertEquals(GL10.GL_LINEAR, (int) filter[0]);
    }

    @Test
    public void activityPausedMidRaceShowsPausePanelAndLosesNoRaceTime() throws Exception {
        GameHost host = GameHost.start();
        host.frames(10);
        host.tap(240, 640);  // Play on the title menu
        host.frames(30);
        host.tap(240, 750);  // Start on the bike select screen
        host.frames(30);
        assertEquals("GameScene", host.scene().getName());
        long before = ClientBuilder.raceTimer.getTotalTime().getMillis();
        host.controller.pause();
        // Paused for a full second; the race timer gaining under 500 ms shows that time is not
        // counted.
        Thread.sleep(1000);
        host.controller.resume();
        host.frames(1);
        assertEquals("PausePanel", host.top().getName());
        assertTrue(ClientBuilder.raceTimer.getTotalTime().getMillis() - before < 500);
        // Forty frames pass before the Menu button is tapped.
        host.frames(40);
        host.tap(host.top().getChild(1));  // the pause panel's Menu button
        host.frames(30);
        assertEquals("SelectMotoScene", host.scene().getName());
    }
}
