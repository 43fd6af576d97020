// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): callback interface.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
