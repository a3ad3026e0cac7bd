/*
 * Masks password text by wrapping it in a CharSequence whose characters all read as bullets, while
 * its length follows the source. getTransformation wraps each source in a new DotCharSequence.
 * subSequence wraps the source's slice again, so slices stay masked.
 */
package password;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class DotTransformationMethod extends PasswordTransformationMethod {
    /**
     * Shows every character of the wrapped text as a bullet.
     */
    public class DotCharSequence implements CharSequence {
        public CharSequence source;

        public DotCharSequence(CharSequence source) {
            this.source = source;
        }

        public int length() {
            // The length is read live from the source on each call, so later edits to the source
            // change the masked length too.
            return this.source.length();
        }

        public CharSequence subSequence(int start, int end) {
            return new DotCharSequence(this.source.subSequence(start, end));
        }

        public char charAt(int index) {
            // The index is ignored; any position returns the bullet.
            return '•';
        }
    }

    public DotTransformationMethod() {
        super();
    }

    public CharSequence getTransformation(CharSequence source, View view) {
        return new DotCharSequence(source);
    }
}
