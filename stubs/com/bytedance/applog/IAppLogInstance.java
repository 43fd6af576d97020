// Stand-in for the ByteDance attribution SDK: the AppLog instance handed to BDConvert.
package com.bytedance.applog;

public class IAppLogInstance {
}
