// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCClientCallback: what JCClient reports, on the
// main thread.
package com.juphoon.cloud;

public interface JCClientCallback {
    void onLogin(boolean result, int reason);

    void onClientStateChange(int state, int oldState);
}
