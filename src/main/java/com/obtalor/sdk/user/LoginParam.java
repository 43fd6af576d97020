/*
 * Login input from the game, passed to IParamUser.doLogin.
 */
package com.obtalor.sdk.user;

public class LoginParam {
    public String token;
    public String ext;
    public boolean isAccountLogin;
}
