/*
 * A value type holding three ints. equals and hashCode are both defined over all three fields, so
 * equal triples can serve as keys in hash-based collections.
 */
package app.imagecrop;

public class IntTriple {
    public int first;
    public int second;
    public int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            // Requires the exact class, so an instance of a subclass never equals an IntTriple,
            // even when the three values match.
            if (IntTriple.class == o.getClass()) {
                IntTriple it = (IntTriple) o;
                if (this.first != it.first) {
                    return false;
                }
                if (this.second != it.second) {
                    return false;
                }
                if (this.third != it.third) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Combines the fields with the multiplier 31, so order matters. For example, (1, 2, 3)
        // gives ((1*31)+2)*31+3 = 1026, while (3, 2, 1) gives a different hash.
        return (((((0 * 31) + this.first) * 31) + this.second) * 31) + this.third;
    }
}
