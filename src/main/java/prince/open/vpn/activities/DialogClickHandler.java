package prince.open.vpn.activities;

/** Receives the click on a dialog's button. */
public interface DialogClickHandler {
   void onClick();
}
