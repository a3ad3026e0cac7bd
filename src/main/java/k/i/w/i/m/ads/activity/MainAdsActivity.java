/*
 * Home screen that adds one button per class in activityClasses to the root layout. Each button is
 * labelled with the class's simple name and launches that activity through LaunchClickListener.
 */
package k.i.w.i.m.ads.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import k.i.w.i.ads.R;

import listutils.ListUtils;

public final class MainAdsActivity extends AppCompatActivity {
  /**
   * Button order follows this list, with BannerActivity first and then SplashActivity.
   */
  public final List<Class<? extends AppCompatActivity>> activityClasses = ListUtils.asList(BannerActivity.class, SplashActivity.class);
  public LinearLayout rootLayout;

  public MainAdsActivity() {
    super();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_home);
    this.rootLayout = (LinearLayout)this.findViewById(R.id.root);

    for (Class<? extends AppCompatActivity> activityClass : this.activityClasses) {
      LinearLayout layout = this.rootLayout;
      // If the layout has no root view, the loop adds no buttons.
      if (layout != null) {
        Button button = new Button(this);
        button.setText(activityClass.getSimpleName());
        button.setTextColor(button.getContext().getColor(R.color.white));
        button.setTextSize(16.0F);
        button.setOnClickListener(new LaunchClickListener(activityClass, this));
        layout.addView(button);
      }
    }

  }
}
