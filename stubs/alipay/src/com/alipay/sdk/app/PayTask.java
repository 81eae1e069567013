// A stand-in replacement for the Alipay SDK's PayTask (the SDK isn't served): billing is not
// available here, so every payment answers unpaid (resultStatus 6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored here; the Alipay SDK pays orderInfo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "payment not available");
        return result;
    }
}
