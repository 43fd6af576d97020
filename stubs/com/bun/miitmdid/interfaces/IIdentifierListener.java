// Stand-in for the MSA OAID SDK (vendor AAR): the callback of the newer API.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
