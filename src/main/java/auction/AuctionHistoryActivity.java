/*
 * AuctionHistoryPresenter owns the data and the query; the activity only forwards keywords and
 * redraws. A keyword passed through intent() fills the search box and is searched at once in
 * onCreateContent, and the search button runs the search again with the trimmed text. Both
 * presenter callbacks, setEmptyState and requestDataFinish, re-notify the adapter, which is built
 * on the presenter.
 */
package auction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.module.lantaren.R;

/**
 * The auctions closed so far, newest first, narrowed by a room id or part of a winner's nickname.
 */
public class AuctionHistoryActivity extends BaseActivity implements AuctionHistoryView {
    /**
     * Extra name shared by intent() and onCreateContent.
     */
    static final String KEY_KEYWORD = "keyword";

    private AuctionHistoryPresenter presenter;
    private AuctionHistoryAdapter adapter;
    private View emptyView;

    public static Intent intent(Context context, String keyword) {
        Intent intent = new Intent(context, AuctionHistoryActivity.class);
        intent.putExtra(KEY_KEYWORD, keyword);
        return intent;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auction_history);
        super.onCreateContent(savedInstanceState);
        setTitle(getString(R.string.lantaren_setting_auction_history));
        setLeftPic(R.mipmap.icon_phonelogin_back, v -> finish());
        presenter = new AuctionHistoryPresenter(this);
        adapter = new AuctionHistoryAdapter(presenter);
        RecyclerView list = findViewById(R.id.rv_auction_histories);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        emptyView = findViewById(R.id.tv_empty);
        EditText search = findViewById(R.id.et_keyword);
        // Without the extra the box stays empty, and the first search runs with an empty keyword.
        search.setText(getIntent().getStringExtra(KEY_KEYWORD));
        findViewById(R.id.tv_search).setOnClickListener(v -> search(search.getText().toString().trim()));
        search(search.getText().toString().trim());
    }

    private void search(String keyword) {
        // The keyword must be set before refresh so that the reload uses the new filter rather
        // than the previous one.
        presenter.setKeyword(keyword);
        presenter.refresh();
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // Redrawing here as well keeps the rows in step when the result switches between empty and
        // not empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
