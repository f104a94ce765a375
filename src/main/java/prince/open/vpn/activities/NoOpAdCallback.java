/*
 * Init-complete listener that ignores the event; OpenVPNApplication passes it when starting the
 * ads SDK.
 */
package prince.open.vpn.activities;

import unnamed.InitCompleteListener;

public final class NoOpAdCallback implements InitCompleteListener {
    public void onInitComplete() {}
}
