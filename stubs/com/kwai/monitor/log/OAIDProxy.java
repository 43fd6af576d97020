// Stand-in for the Kuaishou attribution SDK: the app's OAID source.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
