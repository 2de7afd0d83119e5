package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (not served here): gets the device's identifiers. */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
