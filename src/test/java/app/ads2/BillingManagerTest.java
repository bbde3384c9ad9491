/*
 * Tests coin purchases through the billing manager on a running game host. A plain purchase must
 * leave the coins unchanged and show no toast. A test purchase reported from the garage at tier 3
 * must add 200000 coins and show a success toast.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.player.PlayerData;
import com.quadelio.dkpvvx.GameHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying coins: the billing stand-in never takes a payment; only a test's paid purchase is granted. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private GameHost host;
    private int coinsBefore;

    @Before
    public void setUp() {
        host = GameHost.start();
        host.frames(10);
        // The balance is read after the startup frames, so both tests compare against the saved
        // coins.
        coinsBefore = PlayerData.getInstance().getCoins();
    }

    @Test
    public void purchaseGrantsNothing() {
        BillingManager.purchase("racing_coins_3");
        assertEquals(coinsBefore, PlayerData.getInstance().getCoins());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void paidPurchaseInTheGarageGrantsTheCoinsOfTheChosenTier() {
        // Play (no ad) leads to the garage, where the store is
        host.tap(240, 640);
        host.frames(30);
        // The tier is set directly just before the report, so the reported purchase is granted at
        // tier 3.
        BillingManager.coinTier = 3;
        BillingManager.billingClient.reportTestPurchase("token-1");
        assertEquals(coinsBefore + 200000, PlayerData.getInstance().getCoins());
        assertEquals("Purchase Successful", ShadowToast.getTextOfLatestToast());
    }
}
