// Stand-in for the closed order-pay library's initializer (orderpay; no registry serves it): init marks the
// library ready, and PayManager refuses an order pay before it.
package orderpay;

public final class OrderPayInitializer {
    private static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
