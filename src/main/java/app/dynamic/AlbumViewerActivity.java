/*
 * Shows the photo URLs from a UserAlbumsForm as swipeable pages with a position counter, plus a
 * like toggle for a dynamic and a greeting button for the photos' owner. Without at least one URL
 * the screen closes at once. liked and likeNum start from the form and change only after sendLike
 * succeeds. finish hands them back whenever the form's sort order is zero or more, so the list row
 * at that position can update.
 */
package app.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.braletia.shape.AnsenTextView;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;
import app.api2.AppServices;
import app.user.form.UserAlbumsForm;
import peltelor.userdetail.AlbumPagerAdapter;

/**
 * The photos of a dynamic (or of a user), one page each, with the dynamic's like and a greeting to
 * its writer. It answers the list it came from with the like state: result 200, extras
 * ADAPTER_POSITION, LIKE_NUM and IS_LIKE.
 */
public class AlbumViewerActivity extends BaseActivity {
    /**
     * finish sets this result code whenever a sort order was passed, whether or not the like
     * changed.
     */
    public static final int RESULT_LIKED = 200;

    public UserAlbumsForm form;
    public ViewPager viewPager;
    public AlbumPagerAdapter adapter;
    public boolean liked;
    /**
     * The like count as text from the server; when empty, the label shows no number.
     */
    public String likeNum;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_viewer);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        form = ApiProvider.getAppHost().getIntentExtra(getIntent());
        // With no form or no URL the screen closes before any view is touched.
        if (form == null || form.urls == null || form.urls.length == 0) {
            finish();
            return;
        }
        liked = form.isLike();
        // The form's content field carries the starting like count.
        likeNum = form.getContent();
        List<Album> albums = new ArrayList<>();
        for (String url : form.urls) {
            albums.add(new Album(url));
        }
        viewPager = findViewById(R.id.viewpager);
        adapter = new AlbumPagerAdapter(this, albums);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The start index is clamped into range: with 3 photos an index of 5 becomes 2 and -1
        // becomes 0. false skips the scroll animation, and showPage is then called directly to
        // label the first page.
        viewPager.setCurrentItem(Math.max(0, Math.min(form.getIndex(), albums.size() - 1)), false);
        showPage(viewPager.getCurrentItem());
        // Own means the form's user is the logged-in one; with nobody logged in, the greet button
        // stays visible.
        boolean own = RuntimeData.getInstance().getUser() != null && form.getUserId() == RuntimeData.getInstance().getUser().getId();
        // A dynamic's photos can be liked; nobody greets themselves.
        findViewById(R.id.iv_like).setVisibility(TextUtils.isEmpty(form.getId()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_like).setVisibility(TextUtils.isEmpty(form.getId()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_greet).setVisibility(own ? View.GONE : View.VISIBLE);
        showLike();
        listen();
    }

    private void listen() {
        findViewById(R.id.view_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike();
            }
        });
        adapter.setClickListener(new AlbumPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        });
        findViewById(R.id.tv_greet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                greet();
            }
        });
    }

    /**
     * The counter starts at one: page index 0 of 4 reads "1/4".
     */
    private void showPage(int position) {
        ((TextView) findViewById(R.id.txt_top_center)).setText((position + 1) + "/" + adapter.getCount());
    }

    private void showLike() {
        findViewById(R.id.iv_like).setSelected(liked);
        ((TextView) findViewById(R.id.tv_like)).setText(getString(liked ? R.string.dynamic_album_liked : R.string.dynamic_album_like)
                + (TextUtils.isEmpty(likeNum) ? "" : " " + likeNum));
    }

    /**
     * Likes the dynamic, or takes the like back.
     */
    public void toggleLike() {
        // The new state is worked out now but applied only when the server agrees, so a failed
        // request leaves the button and label as they were.
        final boolean liking = !liked;
        RequestDataCallback<Like> callback = new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (like == null) {
                    netUnablePrompt();
                    return;
                }
                if (!like.isSuccess()) {
                    showToast(like.getError_reason());
                    return;
                }
                liked = liking;
                // The count is taken from the server's answer, not raised or lowered locally.
                likeNum = like.getLike_num();
                showLike();
            }
        };
        AppServices.getShopApi().sendLike(form.getId(), form.getTitle(), liking, callback);
    }

    public void greet() {
        // Asks for an "album" greeting to the photos' owner about this dynamic. Only success
        // selects the button and switches its text.
        AppServices.getShopApi().getRingByCode("album", form.getUserId(), form.getId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring ring) {
                if (ring == null) {
                    netUnablePrompt();
                    return;
                }
                if (!ring.isSuccess()) {
                    showToast(ring.getError_reason());
                    return;
                }
                AnsenTextView greet = findViewById(R.id.tv_greet);
                greet.setSelected(true);
                greet.setText(R.string.dynamic_album_greeted);
            }
        });
    }

    @Override
    public void finish() {
        // A negative sort order means there is no row to update, so no result is set. form is
        // checked because finish also runs on the early exit in onCreateContent.
        if (form != null && form.getSortOrder() >= 0) {
            Intent data = new Intent();
            data.putExtra("ADAPTER_POSITION", form.getSortOrder());
            data.putExtra("LIKE_NUM", likeNum);
            data.putExtra("IS_LIKE", liked);
            setResult(RESULT_LIKED, data);
        }
        super.finish();
    }
}
