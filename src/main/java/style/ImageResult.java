package style;

/**
 * How a tag's text is laid out. Immutable: each with... call returns a changed copy.
 */
public class ImageResult {

    public enum TextAlignment {LEFT, CENTER, RIGHT}

    private final TextAlignment alignment;

    public ImageResult() {
        this(null);
    }

    public ImageResult(TextAlignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Null when the text keeps the alignment around it.
     */
    public TextAlignment getAlignment() {
        return alignment;
    }

    public ImageResult withAlignment(TextAlignment alignment) {
        return new ImageResult(alignment);
    }
}
