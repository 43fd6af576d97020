// Stand-in for the MSA OAID SDK (vendor AAR): the callback of the older API.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
