package com.module.lantaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.model.RuntimeData;

import bzq.vnui.pccnth.FamilyActivity;

/**
 * The app:// links of the family screens: app://families/info (a family row of the chat list)
 * opens the user's family page, from which the family's voice room opens.
 */
public final class RoomPages {
    private RoomPages() {
    }

    /**
     * Opens the page of the link; false when the link is not one of these pages.
     */
    public static boolean open(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        if (!"app://families/info".equals(query < 0 ? url : url.substring(0, query))) {
            return false;
        }
        Activity current = RuntimeData.getInstance().getCurrentActivity();
        Context context = current != null ? current : RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, FamilyActivity.class).setData(Uri.parse(url));
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
