// Stand-in for the vivo ad SDK (com.vivo.ad): data of a self-rendered native ad. No ad carries one
// here.
package com.vivo.ad.nativead;

public interface NativeResponse {
    int getAPPStatus();
}
