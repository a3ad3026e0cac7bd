/*
 * Shows the result of a finished PK. The constructor hands the fight to a presenter, which calls
 * onFightLoaded when ready. That callback derives the result label from the two numeric scores and
 * redraws the horizontal contributor list, whose adapter reads from the same presenter. Closing
 * the dialog destroys the presenter.
 */
package com.module.lantaren.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.VoiceRoomFight;
import com.module.lantaren.R;

import lantaren.pkfinish.PkFinishPresenter;
import lantaren.pkfinish.PkFinishRankAdapter;
import lantaren.pkfinish.PkFinishView;

/**
 * A finished PK: won, lost or drawn, the two rooms' scores, and this room's three biggest
 * contributors.
 */
public class PkFinishDialog extends RoomDialog implements PkFinishView {
    private final PkFinishPresenter presenter;
    private final PkFinishRankAdapter adapter;
    private final TextView resultText;
    private final TextView scoreText;

    public PkFinishDialog(Context context, VoiceRoomFight fight) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_lantaren_pk_finish);
        resultText = findViewById(R.id.tv_pk_result);
        scoreText = findViewById(R.id.tv_pk_score);
        presenter = new PkFinishPresenter(this);
        adapter = new PkFinishRankAdapter(presenter);
        RecyclerView ranks = findViewById(R.id.rv_pk_ranks);
        ranks.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        ranks.setAdapter(adapter);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        // Loading starts only after the views and adapter are in place, since onFightLoaded writes
        // to them.
        presenter.loadFight(fight);
    }

    @Override
    public void onFightLoaded() {
        VoiceRoomFight fight = presenter.getCurrentFight();
        // Only the sign of the comparison matters. For example, 120 against 80 is positive and
        // shows a win, 80 against 120 shows a loss, and equal scores show a tie.
        int result = Integer.compare(fight.getScore(), fight.getOther_score());
        resultText.setText(result > 0 ? R.string.lantaren_pk_win : result < 0 ? R.string.lantaren_pk_lose : R.string.lantaren_pk_tie);
        // The score line uses the text forms of the scores, while the result above compares the
        // numbers.
        scoreText.setText(getContext().getString(R.string.lantaren_pk_score, fight.getName(), fight.getScore_text(),
                fight.getOther_score_text(), fight.getOther_name()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        presenter.onDestroy();
        super.dismiss();
    }
}
