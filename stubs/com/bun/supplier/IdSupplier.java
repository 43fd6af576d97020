// Stand-in for the MSA OAID SDK (vendor AAR): the id answer of the older API.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
