// Stand-in for the WeChat Pay / Alipay billing service, which cannot be had here. It moves no money
// and answers unpaid; only a test's own call to setPaid makes it answer paid.
package billing;

public class BillingClient {
    public static final String WECHAT = "wechat";
    public static final String ALIPAY = "alipay";

    private static volatile boolean paid;

    /** Asks the channel to pay the order; answers whether it was paid. */
    public static boolean pay(String channel, String orderId, String amount) {
        return paid;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
