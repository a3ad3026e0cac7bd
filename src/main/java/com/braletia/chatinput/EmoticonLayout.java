/*
 * Emoticon panel that loads the emoticon list from emoji/emoji.xml, splits it into pages of grids
 * inside a ViewPager with a dot indicator, and passes taps to a listener. Row and column counts
 * come from XML attributes, 4 and 7 by default, and set both the grid shape and the pager height.
 * Each page holds one entry fewer than it has cells, keeping a slot for delete. Taps reach the
 * listener given to setCallback; reset removes every child view and drops that listener.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import app.chat.emoticon.EmoticonAdapter;
import app.chat.emoticon.EmoticonPagerAdapter;
import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.DisplayHelper;
import com.app.util.EmoticonUtil;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装的是表情面板
 */

public class EmoticonLayout extends FrameLayout{




    public EmoticonLayout(Context context) {
        this(context,null);
    }

    public EmoticonLayout(Context context, AttributeSet attrs) {
        this(context, attrs ,0);

    }

    public int columnCount ;
    public int rowCount ;

    public int itemsPerPage;

    public EmoticonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmoticonLayout);
        columnCount = typedArray.getInt(R.styleable.EmoticonLayout_column_count,7);
        rowCount = typedArray.getInt(R.styleable.EmoticonLayout_row_count,4);
        MLog.d("jdoe","columnCount:"+columnCount+"--rowCount:"+rowCount);

        //每页留一个位置给删除按钮
        itemsPerPage = (columnCount*rowCount) -1;

        typedArray.recycle();
        // initViews runs only after columnCount, rowCount and itemsPerPage are set, because page
        // sizing uses all three. With the defaults, 28 cells give 27 emoticons per page.
        initViews();

    }

    public final void initViews(){
        LayoutInflater layoutInflater= LayoutInflater.from(getContext());

        View view=layoutInflater.inflate(R.layout.layout_emoticon,this,true);

        ViewPager viewPager=view.findViewById(R.id.vp_emoticon);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();

        // The height is 50 dp per row, so 4 rows give 200 dp, converted to pixels.
        layoutParams.height=DisplayHelper.dp2px(rowCount * 50);
        viewPager.setLayoutParams(layoutParams);
        List<Emoticon> emoticons = EmoticonUtil.getEmoticonList(getContext(),"emoji/emoji.xml");
        int emoticonSize=emoticons.size();

        // This is ceiling division. For example, 100 emoticons at 27 per page give 3 full pages
        // plus one for the remaining 19, so 4 pages. An empty list gives no pages.
        int pageSize=emoticonSize /itemsPerPage + (emoticonSize%itemsPerPage == 0?0:1);

        GridView[] pageViews = new GridView[pageSize];
        for(int i = 0; i < pageViews.length; i++){
            int start = i * itemsPerPage;
            int end = start + itemsPerPage > emoticonSize ? emoticonSize : start + itemsPerPage;
            List<Emoticon> result = new ArrayList<>(emoticons.subList(start, end));
            // A short last page is padded with blank Emoticon objects up to itemsPerPage, for
            // example 19 real plus 8 blank. Every page's list then has exactly itemsPerPage
            // entries, which the position check in the click listener relies on.
            if(result.size() < itemsPerPage){
                for(int j = result.size(); j< itemsPerPage; j++){
                    Emoticon temp = new Emoticon();
                    result.add(temp);
                }
            }
            GridView gridView = new GridView(getContext());
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉gridview的Item点击颜色覆盖（其实是透明色）
            EmoticonAdapter emoticonAdapter=new EmoticonAdapter(getContext(),result);
            gridView.setAdapter(emoticonAdapter);
            gridView.setNumColumns(columnCount);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each page gets its own listener over its own list, so the position it receives
            // indexes that page's items.
            gridView.setOnItemClickListener(new EmoticonItemClickListener(result));

            pageViews[i] = gridView;
        }
        EmoticonPagerAdapter pagerAdapter = new EmoticonPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);



        CirclePageIndicator circlePageIndicator=findViewById(R.id.cpi);
        circlePageIndicator.setViewPager(viewPager);

    }


    public class EmoticonItemClickListener implements AdapterView.OnItemClickListener{

        public List<Emoticon> items;

        public EmoticonItemClickListener(List<Emoticon> items) {
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
            // The callback is looked up on every tap, so a listener set or cleared after the panel
            // is built still takes effect.
            if (getCallback(EmoticonLayout.this) != null) {
                // A position equal to the list size is the cell just after the page's itemsPerPage
                // entries, which is handled as delete.
                if (position == items.size()) {
                    getCallback(EmoticonLayout.this).onDeleteSelected();
                } else {
                    Emoticon emoticon = items.get(position);
                    // Entries with an empty or null file name are ignored, so such a cell produces
                    // no callback.
                    if (TextUtils.isEmpty(emoticon.getFile())) {
                        return;
                    }
                    getCallback(EmoticonLayout.this).onEmoticonSelected(emoticon);
                }
            }
        }
    }

    public EmoticonSelectListener callback;

    public static EmoticonSelectListener getCallback(EmoticonLayout emoticonLayout) {
        return emoticonLayout.callback;
    }

    /**
     * 移除所有视图并清除回调
     */
    public void reset(){
        // After reset the panel shows nothing and taps cannot reach a listener. The views are not
        // rebuilt here.
        removeAllViews();
        callback=null;
    }


    public interface EmoticonSelectListener {
        void onEmoticonSelected(Emoticon emoticon);
        void onDeleteSelected();
    }

    public void setCallback(EmoticonSelectListener callback) {
        this.callback = callback;
    }
}
