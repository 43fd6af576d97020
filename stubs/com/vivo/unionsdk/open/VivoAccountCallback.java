// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): callback interface.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String account, String openid, String authtoken);
    void onVivoAccountLogout(int code);
    void onVivoAccountLoginCancel();
}
