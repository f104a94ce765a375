package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for AppCompat's AlertDialog; its builder a shows a platform AlertDialog. */
public final class b {
   public static final class a {
      public final AlertController.b a = new AlertController.b();
      private final Context context;

      public a(Context context) {
         this.context = context;
      }

      public a c(int textId, DialogInterface.OnClickListener listener) {
         a.i = context.getText(textId);
         a.j = listener;
         return this;
      }

      public AlertDialog d() {
         AlertDialog dialog = new AlertDialog.Builder(context).setTitle(a.e).setMessage(a.g)
               .setPositiveButton(a.i, a.j).create();
         dialog.show();
         return dialog;
      }
   }
}
