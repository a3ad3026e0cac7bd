/*
 * Builds readable toString output and offers null-safe equality. toStringHelper derives a short
 * class name through simpleName and starts a ToStringHelper. Each add call on that helper appends
 * a name/value pair to a singly linked list, and toString walks the list in insertion order.
 */
package app.util2;

public final class ObjectHelpers {

    public static final class ToStringHelper {

        public static final class ValueHolder {
            public ValueHolder next;

            public Object value;

            public String name;

            public ValueHolder() {
            }
        }

        public final String className;

        /**
         * head is an empty sentinel node that is never printed; tail always points at the last
         * node, so each append costs constant time.
         */
        public ValueHolder head;

        public ValueHolder tail;

        public boolean omitNullValues;

        public ToStringHelper(String str) {
            ValueHolder valueHolder = new ValueHolder();
            this.head = valueHolder;
            this.tail = valueHolder;
            this.omitNullValues = false;
            this.className = Preconditions.checkNotNull(str);
        }

        public final ToStringHelper addValue(String str, Object obj) {
            ValueHolder appendHolder = appendHolder();
            appendHolder.value = obj;
            appendHolder.name = Preconditions.checkNotNull(str);
            return this;
        }

        public final ValueHolder appendHolder() {
            ValueHolder valueHolder = new ValueHolder();
            this.tail.next = valueHolder;
            this.tail = valueHolder;
            return valueHolder;
        }

        public ToStringHelper add(String str, Object obj) {
            return addValue(str, obj);
        }


        public ToStringHelper add(String str, boolean z) {
            return addValue(str, String.valueOf(z));
        }

        @Override
        public String toString() {
            boolean z = this.omitNullValues;
            String str = "";
            StringBuilder sb = new StringBuilder(32);
            sb.append(this.className);
            sb.append('{');
            // Starts after the sentinel. The separator is empty for the first printed entry and
            // becomes ", " after it, so skipped null values leave no stray commas; for example,
            // Foo with add("a", 1) and add("b", true) gives Foo{a=1, b=true}.
            for (ValueHolder valueHolder = this.head.next; valueHolder != null; valueHolder = valueHolder.next) {
                Object obj = valueHolder.value;
                if (!z || obj != null) {
                    sb.append(str);
                    String str2 = valueHolder.name;
                    if (str2 != null) {
                        sb.append(str2);
                        sb.append('=');
                    }
                    sb.append(obj);
                    str = ", ";
                }
            }
            sb.append('}');
            return sb.toString();
        }

    }

    public static boolean equal(Object obj, Object obj2) {
        // The identity check comes first, so two nulls are equal; otherwise a null never equals a
        // non-null value.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static ToStringHelper toStringHelper(Object obj) {
        return new ToStringHelper(ObjectHelpers.simpleName(obj.getClass()));
    }

    public static String simpleName(Class<?> cls) {
        // Collapse anonymous class indices, then keep the part after the last '$' or '.'
        String replaceAll = cls.getName().replaceAll("\\$[0-9]+", "\\$");
        // Example: com.x.Outer$1$Inner becomes com.x.Outer$$Inner, and the text after the last '$'
        // is Inner; a name with no '$', such as java.lang.String, is cut after the last '.',
        // giving String.
        int lastIndexOf = replaceAll.lastIndexOf('$');
        if (lastIndexOf == -1) {
            lastIndexOf = replaceAll.lastIndexOf('.');
        }
        return replaceAll.substring(lastIndexOf + 1);
    }


}
