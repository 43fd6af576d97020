// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): callback interface.
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
