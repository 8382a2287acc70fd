// Stand-in for Juphoon Cloud's com.juphoon.cloud.JCMediaDeviceCallback. The stand-in device has
// no camera or audio events to report.
package com.juphoon.cloud;

public interface JCMediaDeviceCallback {
}
