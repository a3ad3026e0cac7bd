/*
 * Medal-list view; showMedals receives only successful replies.
 */
package app.medal;

import com.app.model.protocol.MedalsListP;

import app.core.listener.BaseView;

/**
 * 查看更多勋章界面
 */
public interface MedalsView extends BaseView{
    void showMedals(MedalsListP medalsListP);
}
