package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (not served here): the device's identifiers. */
public interface IdSupplier {
    String getOAID();

    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();
}
