package unnamed;

/** Stand-in for the ads SDK's initialization listener. */
public interface InitCompleteListener {
   void onInitComplete();
}
