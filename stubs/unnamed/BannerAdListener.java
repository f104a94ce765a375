package unnamed;

/** Stand-in for the ads SDK's banner listener. */
public abstract class BannerAdListener {
   public void onAdLoaded() {
   }
}
