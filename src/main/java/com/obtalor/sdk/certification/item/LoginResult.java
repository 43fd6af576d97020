/*
 * Login outcome passed to CertificationAPI.realname. The defaults mean failure with an empty name.
 */
package com.obtalor.sdk.certification.item;

public class LoginResult {
    public boolean isSuccess = false;
    public String username = "";
}
