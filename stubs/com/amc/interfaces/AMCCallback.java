// Stand-in for the optional ad-click helper library (com.amc.interfaces): its init answer.
package com.amc.interfaces;

public interface AMCCallback {
    void initOperator(String res);
}
