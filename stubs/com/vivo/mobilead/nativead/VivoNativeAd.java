// Stand-in for the vivo ad SDK (com.vivo.mobilead): the old native ad (only named as a field type).
package com.vivo.mobilead.nativead;

public class VivoNativeAd {
}
