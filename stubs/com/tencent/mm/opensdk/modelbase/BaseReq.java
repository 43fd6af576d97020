// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): no sign-in takes place; a request
// to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
