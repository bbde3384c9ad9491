/* Stand-in for the mobile-ads SDK's reward item (obfuscated com.google.android.gms.internal.ads.w00): a = amount, d = type. */
package com.google.android.gms.internal.ads;

public interface w00 {
    int a();

    String d();
}
