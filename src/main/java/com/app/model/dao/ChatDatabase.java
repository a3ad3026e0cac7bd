package com.app.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's local records in the app's database: the chat list (one row a chat partner or family)
 * and the messages, each row kept as its record's JSON and owned by the user signed in when it was
 * written.
 */
public final class ChatDatabase extends SQLiteOpenHelper {
    private static ChatDatabase instance;

    private final Context context;

    /** The database of the app's context; a new context (a new start of the app) opens it anew. */
    public static synchronized ChatDatabase getInstance() {
        Context context = BaseRuntimeData.getInstance().getContext();
        if (instance == null || instance.context != context) {
            instance = new ChatDatabase(context);
        }
        return instance;
    }

    private ChatDatabase(Context context) {
        super(context, "chat.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat_list (owner_id INTEGER NOT NULL, user_id INTEGER NOT NULL,"
                + " family INTEGER NOT NULL, body TEXT NOT NULL, PRIMARY KEY (owner_id, user_id))");
        db.execSQL("CREATE TABLE chat_msg (id INTEGER PRIMARY KEY AUTOINCREMENT, owner_id INTEGER NOT NULL,"
                + " body TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static int owner() {
        return BaseRuntimeData.getInstance().getUserId();
    }

    /** Writes a chat of the list, replacing the one with the same partner. */
    public void saveChat(ChatListDM chat) {
        ContentValues values = new ContentValues();
        values.put("owner_id", owner());
        values.put("user_id", chat.getUserId());
        values.put("family", chat.isFamily() ? 1 : 0);
        values.put("body", JSON.toJSONString(chat));
        getWritableDatabase().insertWithOnConflict("chat_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Drops a chat from the list; its messages stay. */
    public void deleteChat(ChatListDM chat) {
        getWritableDatabase().delete("chat_list", "owner_id = ? AND user_id = ?",
                new String[]{String.valueOf(owner()), String.valueOf(chat.getUserId())});
    }

    /** The family chats (family true) or the others of the signed-in user's list. */
    public List<ChatListDM> chats(boolean family) {
        List<ChatListDM> chats = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT body FROM chat_list WHERE owner_id = ? AND family = ? ORDER BY user_id",
                new String[]{String.valueOf(owner()), family ? "1" : "0"})) {
            while (cursor.moveToNext()) {
                chats.add(JSON.parseObject(cursor.getString(0), ChatListDM.class));
            }
        }
        return chats;
    }

    /**
     * Writes a message: a new row while its id is 0 (the row's id then becomes its id), else over
     * its row.
     */
    public void saveMessage(ChatMsgDM message) {
        ContentValues values = new ContentValues();
        if (message.getId() > 0) {
            values.put("id", message.getId());
        }
        values.put("owner_id", owner());
        values.put("body", JSON.toJSONString(message));
        long id = getWritableDatabase().insertWithOnConflict("chat_msg", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id > 0) {
            message.setId(id);
        }
    }
}
