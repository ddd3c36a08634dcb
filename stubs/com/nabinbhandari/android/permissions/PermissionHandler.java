// Stand-in for the runtime permissions helper (com.nabinbhandari.android.permissions), not served by any registry: asks through a headless androidx Fragment.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    // Called once every permission asked for is granted.
    public abstract void onGranted();
}
