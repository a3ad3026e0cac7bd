package app.render;

import spanner.SpanContext;

/**
 * The span collection of one HtmlSpanner run, as SpanHandler receives it.
 */
public class LogLevel extends SpanContext {
}
