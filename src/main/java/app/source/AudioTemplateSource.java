/*
 * Keeps its own copy of the given template list, which stays empty when given null, and returns a
 * template by index, or null when the index is out of range.
 */
package app.source;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts offered to read aloud when recording a voice introduction.
 */
public class AudioTemplateSource {
    private final List<String> templates = new ArrayList<>();

    public AudioTemplateSource(List<String> templates) {
        if (templates != null) {
            this.templates.addAll(templates);
        }
    }

    public List<String> getTemplates() {
        return templates;
    }

    public String getTemplate(int position) {
        return position >= 0 && position < templates.size() ? templates.get(position) : null;
    }
}
