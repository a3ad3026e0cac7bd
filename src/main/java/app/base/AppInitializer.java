package app.base;

/** 应用初始化器接口 */

public interface AppInitializer {}
