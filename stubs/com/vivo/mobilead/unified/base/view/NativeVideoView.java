// Stand-in for the vivo ad SDK (com.vivo.mobilead): video view of a self-rendered native ad
// (only named as a field type).
package com.vivo.mobilead.unified.base.view;

public class NativeVideoView {
}
