/*
 * Handler subclass adding nothing beyond a public no-argument constructor.
 */
package signin;

import android.os.Handler;

public class MainHandler extends Handler {
    public MainHandler() {}
}
