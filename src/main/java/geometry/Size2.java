/*
 * The constructor rejects a non-positive width or height through argument precondition checks.
 */
package geometry;

import app.util2.Preconditions;

public class Size2 {

    public Size2(int width, int height) {
        Preconditions.checkArgument(width>0);
        Preconditions.checkArgument(height>0);

        new Object(){};
    }

}
