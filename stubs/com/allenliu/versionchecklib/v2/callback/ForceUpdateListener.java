package com.allenliu.versionchecklib.v2.callback;

/** Stand-in for VersionCheckLib v2 ForceUpdateListener: called when a forced update is refused. */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
