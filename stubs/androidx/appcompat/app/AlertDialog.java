/*
 * Builder.show() returns a platform android.app.AlertDialog, unlike AppCompat, whose Builder
 * returns its own AlertDialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for AppCompat's AlertDialog; its Builder shows a platform AlertDialog. */
public final class AlertDialog {
   public static final class Builder {
      public final AlertController.AlertParams P = new AlertController.AlertParams();
      private final Context context;

      public Builder(Context context) {
         this.context = context;
      }

      public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
         P.mPositiveButtonText = context.getText(textId);
         P.mPositiveButtonListener = listener;
         return this;
      }

      public android.app.AlertDialog show() {
         android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setTitle(P.mTitle)
               .setMessage(P.mMessage).setPositiveButton(P.mPositiveButtonText, P.mPositiveButtonListener).create();
         dialog.show();
         return dialog;
      }
   }
}
