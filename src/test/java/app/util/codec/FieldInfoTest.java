/*
 * Checks that FieldInfo resolves a generic field's type against the type it is viewed from, and
 * that ExceptionCopier copies an exception through its message constructor with the original as
 * cause, but returns null for a subclass that declares its own field.
 */
package app.util.codec;

import static org.junit.Assert.*;

import app.util.ExceptionCopier;
import java.util.List;
import org.junit.Test;

public class FieldInfoTest {
    static class Box<T> { T value; List<T> list; }
    static class StringBox extends Box<String> { }
    static class Tagged extends RuntimeException { final int tag = 1; Tagged(String m) { super(m); } }

    @Test
    public void typeVariablesResolveAgainstTheSubclass() throws Exception {
        // Viewed from StringBox, Box's T is bound to String, so value's raw type is String.
        FieldInfo value = new FieldInfo("value", null, Box.class.getDeclaredField("value"), StringBox.class, StringBox.class);
        assertEquals(String.class, value.getRawType());
        // Seen from Box parameterized with Integer, the List<T> field's type argument becomes
        // Integer.
        FieldInfo list = new FieldInfo("list", null, Box.class.getDeclaredField("list"), Box.class,
                new ParameterizedTypeImpl(new java.lang.reflect.Type[]{Integer.class}, null, Box.class));
        assertEquals(Integer.class, ((java.lang.reflect.ParameterizedType) list.getGenericType()).getActualTypeArguments()[0]);
    }

    @Test
    public void exceptionsCopyThroughTheirConstructorsUnlessTheyAddFields() {
        IllegalStateException original = new IllegalStateException("boom");
        IllegalStateException copy = ExceptionCopier.INSTANCE.copyThrowable(original);
        assertEquals("boom", copy.getMessage());
        assertSame(original, copy.getCause());
        assertNull(ExceptionCopier.INSTANCE.copyThrowable(new Tagged("t")));
    }
}
