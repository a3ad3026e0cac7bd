/*
 * Background job that uploads a statistics record through ApiHandle, keeping an unsent record in
 * HeaderEntry storage under one fixed key. Each run first retries the stored record, then sends
 * its own. If that send returns null or throws IOException, this run's record is stored for the
 * next run.
 */
package app.payment.stats;

import app.pay.HeaderEntry;
import app.payment.net.ApiHandle;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

public final class StatisticRecordTask implements Runnable {
    public final Context context;

    public final String record;

    public StatisticRecordTask(Context context, String statisticRecord) {
        this.context = context;
        this.record = statisticRecord;
    }

    @Override
    public void run() {
        ApiHandle statisticHttpInteractor = new ApiHandle();
        // Resend a previously cached record first; drop it from the cache once it went through.
        try {
            String recordCached = HeaderEntry.getString(context,
                    "alipay_cashier_statistic_record", null);
            if (!TextUtils.isEmpty(recordCached)) {
                if (statisticHttpInteractor.send(context, recordCached) != null) {
                    HeaderEntry.remove(context, "alipay_cashier_statistic_record");
                }
            }
        } catch (Throwable e) {
        }
        // Send the current record; on a network failure keep it for the next attempt.
        try {
            if (!TextUtils.isEmpty(record)) {
                if (statisticHttpInteractor.send(context, record) == null) {
                    HeaderEntry.putString(context, "alipay_cashier_statistic_record", this.record);
                }
            }
        } catch (IOException e) {
            // Only IOException stores the record; any other Throwable from the send is swallowed
            // without storing it.
            HeaderEntry.putString(context, "alipay_cashier_statistic_record", this.record);
        } catch (Throwable e) {
        }
    }
}
