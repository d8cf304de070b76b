package reflection;

import records.RecordAccessor;

import java.lang.reflect.Constructor;

public final class ReflectionSupport {
    public static final RecordAccessor recordAccessor = new RecordAccessor();

    /** "Class#<init>(Param, ...)", e.g. "java.lang.Thread#<init>(String)". */
    public static String describeConstructor(Constructor constructor) {
        StringBuilder builder = new StringBuilder(constructor.getDeclaringClass().getName()).append("#<init>(");
        Class[] parameterTypes = constructor.getParameterTypes();
        for (int index = 0; index < parameterTypes.length; index++) {
            builder.append(index > 0 ? ", " : "").append(parameterTypes[index].getSimpleName());
        }
        return builder.append(")").toString();
    }
}
