// Stand-in for the Moxie SDK's com.moxie.client.manager.MoxieContext (handle on one running import).
package com.moxie.client.manager;

public class MoxieContext {
    MoxieContext() {
    }

    /** Ends the import session so MoxieSDK can be started again. */
    public void finish() {
        MoxieSDK.getInstance().end(this);
    }
}
