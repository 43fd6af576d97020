/*
 * Addresses for nickname changes and for the send, fetch and delete calls on sensitivity checks,
 * all under one root. The fields are not final, so code in this package can reassign them.
 */
package com.obtalor.sdk.sensitivity;

class UrlConfig {

    private static final String SERVER_ROOT = "https://api.backend.example/";

    public static String URL_MODIFY_NICKNAME = SERVER_ROOT + "user/updateUserNew";

    public static String URL_UPLOAD_SENSITIVITY = SERVER_ROOT + "checksensitivity/send";
    public static String URL_GET_SENSITIVITY_RESULT = SERVER_ROOT + "checksensitivity/getCheckResult";
    public static String URL_DEL_SENSITIVITY = SERVER_ROOT + "checksensitivity/delCheckResult";
}
