package app.ui.base;

import android.view.View;

/**
 * 点击事件监听的抽象基类
 */
public abstract class BaseClickAdapter<T> implements View.OnClickListener{

}
