/*
 * Decides whether a tree cursor position fits a rule and rewrites an image result for it. matches
 * returns true as soon as any group of matchers succeeds. Within a group, each matcher tests one
 * successive cursor position, so a group is an ordered sequence test. transform threads the image
 * through every transform in list order, passing the same shared render context to each one. The
 * label is the rule's string form.
 */
package app.pipeline;

import app.tree.Cursor;

import app.render.RenderContext;

import app.image.ImageResult;

import java.util.ArrayList;
import java.util.List;

public class ImageRule {

    public RenderContext context;
    /**
     * An empty outer list means matches always returns false.
     */
    public List<List<RuleParts.Matcher2>> groups = new ArrayList<>();
    public List<RuleParts.Transform> transforms = new ArrayList<>();
    public String label;

    public ImageRule(RenderContext context, List<List<RuleParts.Matcher2>> groups, List<RuleParts.Transform> transforms, String label) {
        this.context = context;
        this.groups = groups;
        this.transforms = transforms;
        this.label = label;
    }

    // Each matcher is checked against the cursor, which moves one step further after every match.
    public static boolean matchesAll(List<RuleParts.Matcher2> matchers, Cursor cursor) {
        for (RuleParts.Matcher2 matcher : matchers) {
            if (!matcher.matches(cursor)) {
                return false;
            }
            cursor = cursor.next();
        }
        // An empty group matches any cursor.
        return true;
    }

    public ImageResult transform(ImageResult imageResult) {
        for (RuleParts.Transform transform : transforms) {
            // Each transform receives the previous one's output, so transforms A then B yield
            // B(A(image)).
            imageResult = transform.apply(imageResult, context);
        }
        return imageResult;
    }

    public boolean matches(Cursor cursor) {
        for (List<RuleParts.Matcher2> matchers : groups) {
            if (matchesAll(matchers, cursor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return label;
    }
}
