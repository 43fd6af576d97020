// Stand-in for the Tencent GDT action SDK: channel kinds.
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
