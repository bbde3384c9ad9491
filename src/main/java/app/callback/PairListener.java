/*
 * Callback that receives a name and an address each time a pairing is reported.
 */
package app.callback;

public interface PairListener {
    public void onPair(String name, String address);
}
