package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.app.model.protocol.bean.Emoticon;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoticon table. An assets XML file lists them as <emoticon tag="[微笑]" file="emoji_smile"/>;
 * a file is the name of a drawable, or else a path in assets.
 */
public class EmoticonUtil {
    public static final String EMOTICON_TABLE = "emoji/emoji.xml";

    private static Map<String, Emoticon> emoticonMap;

    /**
     * The emoticons of the table at assetPath, in file order; empty when it cannot be read.
     */
    public static List<Emoticon> getEmoticonList(Context context, String assetPath) {
        List<Emoticon> emoticons = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "emoticon".equals(parser.getName())) {
                    Emoticon emoticon = new Emoticon();
                    emoticon.setTag(parser.getAttributeValue(null, "tag"));
                    emoticon.setFile(parser.getAttributeValue(null, "file"));
                    emoticons.add(emoticon);
                }
            }
        } catch (Exception e) {
            MLog.e("EmoticonUtil", "emoticon table " + assetPath + ": " + e);
        }
        return emoticons;
    }

    /**
     * The app's emoticons by tag, read once.
     */
    public static synchronized Map<String, Emoticon> getEmoticonMap(Context context) {
        if (emoticonMap == null) {
            Map<String, Emoticon> map = new LinkedHashMap<>();
            for (Emoticon emoticon : getEmoticonList(context, EMOTICON_TABLE)) {
                map.put(emoticon.getTag(), emoticon);
            }
            emoticonMap = Collections.unmodifiableMap(map);
        }
        return emoticonMap;
    }

    /**
     * A new bitmap of the emoticon's file, which the caller may recycle; null when there is none.
     */
    public static Bitmap getBitmapByFile(Context context, String file) {
        int id = context.getResources().getIdentifier(file, "drawable", context.getPackageName());
        if (id != 0) {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        try (InputStream in = context.getAssets().open(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            MLog.w("EmoticonUtil", "no image " + file);
            return null;
        }
    }
}
