/*
 * Draws a brief shower of falling cake bitmaps over the view. setRunning spawns fifteen sprites
 * with random positions, drift and scale and requests a draw. While running is set, each onDraw
 * moves every sprite one step, draws it and schedules the next frame until all have passed the
 * bottom, then the view hides itself and recycles the bitmaps.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import render.frame.FrameInfo;

/**
 * 下落雨点效果
 */
public class RainView extends View {
    /**
     * FrameInfo fields are reused with other meanings here: left is x, height is y, width is
     * horizontal drift per frame, zIndex is fall speed and alpha is the scale factor.
     */
    public List<FrameInfo> drops = null;
    public Paint paint = null;
    public Matrix matrix = null;;
    public boolean running;
    public Random random = null;

    public RainView(Context context) {
        this(context,null);
    }

    public RainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        drops = new ArrayList<FrameInfo>();
    }

    /**
     * 回收bitmap
     */
    public final void recycleBitmaps() {
        // Recycles each bitmap not already recycled and empties the list; it runs before each
        // spawn and after the last drop leaves the view.
        if(drops != null && drops.size() > 0) {
            for (FrameInfo fi : drops) {
                if(!fi.bitmap.isRecycled()) {
                    fi.bitmap.recycle();
                }
            }
            drops.clear();
        }
    }

    /**
     * 随机创建下落物品
     */
    public final void spawnDrops() {
        recycleBitmaps();
        int resIds[] = new int[]{R.mipmap.icon_cake_1,R.mipmap.icon_cake_2,R.mipmap.icon_cake_3,R.mipmap.icon_cake_4,R.mipmap.icon_cake_5};
        // Picks which of the five images each of the fifteen drops uses, with every image used
        // three times.
        int[] indexResIds = {0,1,2,3,4,4,3,2,1,0,0,1,2,3,4};
        FrameInfo fi = null;
        int count = indexResIds.length;
        for (int i = 0; i < count; i++) {
            fi = new FrameInfo();
            // Before layout the width is 0, so Math.max keeps nextInt's bound positive and every
            // drop starts at x=100. With a width of 1080 the range is 100 to 979. Start heights
            // are negative so drops begin above the top edge, and drift is -2 to 1 pixels per
            // frame.
            fi.bitmap = BitmapFactory.decodeResource(getResources(),resIds[indexResIds[i]]);
            //水平起始位置
            fi.left = ((random.nextInt(Math.max(1, getWidth() - 200))) + 100);
            //开始下落点
            fi.height = -random.nextInt(Math.max(1, getHeight()));
            //左右飘动
            fi.width = (random.nextInt(4) - 2);
            //下落速度
            fi.zIndex = 12;
            //大小 0.8~1.2
            fi.alpha = (80 + random.nextInt(40)) / 100f;
            drops.add(fi);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(running) {
            boolean hasVisible = false;
            for (int i = 0; i < drops.size();i++) {
                matrix.reset();
                // Scaling is applied first and the translation afterwards, so each bitmap shrinks
                // or grows around its own top-left corner before being placed at its current
                // position.
                matrix.setScale(drops.get(i).alpha,drops.get(i).alpha);
                //按速度移动位置
                drops.get(i).left = drops.get(i).left + (drops.get(i).width);
                drops.get(i).height = drops.get(i).height + (drops.get(i).zIndex);

                // A drop counts as visible while its top edge is at or above the bottom of the
                // view.
                if(drops.get(i).height <= getHeight()) {
                    hasVisible = true;
                }
                matrix.postTranslate(drops.get(i).left,drops.get(i).height);
                canvas.drawBitmap(drops.get(i).bitmap,matrix,paint);
            }
            if(hasVisible) {
                // Requesting another draw from inside onDraw is what keeps the animation looping
                // frame by frame.
                postInvalidate();
            }else{
                setVisibility(GONE);
                recycleBitmaps();
            }
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (running) {
            setVisibility(VISIBLE);
        }
        // New drops are spawned on every call, including with false; with running false onDraw
        // skips drawing them.
        spawnDrops();
        postInvalidate();
    }
}
