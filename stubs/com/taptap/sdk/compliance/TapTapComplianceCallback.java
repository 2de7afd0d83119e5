/* Stand-in for the TapTap SDK (not served here): a compliance result, 500 when the user passed. */
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map<String, ?> extras);
}
