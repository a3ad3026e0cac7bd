/*
 * Shows a full-screen pager of pictures, built from either a list of Album entries or a plain URL
 * array, with a page counter, a like button and an accost button. onCreateContent inflates the
 * layout and creates the pager, result intent and gesture detector, so it must run before
 * addViewAction and onAfterCreate, which both use viewPager. onAfterCreate calls loadParams to
 * copy the UserAlbumsForm parameter into fields, picks the pager data and jumps to the starting
 * page. Page changes refresh the title, like state and button visibility, and likes come back
 * through onLike. Touches are watched by a gesture detector whose fling handling records the swipe
 * direction on the last page or closes the widget, and the page-scroll callback reads that
 * direction.
 */
package com.bravatro.kiwi.view;

import app.user.form.UserAlbumsForm;

import adapter.ApiService;

import app.presenter.Presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Album;
import com.app.util.MLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.bravatro.kiwi.R;

import java.util.List;

import app.ui.DebouncedClickListener;
import contract.LikeListener;
import preview.PicturePresenter;
import transformer.PreviewPageTransformer;
import svga.dynamic.PlaybackCallback;

/**
 * 照片大图预览
 */
public class PicturePreviewWidget extends BaseWidget implements LikeListener, GestureDetector.OnGestureListener {

    /**
     * 返回码
     */
    private final int RESULT_SUCCESS = 200;

    /**
     * Created lazily by getPresenter; loadParams, the click handler and updateButtonVisibility
     * dereference it, so getPresenter must have been called before any of them.
     */
    public PicturePresenter presenter;

    /**
     * Used only in album mode (see isAlbumMode), while urls backs the pager otherwise; both are
     * copied from pageParam in loadParams.
     */
    public List<Album> albums;
    public String[] urls;
    /**
     * 当前选中第几页
     */
    public int currentPosition = 0;
    /**
     * Set in onAfterCreate from the size of whichever data backs the pager; pageCount - 1 is how
     * the scroll callback and setMoveDirection recognise the last page.
     */
    public int pageCount = 0;//总的页数
    /**
     * Created in onCreateContent and recreated in onLike if missing; carries the like result back
     * to the launching activity in URL mode.
     */
    public Intent resultIntent;

    public com.app.svga.SVGAImageView accostSvga;

    public UserAlbumsForm pageParam;

    /**
     * Copied from the parameter's title: "from_album" selects album mode, while the scroll
     * callback checks the title itself for "from_dynamic".
     */
    public String source;

    public ViewPager2 viewPager;
    /**
     * Fed every touch by onInterceptTouchEvent so that onFling can see swipes made over the pager.
     */
    public GestureDetector gestureDetector;

    //最后一页的滑动方向
    public int moveDirection = 0;

    //滑动页,切页监听
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            //来自动态的需要到最后一页才能开启关闭功能
            if (pageParam != null && TextUtils.equals(pageParam.getTitle(), "from_dynamic") && position == pageCount - 1 && positionOffset == 0f && positionOffsetPixels == 0 && moveDirection == 1) {
                if (pageParam.isEnabled()) {
                    finish();
                } else {
                    presenter.getGreetingApi().sendGreeting(pageParam.getUserId());
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Stored before anything else so the like click handler and setViewText use the newly
            // shown page.
            currentPosition = position;
            // Stops any like animation left running from the previous page.
            SVGAImageView imageView = (com.app.svga.SVGAImageView) findViewById(R.id.svga_like);
            if (imageView != null) {
                imageView.stopAnimation(true);
            }
            updateButtonVisibility(position);
            setViewText(currentPosition);
        }
    };

    /**
     * Records the direction only while the last page is showing; on any other page moveDirection
     * keeps its old value, including the reset to 0 that onFling tries first.
     */
    private void setMoveDirection(int a) {
        if (currentPosition == pageCount - 1) {
            this.moveDirection = a;
        }
    }

    /**
     * Routes clicks by view id: like sends the current page index to the presenter, accost asks
     * the presenter to accost, and back closes the widget.
     */
    public DebouncedClickListener clickListener = new DebouncedClickListener() {

        @Override
        public void onNormalClick(View v) {
            int i = v.getId();
            if (i == R.id.rl_preview_like) {
                //点赞
                presenter.sendLike(currentPosition);
            } else if (i == R.id.rl_accost) {
                //搭讪
                presenter.sendAccost();
            } else if (i == R.id.iv_top_back) {
                //返回
                finish();
            }
        }
    };

