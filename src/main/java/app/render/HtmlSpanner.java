/*
 * Converts an HTML string to a Spannable in two passes. First, parse builds a tree of Cursor nodes
 * whose children are decoded text strings or elements. Then handleContent walks the tree,
 * appending the text and letting each tag's registered SpanHandler style the range its content
 * filled. Handlers are looked up by lower-cased name, matching the lower-casing parse applies to
 * element names. Spans gathered on the LogLevel stack are applied after the whole walk, and
 * trailing white space is cut last.
 */
package app.render;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import markup.Cursor;

/**
 * Turns HTML into styled text. Each tag goes to the handler registered for its name; tags with
 * none just contribute their text. With trimming on (the default), runs of white space in the
 * HTML become one space, as a browser shows them.
 */
public class HtmlSpanner {
    /**
     * Elements with these names are added but never opened, so text after <br> becomes their
     * sibling, not their child.
     */
    private static final Set<String> VOID_TAGS = new HashSet<>(Arrays.asList(
            "br", "img", "hr", "input", "meta", "link", "source", "area", "col", "wbr"));

    private final Map<String, SpanHandler> handlers = new HashMap<>();
    private boolean trimmingEnabled = true;

    public void registerHandler(String tagName, SpanHandler handler) {
        handlers.put(tagName.toLowerCase(Locale.ROOT), handler);
        handler.setOwner(this);
    }

    public SpanHandler getHandlerFor(String tagName) {
        return handlers.get(tagName.toLowerCase(Locale.ROOT));
    }

    public boolean isTrimmingEnabled() {
        return trimmingEnabled;
    }

    public void setTrimmingEnabled(boolean trimmingEnabled) {
        this.trimmingEnabled = trimmingEnabled;
    }

    public Spannable fromHtml(String html) {
        Cursor root = parse(html == null ? "" : html);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LogLevel stack = new LogLevel();
        handleContent(root, builder, stack);
        // Runs once, after every handler has seen its range, so the spans land on the complete
        // text.
        stack.applySpans(this, builder);
        int end = builder.length();
        // Collapsing can leave one trailing space, as "hi  " becomes "hi ". This loop removes it
        // along with any other trailing white space.
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        builder.delete(end, builder.length());
        return builder;
    }

    private void handleContent(Cursor node, SpannableStringBuilder builder, LogLevel stack) {
        for (Object child : node.getChildren()) {
            if (child instanceof String) {
                appendText((String) child, builder);
            } else {
                handleTag((Cursor) child, builder, stack);
            }
        }
    }

    private void handleTag(Cursor node, SpannableStringBuilder builder, LogLevel stack) {
        SpanHandler handler = handlers.get(node.getName());
        // start is taken before applySpan, so any text the handler inserts there falls inside the
        // range later given to applySpanRange.
        int start = builder.length();
        if (handler != null) {
            handler.applySpan(node, builder, stack);
        }
        // A handler that is trimmable renders the tag's content itself.
        if (handler == null || !handler.isTrimmable()) {
            handleContent(node, builder, stack);
        }
        if (handler != null) {
            handler.applySpanRange(node, builder, start, builder.length(), stack);
        }
    }

