package unnamed;

/** Stand-in for the ads SDK's load error. */
public final class AdLoadFailure {
   public final String message;

   public AdLoadFailure(String message) {
      this.message = message;
   }
}
