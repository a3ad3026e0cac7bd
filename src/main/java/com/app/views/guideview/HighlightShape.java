package com.app.views.guideview;

/**
 * 自定义 高亮形状 样式
 */
public enum HighlightShape {
    Rectangle,
    Circle,
    Oval,
    NOLIGHT,
    CUSTOM
}
