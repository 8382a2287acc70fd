// Stand-in for XXPermissions' com.hjq.permissions.OnPermission (the old callback API),
// written from this app's callers.
package com.hjq.permissions;

import java.util.List;

/**
 * Result of XXPermissions.request. hasPermission gets the granted permissions when there are
 * any (isAll: all that were asked for); noPermission gets the denied ones when there are any
 * (quick: none of them may be asked for again, so Android showed no dialog).
 */
public interface OnPermission {

    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
