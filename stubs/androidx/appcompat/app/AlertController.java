package androidx.appcompat.app;

import android.content.DialogInterface;

/** Stand-in for AppCompat's alert controller; AlertParams holds a dialog's parameters. */
public final class AlertController {
   public static final class AlertParams {
      public CharSequence mTitle;
      public CharSequence mMessage;
      public CharSequence mPositiveButtonText;
      public DialogInterface.OnClickListener mPositiveButtonListener;
   }
}
