package app.render;

/**
 * What a rule's transforms render for; handed to each of them.
 */
public interface RenderContext {
}
