package app.setting;

import app.core.listener.BaseView;

/**
 * 功能描述：SwitchView 界面
 **/

public interface SwitchView extends BaseView {
}
