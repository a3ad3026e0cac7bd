package app.setting;

/**
 * 功能描述：Contract 契约类
 **/
public interface SwitchContract extends SwitchView {
}
