package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the OpenVPN core: a plain TCP connection to the profile's remote on a background
 * thread, with no tun device and no OpenVPN protocol. It reports the connection, the bytes
 * received and the drop with its reason; a tunnel closed on purpose reports nothing more.
 */
public final class VpnTunnel {
   public interface Listener {
      void onConnected();

      void onReceived(int bytes);

      void onDropped(String reason);
   }

   private final Socket socket = new Socket();
   private volatile boolean closed;

   public VpnTunnel(final String host, final int port, final Listener listener) {
      new Thread(new Runnable() {
         public void run() {
            String reason = "connection closed by the remote";
            try {
               socket.connect(new InetSocketAddress(host, port), 10000);
               listener.onConnected();
               InputStream in = socket.getInputStream();
               byte[] buf = new byte[4096];
               int len;
               while ((len = in.read(buf)) > 0) {
                  listener.onReceived(len);
               }
            } catch (IOException e) {
               reason = String.valueOf(e.getMessage());
            }
            if (!closed) {
               close();
               listener.onDropped(reason);
            }
         }
      }, "VpnTunnel").start();
   }

   public void close() {
      closed = true;
      try {
         socket.close();
      } catch (IOException e) {
      }
   }
}
