package unnamed;

/** Stand-in for the ads SDK's full screen content callback. */
public abstract class AdContentCallback {
   public void onAdShown() {
   }

   public void onAdDismissed() {
   }

   public void onAdShowFailed() {
   }
}
