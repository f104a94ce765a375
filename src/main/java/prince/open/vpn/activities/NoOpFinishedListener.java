/*
 * Ad-finished listener that does nothing, used when the process returns to the foreground.
 */
package prince.open.vpn.activities;

public final class NoOpFinishedListener implements OpenVPNApplication.OnAdFinishedListener {
    public void onFinished() {}
}
