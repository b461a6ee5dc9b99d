// Stand-in for Google Play's billing service (com.android.vending.billing), an outside service
// that is not rebuilt here. It is always available and answers "unpaid": a purchase flow started
// through it ends as cancelled. Only a test's own call to setPaidForTest can make it answer "paid".
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private static volatile boolean paidForTest = false;

    public InAppBillingService(Context context) {
    }

    public boolean isBillingSupported() {
        return true;
    }

    public boolean isPurchased(String productId) {
        return paidForTest;
    }

    public int purchase(Activity activity, String productId) {
        return paidForTest ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED;
    }

    /**
     * For tests only: makes every product read as purchased (true) or not purchased (false).
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
