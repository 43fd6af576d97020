// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): sign-in is not rebuilt; a request
// to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
