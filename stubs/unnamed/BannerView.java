package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the ads SDK's banner view: a plain view; load() reports a loaded ad at once. */
public class BannerView extends View {
   private BannerAdListener listener;

   public BannerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setAdListener(BannerAdListener listener) {
      this.listener = listener;
   }

   public void load(AdLoadRequest request) {
      if (listener != null) {
         listener.onAdLoaded();
      }
   }
}
