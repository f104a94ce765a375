package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the bundled *.ovpn profiles into the files dir where they are not there yet. */
public final class FileSetup {
   public static void prepare(Context context) throws IOException {
      for (String name : context.getAssets().list("")) {
         File target = new File(context.getFilesDir(), name);
         if (!name.endsWith(".ovpn") || target.exists()) {
            continue;
         }
         try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
            AssetReader.copy(in, out);
         }
      }
   }
}
