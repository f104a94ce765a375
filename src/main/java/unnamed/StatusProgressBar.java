package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The connection progress bar of the client screen, 0 to 100, in the status colour. */
public class StatusProgressBar extends ProgressBar {
   public StatusProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs, android.R.attr.progressBarStyleHorizontal);
   }

   public void setProgressWithAnimation(float progress) {
      setProgress((int) progress, true);
   }

   public void setColor(int color) {
      setProgressTintList(ColorStateList.valueOf(color));
   }
}
