package app.validation;

import tagnode.Cursor;
import tagfilter.TagMatcher;

/**
 * Callback interface receiving validation errors, warnings and notices as well as parser messages.
 */
public interface ValidationListener {

    /**
     * Signal a parsing error.
     *
     * @param cursor input cursor position
     * @param type validation error type
     */
    void reportError(boolean skipMatch, Cursor cursor, ValidationErrorType type);

    /**
     * Signal a parsing warning.
     *
     * @param cursor input cursor position
     * @param type validation error type
     */
    void reportWarning(boolean skipMatch, Cursor cursor, ValidationErrorType type);

    /**
     * Signal a parsing notice.
     *
     * @param cursor input cursor position
     * @param type validation error type
     */
    void reportNotice(boolean skipMatch, Cursor cursor, ValidationErrorType type);

    /**
     * Signal a parser message.
     *
     * @param matcher tag matcher
     * @param cursor cursor position
     */
    void reportMessage(TagMatcher matcher, Cursor cursor);
}
