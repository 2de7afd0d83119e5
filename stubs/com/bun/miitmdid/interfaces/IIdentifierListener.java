/* Stand-in for the MSA OAID SDK (not served here): gets the device's identifiers. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
