package unnamed;

import android.content.DialogInterface;

import prince.open.vpn.activities.DialogClickHandler;

/** Passes a dialog button click on to the screen's handler. */
public final class DialogClickForwarder implements DialogInterface.OnClickListener {
   private final DialogClickHandler handler;

   public DialogClickForwarder(DialogClickHandler handler) {
      this.handler = handler;
   }

   public void onClick(DialogInterface dialog, int which) {
      handler.onClick();
   }
}
