// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCCallCallback: what JCCall reports, on the main
// thread.
package com.juphoon.cloud;

public interface JCCallCallback {
    void onCallItemAdd(JCCallItem item);

    void onCallItemRemove(JCCallItem item, int reason, String description);

    void onCallItemUpdate(JCCallItem item);
}
