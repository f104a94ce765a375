package androidx.appcompat.app;

import android.content.DialogInterface;

/** Stand-in for AppCompat's alert controller; b holds a dialog's parameters. */
public final class AlertController {
   public static final class b {
      public CharSequence e;
      public CharSequence g;
      public CharSequence i;
      public DialogInterface.OnClickListener j;
   }
}
