/*
 * Runnable that reads a Letter from the context on whatever thread runs it. When a letter is
 * found, its body goes to the callback and readiness is then signalled; a null letter leaves the
 * callback untouched, and any Throwable is logged rather than thrown.
 */
package concurrent.task;

import android.content.Context;

import app.codec.letter.Letter;
import app.pay.Logger2;
import reader.LetterReader;

public class InfoFetchTask implements Runnable {
    public final InfoCallback callback;
    public final Context context;

    public InfoFetchTask(InfoCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Letter letter = new LetterReader().read(this.context);
            if (letter != null) {
                InfoCallback.setInfo(this.callback, letter.getBody());
                InfoCallback.notifyReady(this.callback);
            }
        } catch (Throwable e) {
            Logger2.logThrowable(e);
        }
    }
}
