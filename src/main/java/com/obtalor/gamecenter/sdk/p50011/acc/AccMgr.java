/*
 * Holds the one AccUser that the 50011 login stored last; it stays null until a login sets it.
 */
package com.obtalor.gamecenter.sdk.p50011.acc;

import com.obtalor.gamecenter.sdk.p50011.AccUser;

public class AccMgr {
    private static final AccMgr _instance = new AccMgr();
    private AccUser loginedUser;

    public static AccMgr getInstance() {
        return _instance;
    }

    public AccUser getLoginedUser() {
        return loginedUser;
    }

    public void setLoginedUser(AccUser user) {
        loginedUser = user;
    }
}
