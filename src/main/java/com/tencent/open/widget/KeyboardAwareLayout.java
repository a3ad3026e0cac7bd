/*
 * Detects the soft keyboard from layout measurements. On each measure pass it compares the height
 * offered by the parent with the screen height minus the status bar, then reports shown or hidden
 * to an optional listener before measuring normally. The hosting context must be an Activity.
 */
package com.tencent.open.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyboardAwareLayout extends RelativeLayout
{
  public OnKeyboardListener listener = null;
  public Rect r = null;

  public KeyboardAwareLayout(Context context)
  {
    super(context);
    this.r = new Rect();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int actualHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    Activity activity = (Activity)getContext();

    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(this.r);
    int statusBarHeight = this.r.top;
    int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    // Example: a 1920-pixel screen with a 60-pixel status bar and 1000 pixels offered gives 860,
    // which is above the threshold, so the keyboard counts as shown.
    int heightDifference = screenHeight - statusBarHeight - actualHeight;

    if ((this.listener != null) && (actualHeight != 0)) {
      // a gap of more than 100 pixels is taken as the soft keyboard being shown
      if (heightDifference > 100)
        this.listener.onKeyboardShown(Math.abs(this.r.height()) - getPaddingBottom() - getPaddingTop());
      else {
        this.listener.onKeyboardHidden();
      }
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public static abstract interface OnKeyboardListener
  {
    public abstract void onKeyboardHidden();

    public abstract void onKeyboardShown(int paramInt);
  }
}
