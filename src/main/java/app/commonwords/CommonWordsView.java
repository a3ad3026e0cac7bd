/*
 * Screen side of the quick-word list: opening a word and showing emptiness.
 */
package app.commonwords;

import com.app.model.protocol.bean.FastWord;

import app.core.listener.BaseView;

public interface CommonWordsView extends BaseView {

    void openWord(FastWord item);

    void showEmpty(boolean empty);

}
