/*
 * Picks a frameSize query parameter for a gift's SVGA URL and appends it. The value depends on
 * whether the current user sent or received the gift, on the low-memory flag and on the SDK level;
 * parseFrameSize reads the number back out.
 */
package app.gift;

import android.os.Build;
import android.text.TextUtils;

import com.app.model.RuntimeData;

public class GiftUrlBuilder {


    /**
     * Parses the text after the last "frameSize=". For "x.svga?frameSize=300" this gives 300; for
     * "x.svga?frameSize=300&a=1" the parse fails and the result is -1.
     */
    public static int parseFrameSize(String url){
        if(TextUtils.isEmpty(url)){
            return -1;
        }
        String[] sub = url.split("frameSize=");
        try {
            if(sub.length>1){
                return Integer.parseInt(sub[sub.length-1]);
            }
        }catch (Exception ignored){
        }
        return -1;
    }


    public static String appendFrameSize(String url, int frameSize){
        if(TextUtils.isEmpty(url)){
            return url;
        }
        // An existing frameSize parameter is left untouched, even when its value differs from
        // frameSize.
        if(!url.contains("frameSize=")){
            if(url.contains("?")){
                url += "&frameSize="+frameSize;
            }else{
                url += "?frameSize="+frameSize;
            }
        }
        return url;
    }

    public static String buildSizedUrl(GiftMessage message){
        if(message==null) {
            return "";
        }
        String url = message.getSvgaGiftUrl();
        if(TextUtils.isEmpty(url)) {
            return "";
        }
        int frameSize = -1;
        // Compares the ids as strings, so a sender or receiver id equal to the current user id
        // selects this branch.
        boolean needHighQuality =TextUtils.equals(String.valueOf(message.getReceiverId()), String.valueOf(RuntimeData.getInstance().getUserId())) ||
                TextUtils.equals(String.valueOf(message.getSendId()), String.valueOf(RuntimeData.getInstance().getUserId()));
        if(needHighQuality){
            //当礼物我收到礼物了，为高清
            //当礼物发送者我自己，也为高清
            if(RuntimeData.getInstance().isLowMemory()){
                // If memory is not low, frameSize stays -1 and is still appended as frameSize=-1.
                frameSize  = 400;
            }
        }else{
            // Example: on SDK 27 with memory not low, the SDK 26 branch gives 300.
            if(Build.VERSION.SDK_INT >= 28){
                frameSize = RuntimeData.getInstance().isLowMemory() ? 200 : 400;
            }else if(Build.VERSION.SDK_INT >= 26){
                frameSize = RuntimeData.getInstance().isLowMemory() ? 150 : 300;
            }else if(Build.VERSION.SDK_INT >= 23){
                frameSize = RuntimeData.getInstance().isLowMemory() ? 150 : 200;
            }else {
                frameSize = 100;
            }
        }
        url = appendFrameSize(url, frameSize);
        return url;
    }
}
