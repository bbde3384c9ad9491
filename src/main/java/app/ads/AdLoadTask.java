/*
 * Loads one full-screen ad when run: adType picks which loader class receives the built request
 * and the listener, and an IllegalStateException from that load is handed with a label string to
 * rp.a(context).h instead of escaping. All inputs are final fields set in the constructor, so
 * every run repeats the same load.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.al;
import com.google.android.gms.internal.ads.lr;
import com.google.android.gms.internal.ads.pr;
import com.google.android.gms.internal.ads.rp;

import ads.base.LoadListener;
import ads.base.RequestSpec;
import ads.listener.FullScreenLoadListener;

public final class AdLoadTask implements Runnable {

    /**
     * 0 and 1 have their own cases in run; any other value, negative included, takes the default
     * case.
     */
    public final int adType;
    public final Context context;
    public final String adUnitId;
    public final RequestSpec adRequest;
    public final LoadListener loadCallback;

    public AdLoadTask(Context context, String adUnitId, RequestSpec adRequest, LoadListener loadCallback, int adType) {
        this.adType       = adType;
        this.context      = context;
        this.adUnitId     = adUnitId;
        this.adRequest    = adRequest;
        this.loadCallback = loadCallback;
    }

    @Override
    public final void run() {
        int i = adType;
        LoadListener loadCallback = this.loadCallback;
        RequestSpec adRequest = this.adRequest;
        String adUnitId = this.adUnitId;
        Context context = this.context;
        switch (i) {
            case 0:
                // The cast is outside the try, so a callback that is not a FullScreenLoadListener
                // throws ClassCastException out of run.
                FullScreenLoadListener interstitialListener = (FullScreenLoadListener) loadCallback;
                try {
                    // build() is inside the try, so an IllegalStateException from building the
                    // request is caught too; other exception types leave run.
                    new al(context, adUnitId).f(adRequest.build(), interstitialListener);
                    return;
                } catch (IllegalStateException e) {
                    rp.a(context).h("InterstitialAd.load", e);
                    return;
                }
            case 1:
                FullScreenLoadListener rewardedListener = (FullScreenLoadListener) loadCallback;
                try {
                    new lr(context, adUnitId).e(adRequest.build(), rewardedListener);
                    return;
                } catch (IllegalStateException e2) {
                    rp.a(context).h("RewardedAd.load", e2);
                    return;
                }
            default:
                FullScreenLoadListener rewardedInterstitialListener = (FullScreenLoadListener) loadCallback;
                try {
                    new pr(context, adUnitId).d(adRequest.build(), rewardedInterstitialListener);
                    return;
                } catch (IllegalStateException e3) {
                    rp.a(context).h("RewardedInterstitialAd.load", e3);
                    return;
                }
        }
    }
}