    /**
     * Handed to the pager data holder in onAfterCreate; its onFinish callback closes the widget.
     */
    public ApiService.WebPresenter finishListener = new ApiService.WebPresenter() {
        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onLike(String likeNum, int position) {
        // pageParam is updated in both modes, because in URL mode setViewText takes every page's
        // like state and count from it.
        pageParam.setLiked(true);
        pageParam.setContent(likeNum);
        // Album mode writes the result into the album at that page. URL mode instead puts the
        // parameter's sort order, like count and like flag into resultIntent and sets result code
        // 200 on the activity.
        if (isAlbumMode()) {
            albums.get(position).setLike_num(likeNum);
            albums.get(position).setIs_like(true);
        } else {
            if (resultIntent == null) {
                resultIntent = new Intent();
            }
            resultIntent.putExtra("ADAPTER_POSITION", pageParam.getSortOrder());
            resultIntent.putExtra("LIKE_NUM", pageParam.getContent());
            resultIntent.putExtra("IS_LIKE", pageParam.isLike());
            mActivity.setResult(RESULT_SUCCESS, resultIntent);
        }
        // Marks the count text as selected, shows the new count, then starts the like animation.
        AnsenTextView likeText = (AnsenTextView) findViewById(R.id.tv_preview_like);
        if (likeText != null) {
            likeText.setSelected(true);
        }
        setText(R.id.tv_preview_like, likeNum);
        playLikeAnimation();
    }

    /**
     * 播放点赞动画
     */
    public final void playLikeAnimation() {
        // Nothing happens if the animation view is missing. Otherwise the heart image is hidden
        // and unselected first, and the callback shows it selected only once playback starts, so
        // the heart appears with the animation.
        com.app.svga.SVGAImageView svgaImageView = findViewById(R.id.svga_like);
        AnsenImageView likeImage = findViewById(R.id.iv_like);
        if (svgaImageView != null) {
            likeImage.setSelected(false);
            likeImage.setVisibility(View.INVISIBLE);
            svgaImageView.setCallback(new PlaybackCallback() {
                @Override
                public void onStart() {
                    likeImage.setVisibility(View.VISIBLE);
                    likeImage.setSelected(true);
                }

                @Override
                public void onProgress(int frame, double percentage) {

                }

                @Override
                public void onPause() {

                }

                @Override
                public void onEnd() {

                }
            });
            // One loop, so the animation plays a single time per like.
            svgaImageView.setLoops(1);
            svgaImageView.setSource("svag_preview_like.svga");

        }
    }

    public PicturePreviewWidget(Context context) {
        super(context);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // The page callback is registered here, so page-selection updates only begin once this has
        // run.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        setViewOnClick(R.id.rl_preview_like, clickListener);
        setViewOnClick(R.id.iv_top_back, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
    }

    /**
     * 控制打招呼和点赞按钮的显示
     */
    public final void updateButtonVisibility(int index) {
        // An album entry at this index with an empty id hides both buttons. Otherwise like is
        // shown and accost is shown only when the parameter's user id differs from the current
        // user's id. In URL mode albums is null, so the else branch always applies.
        if (albums != null && index >= 0 && index < albums.size() && albums.get(index) != null
                && TextUtils.isEmpty(albums.get(index).getId())) {
            setVisibility(R.id.rl_accost, View.GONE);
            setVisibility(R.id.rl_preview_like, View.GONE);
        } else {
            setVisibility(R.id.rl_preview_like, View.VISIBLE);
            if (pageParam.getUserId() == presenter.getCurrentUser().getId()) {
                //自己的照片隐藏搭讪按钮
                setVisibility(R.id.rl_accost, View.GONE);
            } else {
                //别人的搭讪按钮展示
                setVisibility(R.id.rl_accost, View.VISIBLE);
            }
        }
    }

    /**
     * 更新标题页码和点赞状态
     */
    private void setViewText(int position) {
        // Album mode shows "page/total", for example position 0 of 5 albums gives "1/5", and takes
        // the like flag and count from that album when the index is in range. URL mode uses the
        // parameter's single like state for every page and takes the total from urls.length,
        // logging an error when urls is null.
        if (isAlbumMode()) {
            setText(R.id.tv_top_title, (position + 1) + "/" + albums.size());
            if (position < albums.size() && position >= 0) {
                setSelected(R.id.iv_like, albums.get(position).isIs_like());
                setText(R.id.tv_preview_like, albums.get(position).getLike_num());
            }
        } else {
            // Without a parameter, nothing is updated, not even the page title.
            if (pageParam == null) return;
            setSelected(R.id.iv_like, pageParam.isLike());
            setText(R.id.tv_preview_like, pageParam.getContent());
            if (urls != null) {
                setText(R.id.tv_top_title, position + 1 + "/" + urls.length);
            } else {
                MLog.e("PicturePreviewWidget", "urls null ; isAlbum: " + isAlbumMode());
            }
        }
    }

    @Override
    public Presenter getPresenter() {
        if (null == presenter) {
            presenter = new PicturePresenter(this);
        }
        return presenter;
    }

    /**
     * 加载页面配置参数
     */
    public final void loadParams() {
        // A parameter that fails the cast, is null or reports empty closes the widget and returns
        // early. urls then stays unset, so onAfterCreate's URL branch calls finish again and
        // stops.
        try {
            pageParam = (UserAlbumsForm) getParam();
        } catch (Exception e) {
            finish();//参数丢失直接关闭
            return;
        }
        if (pageParam == null || pageParam.isEmpty()) {
            finish();//参数丢失直接关闭
            return;
        }
        presenter.setParam(pageParam);
        albums = pageParam.getAlbums();
        urls = pageParam.getImageUrls();
        // The starting page comes from the parameter's index and is later passed to
        // setCurrentItem.
        currentPosition = pageParam.getIndex();
        source = pageParam.getTitle();
        //如果是相册的,且不是网络的,则直接隐藏打招呼和点赞按钮
        if (null != albums && albums.size() > 0 && albums.size() > currentPosition) {
            if (!albums.get(currentPosition).getFile_url().startsWith("http")) {
                setVisibility(R.id.rl_accost, View.GONE);
                setVisibility(R.id.rl_preview_like, View.GONE);
            }
        }
        //自己的照片直接禁用打招呼
        if (pageParam.getUserId() == presenter.getCurrentUser().getId()) {
            setVisibility(R.id.rl_accost, View.GONE);
        } else {
            setVisibility(R.id.rl_accost, View.VISIBLE);
        }
    }


    /**
     * 是否相册来源的图片看大图
     */
    public final boolean isAlbumMode() {
        // True only when the title is exactly "from_album" and the parameter holds a non-empty
        // album list; every other case falls back to URL mode.
        return "from_album".equals(source) && pageParam != null && pageParam.getAlbums() != null && !pageParam.getAlbums().isEmpty();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Must come first because every branch below reads the fields that loadParams fills in.
        loadParams();
        if (isAlbumMode()) {
            if (pageParam.getAlbums() == null) {
                finish();
                return;
            }
            viewPager.setAdapter(new ApiService(pageParam.getAlbums(), finishListener));
            // The pager data and pageCount come from the same list, so the last-page checks match
            // the adapter's size.
            pageCount = pageParam.getAlbums().size();

        } else {
            if (urls == null) {
                finish();
                return;
            }
            viewPager.setAdapter(new ApiService(urls, finishListener)); //传一个数组或者是集合
            pageCount = urls.length;
        }
        //设置当前 选中图片的index
        viewPager.setCurrentItem(currentPosition, false);
        setViewText(currentPosition);
        if (accostSvga != null) {
            // accostSvga was looked up in onCreateContent; this only gives it the heart animation
            // file when the view exists.
            accostSvga.setSource("svga_userdetail_accost_heart.svga");
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_picature_preview);
        AnsenTextView likeTV = (AnsenTextView) findViewById(R.id.tv_preview_like);
        accostSvga = findViewById(R.id.svga_preview_accost);
        viewPager = findViewById(R.id.preview_pager);
        viewPager.setPageTransformer(new PreviewPageTransformer());
        // Created up front so onLike normally reuses one intent across repeated likes.
        resultIntent = new Intent();
        gestureDetector = new GestureDetector(getContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch passes through the detector so flings are seen. The widget only intercepts
        // when the detector reports the event handled, and the listener callbacks shown here
        // return false.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 拖动事件
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float down_x = e1.getX();
        float down_y = e1.getY();
        float move_x = e2.getX();
        float move_y = e2.getY();
        return false;
    }

    /**
     * 长按事件
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * 拉动释放事件
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float down_x = e1.getX();
        float down_y = e1.getY();
        float move_x = e2.getX();
        float move_y = e2.getY();
        // Tries a reset to 0 first, so a fling that matches no horizontal branch clears a stale
        // direction; like every direction change, this only takes effect on the last page.
        setMoveDirection(0);
        // Branches are checked in order with a 50-pixel threshold. For example, a press at x=400
        // released at x=300 moves 100 pixels left and records 1. A fling that passes a horizontal
        // test never reaches the downward branch, so only mostly vertical downward flings of more
        // than 50 pixels close the widget.
        if (down_x - move_x > 50f && Math.abs(velocityX) > 0) {//向左滑动
            setMoveDirection(1);
        } else if (move_x - down_x > 50f && Math.abs(velocityX) > 0) {//向右滑动
            setMoveDirection(2);
        } else if (move_y - down_y > 50f && Math.abs(velocityY) > 0) {//向下滑动
            finish();
        } else if (move_y - down_y < 50f && Math.abs(velocityX) > 0) {//向上滑动

        }
        return false;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public void onAccostSuccess() {
    }
}
