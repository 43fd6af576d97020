// Stand-in for the MSA OAID SDK (vendor AAR): the id answer of the newer API.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isSupported();
}
