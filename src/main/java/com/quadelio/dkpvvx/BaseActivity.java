/*
 * Passes input the activity does not consume to the game's event queue, and keeps the shared race
 * timer, GL view and text payload in step with the activity's lifecycle. A key down records the
 * key and time so that the matching BACK key up can tell a short press, which is queued, from a
 * long one. Unhandled touches are copied and queued the same way. Pause stops the timer before the
 * GL view, and resume restarts the GL view before the timer.
 */
package com.quadelio.dkpvvx;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.pkg.ClientBuilder;
import app.events.EventManager;
import app.events.PooledEvent;
import app.sql.SqlStatement;

/**
 * Base for the game activities. It forwards input the platform leaves unhandled into
 * the EventManager, and pauses or resumes the shared timer and GL view along with the
 * activity.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Time and code of the latest key down, compared in onKeyUp. Any key up other than MENU,
     * SEARCH or BACK resets them to 0 and -1, so a later BACK up with no fresh down cannot match.
     */
    private long keyDownTime = 0;
    private int lastKeyCode = -1;

    @Override
    protected void onDestroy() {
        if (ClientBuilder.raceTimer != null)
            ClientBuilder.raceTimer.reset();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        lastKeyCode = keyCode;
        keyDownTime = System.currentTimeMillis();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // MENU, SEARCH and BACK always report handled, so the base class never sees them; BACK is
        // consumed even when the press is too long to be queued.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                break;
            case KeyEvent.KEYCODE_BACK:
                // a short back press is passed to the game's event queue as a key event (type 1)
                if (lastKeyCode == keyCode && (System.currentTimeMillis() - keyDownTime < 230)) {
                    // Example: a down at 1000 ms and an up at 1200 ms gives 200 < 230, so the
                    // press is queued; an up at 1300 ms gives 300, so it is dropped. The event is
                    // copied because the queue is drained later on the GL thread.
                    KeyEvent copy = new KeyEvent(event);
                    PooledEvent pooled = PooledEvent.obtain();
                    pooled.type = 1;
                    pooled.id = -1;
                    pooled.data = copy;
                    pooled.handled = false;
                    EventManager.getInstance().enqueue(pooled);
                }
                break;
            default:
                keyDownTime = 0;
                lastKeyCode = -1;
                handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ClientBuilder.raceTimer != null)
            ClientBuilder.raceTimer.pause();
        if (ClientBuilder.renderer != null) {
            ClientBuilder.renderer.glView.onPause();
            if (SqlStatement.getSharedInstance().getPayload() != null)
                SqlStatement.getSharedInstance().getPayload().sync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ClientBuilder.renderer != null) {
            ClientBuilder.renderer.glView.onResume();
            if (SqlStatement.getSharedInstance().getPayload() != null)
                SqlStatement.getSharedInstance().getPayload().sync();
        }
        if (ClientBuilder.raceTimer != null)
            ClientBuilder.raceTimer.resume();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (!handled) {
            // unhandled touches go to the game's event queue as a touch event (type 2)
            MotionEvent copy = MotionEvent.obtain(event);
            PooledEvent pooled = PooledEvent.obtain();
            pooled.type = 2;
            pooled.id = -1;
            pooled.data = copy;
            pooled.handled = false;
            EventManager.getInstance().enqueue(pooled);
        }
        return handled;
    }
}
