package app.image;

/**
 * The result a rule's transforms hand from one to the next.
 */
public interface ImageResult {
}
