// Stand-in for a payment service: not a real payment SDK; it charges nothing and answers unpaid unless a test has set it to paid.
package com.cysania.billing;

public final class PayService {

    public interface PayCallback {
        void result(boolean paid);
    }

    private static boolean paidForTest;

    private PayService() {
    }

    /** Answers through callback, at once, whether the order was paid. */
    public static void pay(String orderInfo, PayCallback callback) {
        callback.result(paidForTest);
    }

    /** For tests only: nothing in the app calls this. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
