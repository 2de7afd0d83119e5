/* Stand-in for the TapTap SDK (not served here): compliance module options. */
package com.taptap.sdk.compliance.option;

import com.taptap.sdk.core.TapTapSdkBaseOptions;

public class TapTapComplianceOptions implements TapTapSdkBaseOptions {
    public final boolean showSwitchAccount;
    public final boolean useAgeRange;

    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
        this.showSwitchAccount = showSwitchAccount;
        this.useAgeRange = useAgeRange;
    }
}
