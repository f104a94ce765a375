package unnamed;

/** Traffic counters of the VPN connection. */
public final class ConnectionStats {
   public volatile long bytesReceived;
}
