/*
 * Describes one property that is reached either through a Field or through a Method, together with
 * its raw class and generic type. When a declaring class or type is given, type variables in the
 * property's type are resolved to actual arguments, either by climbing superclasses or by
 * substituting a parameterized type's arguments. Values are then read and written by reflection
 * through the method if present, otherwise through the field. Instances sort by order, then by
 * name.
 */
package app.util.codec;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class FieldInfo implements Comparable<FieldInfo> {

    public final String name;
    public final Class<?> rawType;
    public final Type genericType;
    public final Field field;
    public final Method method;
    /**
     * Sort key used first by compareTo.
     */
    public int order = 0;
    /**
     * Set only by the main constructor, when the method has a parameter count other than one.
     */
    public boolean getterFlag = false;

    // Replaces type variables in fieldType with the actual arguments of the declaring type.
    public static Type resolveType(Class<?> cls, Type type, Type fieldType) {
        // Without a declaring class and type, nothing can be substituted.
        if (cls == null || type == null) {
            return fieldType;
        }

        // Resolves the component type and, if it changed, turns it into a concrete array class:
        // T[] with T bound to String becomes String[].class.
        if (fieldType instanceof GenericArrayType) {
            Type arrayComponentType = ((GenericArrayType) fieldType).getGenericComponentType();
            Type resolvedComponent = resolveType(cls, type, arrayComponentType);
            if (arrayComponentType != resolvedComponent) {
                return Array.newInstance(TypeHelper.toClass(resolvedComponent), 0).getClass();
            }
            return fieldType;
        }

        // A type with no type arguments offers nothing to substitute.
        if (!TypeHelper.hasTypeArguments(type)) {
            return fieldType;
        }

        // Matches the variable by name against the raw class's parameters. For a field T in Box<T>
        // with type Box<String>, index 0 matches and String is returned. With no match, the method
        // falls through and returns fieldType unchanged.
        if (fieldType instanceof TypeVariable) {
            ParameterizedType paramType = (ParameterizedType) TypeHelper.asParameterizedType(type);
            Class<?> rawClass = TypeHelper.toClass(paramType);
            TypeVariable typeVar = (TypeVariable) fieldType;

            for (int i = 0; i < rawClass.getTypeParameters().length; i++) {
                if (rawClass.getTypeParameters()[i].getName().equals(typeVar.getName())) {
                    return paramType.getActualTypeArguments()[i];
                }
            }
        }

        // Substitutes variable arguments inside a parameterized field type. List<T> in Box<T>,
        // given type Box<Integer>, becomes a new List<Integer>.
        if (fieldType instanceof ParameterizedType) {
            ParameterizedType paramType = (ParameterizedType) fieldType;
            Type[] typeArgs = paramType.getActualTypeArguments();
            boolean changed = false;

            for (int i = 0; i < typeArgs.length; i++) {
                Type typeArg = typeArgs[i];
                if (typeArg instanceof TypeVariable) {
                    TypeVariable subVar = (TypeVariable) typeArg;

                    // Substitution happens only when the outer type is itself parameterized;
                    // otherwise the arguments stay as they are.
                    if (type instanceof ParameterizedType) {
                        ParameterizedType outerParam = (ParameterizedType) type;

                        for (int j = 0; j < cls.getTypeParameters().length; j++) {
                            if (cls.getTypeParameters()[j].getName().equals(subVar.getName())) {
                                // Writes into the array returned by getActualTypeArguments, then
                                // reuses that array for the new type.
                                typeArgs[i] = outerParam.getActualTypeArguments()[j];
                                changed = true;
                            }
                        }
                    }
                }
            }

            if (changed) {
                return new ParameterizedTypeImpl(typeArgs, paramType.getOwnerType(), paramType.getRawType());
            }
        }

        return fieldType;
    }

    // Walks up the superclasses to find the actual argument bound to typeVar.
    public static Type resolveTypeVariable(Class<?> clazz, TypeVariable<?> typeVar) {
        GenericDeclaration genericDecl = typeVar.getGenericDeclaration();
        Class<?> currentClass = clazz;

        // Climbs one superclass per pass. It returns null on reaching a class with no generic
        // superclass, or when the declaring class is found but the variable is not among its
        // parameters.
        while (true) {
            Type superType = currentClass.getGenericSuperclass();
            if (superType == null) {
                return null;
            }
            if (superType instanceof ParameterizedType) {
                ParameterizedType paramType = (ParameterizedType) superType;
                // Stops at the superclass whose raw type is the class that declared typeVar. For
                // class IntBox extends Box<Integer> and Box's T, the result is Integer.
                if (paramType.getRawType() == genericDecl) {
                    TypeVariable[] declTypeVars = genericDecl.getTypeParameters();
                    Type[] actualTypeArgs = paramType.getActualTypeArguments();

                    for (int i = 0; i < declTypeVars.length; i++) {
                        if (declTypeVars[i] == typeVar) {
                            return actualTypeArgs[i];
                        }
                    }

                    return null;
                }
            }
            // Steps to the raw class of the superclass for the next pass.
            currentClass = TypeHelper.toClass(superType);
        }
    }

    /**
     * Stores the given raw and generic types as they are, without resolving them. With no method,
     * getValue and setValue go through the field.
     */
    public FieldInfo(String name, Class<?> clazz, Class<?> rawType, Type genericType, Field field, int order, int flags) {
        this.name = name;
        this.rawType = rawType;
        this.genericType = genericType;
        this.method = null;
        this.field = field;
        this.order = order;
        if (field != null) {
            TypeHelper.setAccessible(field);
        }
    }

    /**
     * No declaring class or type is passed, so resolveType returns the property type unchanged.
     */
    public FieldInfo(String name, Method method, Field field, int order, int flags) {
        this(name, method, field, null, null, order, flags);
    }

    /**
     * Order and flags default to 0.
     */
    public FieldInfo(String name, Method method, Field field, Class<?> clazz, Type type) {
        this(name, method, field, clazz, type, 0, 0);
    }

    public FieldInfo(String name, Method method, Field field, Class<?> clazz, Type type, int order, int flags) {
        this.name = name;
        this.method = method;
        this.field = field;
        this.order = order;
        if (method != null) {
            TypeHelper.setAccessible(method);
        }
        if (field != null) {
            TypeHelper.setAccessible(field);
        }
        Type genericType;

        Class<?> fieldType;
        // A one-parameter method is read as a setter, with its type taken from the parameter. Any
        // other method is read as a getter, with its type taken from the return type.
        if (method != null) {
            if (method.getParameterTypes().length == 1) {
                fieldType = method.getParameterTypes()[0];
                genericType = method.getGenericParameterTypes()[0];
            } else {
                fieldType = method.getReturnType();
                genericType = method.getGenericReturnType();
                getterFlag = true;
            }

            method.getDeclaringClass();
        } else {
            fieldType = field.getType();
            genericType = field.getGenericType();
            field.getDeclaringClass();
        }

        // A bare type variable erased to Object is first looked up through the superclasses of
        // clazz. On a hit, both types come from it and the constructor returns early.
        if (clazz != null && fieldType == Object.class && (genericType instanceof TypeVariable)) {
            Type resolved = resolveTypeVariable(clazz, (TypeVariable) genericType);

            if (resolved != null) {
                this.rawType = TypeHelper.toClass(resolved);
                this.genericType = resolved;
                return;
            }
        }
        // Otherwise, substitution uses the given type. For field T in Box<T> with clazz Box and
        // type Box<String>, the superclass climb finds nothing, and this step yields String.
        Type resolved = resolveType(clazz, type, genericType);

        // The raw class is replaced only when resolution produced a different Class or
        // ParameterizedType; any other result keeps the erased class.
        if (resolved != genericType) {
            if (resolved instanceof ParameterizedType) {
                fieldType = TypeHelper.toClass(resolved);
            } else if (resolved instanceof Class) {
                fieldType = TypeHelper.toClass(resolved);
            }
        }

        this.genericType = resolved;
        this.rawType = fieldType;
    }

    public Type getGenericType() {
        return this.genericType;
    }

    public Field getField() {
        return this.field;
    }

    public Class<?> getRawType() {
        return this.rawType;
    }

    /**
     * With a method present, it is invoked with no arguments, so reading goes through getters;
     * otherwise the field is read directly.
     */
    public Object getValue(Object object) throws IllegalAccessException, InvocationTargetException {
        if (this.method != null) {
            return this.method.invoke(object, new Object[0]);
        }
        return this.field.get(object);
    }

    public String getName2() {
        return this.name;
    }

    /**
     * Opens the method when present, otherwise the field.
     */
    public void makeAccessible(boolean flag) throws SecurityException {
        if (this.method != null) {
            TypeHelper.setAccessible(this.method);
        } else {
            TypeHelper.setAccessible(this.field);
        }
    }

    public boolean isGetter() {
        return this.getterFlag;
    }

    /**
     * Builds the declaring class's name, a dot, and the method or field name.
     */
    public String getQualifiedName() {
        Member itsMember = getMember();
        return itsMember.getDeclaringClass().getName() + "." + itsMember.getName();
    }

    /**
     * With a method present, it is invoked with the single value, so writing goes through setters;
     * otherwise the field is set.
     */
    public void setValue(Object object, Object value) throws IllegalAccessException, InvocationTargetException {
        if (this.method != null) {
            this.method.invoke(object, new Object[] { value });
        } else {
            this.field.set(object, value);
        }
    }

    public Method getMethod() {
        return this.method;
    }

    /**
     * The method takes precedence over the field.
     */
    public Member getMember() {
        if (this.method != null) {
            return this.method;
        }
        return this.field;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Lower order sorts first: order 1 against order 2 gives -1. Equal orders fall back to
     * comparing names.
     */
    @Override
    public int compareTo(FieldInfo o) {
        if (this.order < o.order) {
            return -1;
        } else if (this.order > o.order) {
            return 1;
        } else {
            return this.name.compareTo(o.name);
        }
    }

    /**
     * An annotation on the method takes precedence, and the field is checked only when the method
     * has none.
     */
    public <T extends Annotation> T getAnnotation(Class<T> cls) {
        T t = null;
        if (this.method != null) {
            t = this.method.getAnnotation(cls);
        }
        if (t == null && this.field != null) {
            return (T) this.field.getAnnotation(cls);
        }
        return t;
    }
}
