package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Reads a bundled asset as UTF-8 text and copies streams. */
public final class AssetReader {
   public static String readText(Context context, String name) throws IOException {
      try (InputStream in = context.getAssets().open(name)) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         copy(in, out);
         return out.toString(StandardCharsets.UTF_8.name());
      }
   }

   /** Copies the rest of the stream into out. */
   public static void copy(InputStream in, OutputStream out) throws IOException {
      byte[] buf = new byte[4096];
      int len;
      while ((len = in.read(buf)) > 0) {
         out.write(buf, 0, len);
      }
   }
}
