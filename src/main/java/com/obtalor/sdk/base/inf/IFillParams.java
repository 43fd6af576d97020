/*
 * ParamControl skips a module whose getParams returns null. Its keys overwrite those of modules
 * loaded earlier.
 */
package com.obtalor.sdk.base.inf;

import org.json.JSONObject;

/**
 * A loaded module that adds its own keys to the common request params (ParamControl).
 */
public interface IFillParams {
    JSONObject getParams();
}
