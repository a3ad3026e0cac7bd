package app.util.codec;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reflection helpers for FieldInfo.
 */
public final class TypeHelper {

    /**
     * The class a type erases to: a type variable or wildcard to its first bound.
     */
    public static Class<?> toClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return toClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof TypeVariable) {
            return toClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof WildcardType) {
            return toClass(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(toClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    /**
     * Whether type has type arguments itself or, for a class, through its superclasses.
     */
    public static boolean hasTypeArguments(Type type) {
        return asParameterizedType(type) != null;
    }

    /**
     * The parameterized type itself, or for a class the nearest parameterized superclass; null
     * if there is none.
     */
    public static Type asParameterizedType(Type type) {
        while (type instanceof Class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return type instanceof ParameterizedType ? type : null;
    }

    /**
     * Lets a private member be used; where the runtime refuses, the member stays as it is.
     */
    public static void setAccessible(AccessibleObject member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException e) {
            // SecurityException or InaccessibleObjectException
        }
    }
}
