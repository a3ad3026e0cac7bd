/*
 * Bare ParameterizedType built from given parts; FieldInfo.resolveType creates one after
 * substituting type arguments.
 */
package app.util.codec;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterizedTypeImpl implements ParameterizedType {

    public final Type[] actualTypeArgs;
    public final Type ownerType;
    public final Type rawType;

    public ParameterizedTypeImpl(Type[] actualTypeArgs, Type ownerType, Type rawType) {
        this.actualTypeArgs = actualTypeArgs;
        this.ownerType = ownerType;
        this.rawType = rawType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // Returns the array it was given, so later writes to that array show through.
        return actualTypeArgs;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }
}
