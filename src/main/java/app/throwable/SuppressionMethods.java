/*
 * Looks up Throwable.addSuppressed(Throwable) once by reflection when the class loads, so
 * ThrowableSuppressor can call it without linking to it directly. The scan checks both the name
 * and a single Throwable parameter.
 */
package app.throwable;

import java.lang.reflect.Method;

import java.util.Objects;

abstract class SuppressionMethods
{
    public static final Method addSuppressedMethod;

    // Throwable.addSuppressed(Throwable), or null where the runtime lacks it
    static {
        final Method[] methods = Throwable.class.getMethods();
        Objects.requireNonNull(methods, "throwableMethods");
        final int length = methods.length;
        Method missing = null;
        int i = 0;
        Method method;
        // method is reset to null at the top of each pass. Leaving through the i >= length check
        // therefore stores null, while the break on a match keeps the found Method. An
        // addSuppressed overload with any other parameter list is skipped.
        while (true) {
            method = missing;
            if (i >= length) {
                break;
            }
            method = methods[i];
            if (Objects.equals(method.getName(), "addSuppressed")) {
                final Class[] parameterTypes = method.getParameterTypes();
                Objects.requireNonNull(parameterTypes, "it.parameterTypes");
                Class<?> clazz;
                if (parameterTypes.length == 1) {
                    clazz = parameterTypes[0];
                }
                else {
                    clazz = null;
                }
                if (Objects.equals(clazz, Throwable.class)) {
                    break;
                }
            }
            ++i;
            missing = null;
        }
        addSuppressedMethod = method;
        for (int length2 = methods.length, j = 0; j < length2 && !Objects.equals(methods[j].getName(), "getSuppressed"); ++j) {}
    }
}
