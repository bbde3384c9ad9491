/* Stand-in for the billing library's purchases-updated listener (obfuscated com.android.billingclient.api.t_2). */
package com.android.billingclient.api;

import java.util.List;

public interface t_2 {
    void b(k_2 result, List purchases);
}
