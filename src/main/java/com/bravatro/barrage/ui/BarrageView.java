/*
 * A ViewGroup for barrage items whose touch interception can be forced on and whose handler counts
 * what-0 messages. The handler holds the view weakly. When the count passes 500, the handler calls
 * recycle and restarts counting from the cache size. repeat and interval are plain fields exposed
 * through getters.
 */
package com.bravatro.barrage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BaseClickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class BarrageView extends ViewGroup {
  public int messageCount = 0;
  /**
   * 是否拦截触摸消息，不会往子view分发
   */
  public boolean intercepting = false;

  public BarrageView(Context context) {
    this(context, null);
  }

  public BarrageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private Random mRandom = new Random();
  private CountDownLatch mCountDownLatch = new CountDownLatch(1);
  private List<Integer> mLineYPosArray = new ArrayList<>();
  public SparseArray<LinkedList<View>> viewCache = new SparseArray<>();
  public int repeat;
  public long interval;

  /**
   * The handler reaches this view only through a weak reference, so pending messages don't keep a
   * detached view alive.
   */
  @SuppressLint("HandlerLeak") private Handler handler = new BarrageHandler(this);

  public static class BarrageHandler extends Handler {
    public WeakReference<BarrageView> viewRef;
    public BarrageHandler(BarrageView view) {
      this.viewRef = new WeakReference<>(view);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      BarrageView view = viewRef.get();
      // Messages other than what 0, and messages arriving after the view has been collected, are
      // ignored.
      if (msg.what == 0 && view != null) {
        // Messages 1 to 500 only raise the count; the 501st triggers recycle, and the counter then
        // restarts from the cache size instead of from zero.
        if (view.messageCount < 500) {
          view.messageCount++;
        } else {
          view.recycle();
          view.messageCount = view.getCacheSize();
        }
      }
    }
  }

  public int getCacheSize() {
    throw new NullPointerException();
  }

  public synchronized void recycle() {
    throw new NullPointerException();
  }

  /**
   * With intercepting set, this group takes every touch event and none reaches the children;
   * otherwise the default ViewGroup decision applies.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (intercepting) {
      return true;
    } else {
      return super.onInterceptTouchEvent(ev);
    }
  }

  public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
  }

  @Override public void onLayout(boolean changed, int l, int t, int w, int h) {
  }

  public void setOptions(BarrageOptions options) {
  }

  public void setSingleLineHeight(int height) {
  }

  public void setAdapter(BaseClickAdapter adapter) {
    throw new NullPointerException();
  }

  public long getInterval() {
    return interval;
  }

  public int getRepeat() {
    return repeat;
  }

  public static class BarrageOptions {
  }
}
