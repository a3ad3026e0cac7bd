package app.locale;

import java.util.Locale;

/** 语言变更监听器 */

public interface LocaleChangeListener {
    /** 当应用语言发生变化时回调 */
    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    /** 当系统语言发生变化时由系统语言监听器通知 */
    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
