package racing.game;

import android.os.Handler;
import android.os.Message;

/**
 * handleMessage reads message.what and has no other effect for any code.
 */
public final class MessageHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        int i = message.what;

    }
}