    private void appendText(String text, SpannableStringBuilder builder) {
        if (!trimmingEnabled) {
            builder.append(text);
            return;
        }
        StringBuilder collapsed = new StringBuilder();
        // space starts true when the builder is empty or already ends in white space. That drops
        // leading white space and stops a double space forming across text nodes: with builder "a"
        // and text "  b\n c", this appends " b c".
        boolean space = builder.length() == 0 || Character.isWhitespace(builder.charAt(builder.length() - 1));
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only these five characters collapse; the no-break space that &nbsp; decodes to is
            // not among them and is kept.
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r' || c == '\f') {
                if (!space) {
                    collapsed.append(' ');
                    space = true;
                }
            } else {
                collapsed.append(c);
                space = false;
            }
        }
        builder.append(collapsed);
    }

    /**
     * A forgiving parser: unknown or unclosed tags are kept, stray end tags are dropped.
     */
    static Cursor parse(String html) {
        // The root's name starts with '#', which no start tag can produce, since only tags
        // beginning with a letter become elements.
        Cursor root = new Cursor("#root", Cursor.newAttributes());
        Deque<Cursor> open = new ArrayDeque<>();
        open.push(root);
        int i = 0;
        int n = html.length();
        while (i < n) {
            int lt = html.indexOf('<', i);
            if (lt < 0) {
                lt = n;
            }
            if (lt > i) {
                open.peek().addChild(decode(html.substring(i, lt)));
            }
            if (lt >= n) {
                break;
            }
            if (html.startsWith("<!--", lt)) {
                int close = html.indexOf("-->", lt + 4);
                // A comment with no closing --> swallows the rest of the input.
                i = close < 0 ? n : close + 3;
                continue;
            }
            int gt = tagEnd(html, lt + 1);
            if (gt < 0) {
                // A '<' with no closing '>' outside quotes is kept as literal text, and parsing
                // stops there.
                open.peek().addChild(decode(html.substring(lt)));
                break;
            }
            String tag = html.substring(lt + 1, gt).trim();
            i = gt + 1;
            if (tag.startsWith("/")) {
                String name = tag.substring(1).trim().toLowerCase(Locale.ROOT);
                // ArrayDeque iterates from the most recently pushed element, so the innermost open
                // element of that name matches. For <b><i>x</b>, the pops close i as well as b. An
                // end tag with no open match is ignored.
                for (Cursor c : open) {
                    if (c.getName().equals(name)) {
                        while (open.pop() != c) {
                            // closes the tags left open inside it
                        }
                        break;
                    }
                }
            } else if (!tag.isEmpty() && Character.isLetter(tag.charAt(0))) {
                // For a <br/> style tag, the trailing '/' is cut before the name and attributes
                // are read, and the element is added but not opened.
                boolean selfClosing = tag.endsWith("/");
                if (selfClosing) {
                    tag = tag.substring(0, tag.length() - 1);
                }
                Cursor element = element(tag);
                open.peek().addChild(element);
                if (!selfClosing && !VOID_TAGS.contains(element.getName())) {
                    open.push(element);
                }
            }
        }
        return root;
    }

    private static int tagEnd(String html, int from) {
        char quote = 0;
        // Quotes are tracked so that a '>' inside a value, as in <a title="x>y">, does not end the
        // tag; an unclosed quote gives -1.
        for (int i = from; i < html.length(); i++) {
            char c = html.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i;
            }
        }
        return -1;
    }

    private static Cursor element(String tag) {
        int i = 0;
        int n = tag.length();
        // The name runs up to the first white space and is lower-cased, so <P> and <p> reach the
        // same handler.
        while (i < n && !Character.isWhitespace(tag.charAt(i))) {
            i++;
        }
        Map<String, String> attributes = Cursor.newAttributes();
        Cursor element = new Cursor(tag.substring(0, i).toLowerCase(Locale.ROOT), attributes);
        while (i < n) {
            while (i < n && (Character.isWhitespace(tag.charAt(i)) || tag.charAt(i) == '/')) {
                i++;
            }
            int nameStart = i;
            while (i < n && tag.charAt(i) != '=' && !Character.isWhitespace(tag.charAt(i))) {
                i++;
            }
            // An empty name, as from a lone '=', ends attribute reading.
            if (i == nameStart) {
                break;
            }
            String name = tag.substring(nameStart, i).toLowerCase(Locale.ROOT);
            while (i < n && Character.isWhitespace(tag.charAt(i))) {
                i++;
            }
            // With no '=', the value is empty, so <input disabled> stores disabled as "".
            String value = "";
            if (i < n && tag.charAt(i) == '=') {
                i++;
                while (i < n && Character.isWhitespace(tag.charAt(i))) {
                    i++;
                }
                if (i < n && (tag.charAt(i) == '"' || tag.charAt(i) == '\'')) {
                    char quote = tag.charAt(i);
                    int close = tag.indexOf(quote, i + 1);
                    // An unclosed quote takes the value to the end of the tag.
                    close = close < 0 ? n : close;
                    value = tag.substring(i + 1, close);
                    i = Math.min(n, close + 1);
                } else {
                    int valueStart = i;
                    while (i < n && !Character.isWhitespace(tag.charAt(i))) {
                        i++;
                    }
                    value = tag.substring(valueStart, i);
                }
            }
            // Values are entity-decoded, and a repeated attribute name keeps its last value.
            attributes.put(name, decode(value));
        }
        return element;
    }

    private static String decode(String text) {
        if (text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int semi = c == '&' ? text.indexOf(';', i) : -1;
            // Only a ';' within ten characters of the '&' can end an entity. Otherwise, or for an
            // unknown name, the '&' is copied and scanning resumes at the next character, so
            // "&amp;lt;" becomes "&lt;", not "<".
            if (semi > i && semi - i <= 10) {
                String entity = text.substring(i + 1, semi);
                String decoded = entity(entity);
                if (decoded != null) {
                    out.append(decoded);
                    i = semi + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static String entity(String name) {
        switch (name) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return "\u00a0";
            default:
                // Numeric references parse as decimal or hex, so "&#65;" and "&#x41;" both give
                // "A". A bad number or an invalid code point throws IllegalArgumentException
                // (NumberFormatException is one), and the null returned keeps the text literal.
                try {
                    if (name.startsWith("#x") || name.startsWith("#X")) {
                        return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
                    }
                    if (name.startsWith("#")) {
                        return new String(Character.toChars(Integer.parseInt(name.substring(1))));
                    }
                } catch (IllegalArgumentException e) {
                    return null;
                }
                return null;
        }
    }
}
