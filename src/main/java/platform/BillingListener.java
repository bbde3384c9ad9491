package platform;

/**
 * Marks the object that BillingManager.setListener keeps for billing events (the main activity).
 */
public interface BillingListener {
}
