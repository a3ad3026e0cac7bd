/*
 * Click handler that starts the activity given by targetClass from the stored MainAdsActivity,
 * building a new Intent on each click.
 */
package k.i.w.i.m.ads.activity;

import android.content.Intent;
import android.view.View;

public final class LaunchClickListener implements View.OnClickListener {
   public final Class targetClass;
   public final MainAdsActivity activity;

   @Override
   public final void onClick(View it) {
      Intent intent = new Intent(this.activity, this.targetClass);
      this.activity.startActivity(intent);
   }

   public LaunchClickListener(Class targetClass, MainAdsActivity activity) {
      super();
      this.targetClass = targetClass;
      this.activity = activity;
   }
}
