// Stand-in for the billing SDK's payment call (no registry serves the SDK): there is no payment
// service, so every order comes back unpaid (6001, user cancelled) unless a test has asked for
// another status for the next call through setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next pay() answers with (e.g. "9000" paid); used once. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /** Answers "resultStatus={..};memo={..};result={..}"; a paid order's result echoes the order info. */
    public String pay(String orderInfo) {
        // This returns at once, with no payment screen or network call, whereas the real SDK's pay
        // waits while the user completes payment.
        String status = takeResultStatus();
        if ("9000".equals(status)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        if ("6001".equals(status)) {
            return "resultStatus={6001};memo={用户取消};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /** No payment account exists on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}
