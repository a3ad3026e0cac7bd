package app.pipeline;

import app.image.ImageResult;
import app.render.RenderContext;
import app.tree.Cursor;

/**
 * The pieces an ImageRule is built of.
 */
public final class RuleParts {

    /**
     * Checks one position of the cursor.
     */
    public interface Matcher2 {
        boolean matches(Cursor cursor);
    }

    /**
     * Turns a result into the next one.
     */
    public interface Transform {
        ImageResult apply(ImageResult result, RenderContext context);
    }
}
