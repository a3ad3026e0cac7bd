/*
 * Static entry points for interaction emotes, each addressed to an InterActionView target: send,
 * accept or reject one InterAction, or show or clear all of them.
 */
package app.core.listener;

import com.app.model.protocol.bean.InterAction;

/**
 * 互动表情
 */
public final class InterActionHelper {
    public static void sendInterAction(InterActionView target, InterAction interAction) {
    }

    public static void acceptInterAction(InterActionView target, InterAction interAction) {
    }

    public static void rejectInterAction(InterActionView target, InterAction interAction) {
    }

    public static void showInterActions(InterActionView target) {
    }

    public static void clearInterActions(InterActionView target) {
    }
}
