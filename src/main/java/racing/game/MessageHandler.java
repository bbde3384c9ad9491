/*
 * Handler subclass whose messages have no effect; posted Runnables still run through Handler's own
 * dispatch.
 */
package racing.game;

import android.os.Handler;
import android.os.Message;

/**
 * handleMessage ignores every message.
 */
public final class MessageHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
    }
}
