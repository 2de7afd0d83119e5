/* Stand-in for the TapTap SDK (not served here): compliance module options. */
package com.taptap.sdk.compliance.option;

import com.taptap.sdk.core.TapTapSdkBaseOptions;

public class TapTapComplianceOptions implements TapTapSdkBaseOptions {
    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
    }
}
