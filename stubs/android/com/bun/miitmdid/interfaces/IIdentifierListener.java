/* Stand-in for the device identifier SDK (MSA): the listener that gets the ids. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
