/* Stand-in for the MSA OAID SDK (not served here): the answer to an OAID permission request. */
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] granted);

    void onDenied(List<String> deniedList);

    void onAskAgain(List<String> askAgainList);
}
