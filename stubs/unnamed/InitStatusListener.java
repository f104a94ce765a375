package unnamed;

/** Stand-in for the ads SDK's initialization status listener. */
public final class InitStatusListener {
   public final MobileAdsManager manager;

   public InitStatusListener(MobileAdsManager manager) {
      this.manager = manager;
   }
}
