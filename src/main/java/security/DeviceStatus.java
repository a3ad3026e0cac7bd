/*
 * Gathers device and runtime signals: heap usage and repeated thread names written to the probe
 * log, accessibility and touch exploration state, and whether ADB is enabled. logMemoryUsage is
 * rate-limited through lastMemoryLogTime. The wait is shorter when the heap is over 80 percent
 * full, and at that level it also logs thread names shared by more than one thread. The two
 * AccessibilityManager checks return false when context is null or the system service call throws.
 */
package security;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import protocol.core.Logger2;
import protocol.core.Tags;

public class DeviceStatus {
    /**
     * Screen reader service component names in package/class form, each lower-cased.
     */
    public List<String> talkbackServices;
    /**
     * Wall-clock time of the last memory log. It is 0 until the first log, so the first call finds
     * the wait exceeded and logs.
     */
    public long lastMemoryLogTime;

    public DeviceStatus() {
        this.talkbackServices = new ArrayList<String>();
        this.talkbackServices.add("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService".toLowerCase());
        this.talkbackServices.add("com.google.android.marvin.talkback/.TalkBackService".toLowerCase());
        this.talkbackServices.add("com.bjbyhd.screenreader_huawei/com.bjbyhd.screenreader_huawei.ScreenReaderService".toLowerCase());
        this.talkbackServices.add("com.android.tback/com.google.android.marvin.talkback.TalkBackService".toLowerCase());
        this.talkbackServices.add("com.dianming.phoneapp/com.dianming.phoneapp.MyAccessibilityService".toLowerCase());
    }

    public long getElapsedRealtime() {
        // Milliseconds since boot, including deep sleep, and not affected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    public void logMemoryUsage() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long memory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // percentage of the maximum heap in use
        long memoryUsage = memory * 100 / maxMemory;
        // Milliseconds elapsed since the last memory log.
        long currentTime = System.currentTimeMillis() - this.lastMemoryLogTime;
        // Above 80 percent the log waits for the shorter 60000000 ms gap and also lists repeated
        // thread names; otherwise it waits for 600000000 ms.
        if (memoryUsage > 80) {
            if (currentTime > 60000000) {
                // Resetting the time makes the next call wait the full gap again.
                this.lastMemoryLogTime = System.currentTimeMillis();
                Logger2.info(Tags.tagProbe, "Memory=>max" + this.formatBytes(Runtime.getRuntime().maxMemory()) + ",used:" + this.formatBytes(memory));
                this.logDuplicateThreads();
            }
        } else if (currentTime > 600000000) {
            this.lastMemoryLogTime = System.currentTimeMillis();
            Logger2.info(Tags.tagProbe, "Memory=>max" + this.formatBytes(Runtime.getRuntime().maxMemory()) + ",used:" + this.formatBytes(memory));
        }
    }

    public boolean hasSpokenFeedbackService(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent("android.accessibilityservice.AccessibilityService");
        intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        return false;
    }

    public String getAccessibilityInfo(Context context) {
        return "";
    }

    public final List<String> getAccessibilityServices(Context context, boolean taker) {
        ArrayList<String> result = new ArrayList<String>();
        return result;
    }

    public boolean isTouchExplorationEnabled2(Context context) {
        boolean isEnabled = false;
        if (context == null) {
            return false;
        }
        // "accessibility" is the value of Context.ACCESSIBILITY_SERVICE; any exception leaves the
        // result false, and the stack trace prints only in debug.
        try {
            final AccessibilityManager manager = (AccessibilityManager) context.getSystemService("accessibility");
            isEnabled = manager.isTouchExplorationEnabled();
        }
        catch (Exception ex) {
            if (Logger2.debugEnabled) {
                ex.printStackTrace();
            }
        }
        return isEnabled;
    }

    public boolean isAccessibilityEnabled(Context context) {
        boolean isEnabled = false;
        if (context == null) {
            return false;
        }
        try {
            final AccessibilityManager manager = (AccessibilityManager) context.getSystemService("accessibility");
            isEnabled = manager.isEnabled();
        }
        catch (Exception ex) {
            if (Logger2.debugEnabled) {
                ex.printStackTrace();
            }
        }
        return isEnabled;
    }

    public  boolean hasAccessibilityServices(Context context) {
        List<String> list = this.getAccessibilityServices(context, Boolean.valueOf(true));
        // The flag is passed as true; the answer rests only on whether any service name comes
        // back.
        if(list.size() > 0){
            return true;
        }else{
            list.clear();
            return false;
        }
    }

    public boolean isAdbEnabled(Context context) {
        // Reads adb_enabled with 0 as the default when it is missing, so only a positive value
        // counts as enabled; context must be non-null.
        return Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0) > 0;
    }


    public final void logDuplicateThreads() {
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        // Counts live threads per name.
        Map<String, Integer> threadNames = new HashMap();
        for (Map.Entry<Thread,StackTraceElement[]> entry : threads.entrySet()) {
            Integer count = threadNames.get(entry.getKey().getName());
            if (count == null) {
                threadNames.put(entry.getKey().getName(),1);
            } else {
                threadNames.put(entry.getKey().getName(), count + 1);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry2 : threadNames.entrySet()) {
            // Names held by a single thread are skipped, and each repeated one is written as
            // name:count on its own line. The logged text is empty when no name repeats.
            if (entry2.getValue() > 1) {
                sb.append(entry2.getKey());
                sb.append(":");
                sb.append(entry2.getValue());
                sb.append("\r\n");
            }
        }
        Logger2.info(Tags.tagProbe, sb.toString());
    }

    public final String formatBytes(long bytes) {
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB", "PB"};
        int i = 0;
        // Each pass divides by 1024 with truncation, e.g. 3,000,000 becomes 2929 KB, then 2 MB,
        // giving "2.00MB".
        while ((double)bytes >= 1024.0D) {
            bytes = (long)((double)bytes / 1024.0D);
            if (i >= 5) {
                break;
            }
            ++i;
        }

        try {
            // Scale 2 with rounding mode 4 (ROUND_HALF_UP). Because bytes is already a whole
            // number, the text always ends in ".00".
            return (new BigDecimal(bytes)).setScale(2, 4) + units[i];
        } catch (Exception e) {
            e.printStackTrace();
            return bytes + units[i];
        }
    }
}
