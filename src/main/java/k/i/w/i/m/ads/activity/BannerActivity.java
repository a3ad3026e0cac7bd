/*
 * Test screen that drives an AdBannerManager, which is given bannerContainer and registered as an
 * observer of this activity's lifecycle. onCreate finds the views and labels the ad unit id. It
 * then wires the three buttons and only afterwards creates the manager. The click handlers read
 * adManager at click time and do nothing while it is null.
 */
package k.i.w.i.m.ads.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import k.i.w.i.ads.R;
import k.i.w.i.m.ads.manager.AdBannerManager;
import k.i.w.i.m.ads.utils.BaseAdManager;

import apputils.AppUtils;

public final class BannerActivity extends AppCompatActivity {
  public Button downloadShowButton;
  public Button downloadButton;
  public Button showButton;
  public TextView adUnitText;
  public FrameLayout bannerContainer;
  public String adUnitId;
  public AdBannerManager adManager;

  public BannerActivity() {
    super();
  }

  /**
   * Needs bannerContainer to be set already, so it runs after the view lookups in onCreate;
   * addObserver makes the manager receive this activity's lifecycle events.
   */
  public final void initAdManager() {
    this.adManager = new AdBannerManager(this, this.bannerContainer);
    Lifecycle lifecycle = this.getLifecycle();
    AdBannerManager manager = this.adManager;
    lifecycle.addObserver(manager);
  }

  public final void setupButtons() {
    Button button = this.downloadShowButton;
    // The three buttons call loadAdImmediately, loadAd and show on the manager, in that order; the
    // first two pass the current adUnitId.
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        BaseAdManager manager = BannerActivity.this.adManager;
        if (manager != null) {
          manager.loadAdImmediately(BannerActivity.this.adUnitId);
        }

      }
    });
    button = this.downloadButton;
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        BaseAdManager manager = BannerActivity.this.adManager;
        if (manager != null) {
          manager.loadAd(BannerActivity.this.adUnitId);
        }

      }
    });
    button = this.showButton;
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        AdBannerManager manager = BannerActivity.this.adManager;
        if (manager != null) {
          manager.show();
        }

      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_banner);
    this.downloadShowButton = (Button)this.findViewById(R.id.btn_download_show);
    this.downloadButton = (Button)this.findViewById(R.id.btn_download);
    this.showButton = (Button)this.findViewById(R.id.btn_show);
    this.adUnitText = (TextView)this.findViewById(R.id.tv_ad_unit_id);
    this.bannerContainer = (FrameLayout)this.findViewById(R.id.banner_container);
    this.adUnitId = "YOUR_AD_UNIT_ID";
    TextView textView = this.adUnitText;
    // findViewById returns null when the layout lacks the id, so the label is set only if the view
    // exists.
    if (textView != null) {
      textView.setText("当前广告位id位" + this.adUnitId);
    }

    this.setupButtons();
    this.initAdManager();
    // Logs the app name under a fixed tag.
    Log.d("aasdadasdasdaw", AppUtils.getAppName(this));
  }
}
