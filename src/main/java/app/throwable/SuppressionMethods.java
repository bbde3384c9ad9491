package app.throwable;

import java.lang.reflect.Method;

import checks.Preconditions;

abstract class SuppressionMethods
{
    public static final Method addSuppressedMethod;

    // Throwable.addSuppressed(Throwable), or null where the runtime lacks it
    static {
        // getMethods lists public methods only, including inherited ones.
        final Method[] methods = Throwable.class.getMethods();
        Preconditions.checkNotNullExpression(methods, "throwableMethods");
        final int length = methods.length;
        Method missing = null;
        int i = 0;
        Method method;
        // method is reset to null before each test, so finishing the scan without a match leaves
        // null.
        while (true) {
            method = missing;
            if (i >= length) {
                break;
            }
            method = methods[i];
            if (Preconditions.areEqual(method.getName(), "addSuppressed")) {
                final Class[] parameterTypes = method.getParameterTypes();
                Preconditions.checkNotNullExpression(parameterTypes, "it.parameterTypes");
                Class<?> clazz;
                if (parameterTypes.length == 1) {
                    clazz = parameterTypes[0];
                }
                else {
                    clazz = null;
                }
                // Only the one-argument overload taking exactly Throwable counts; other
                // addSuppressed signatures are skipped.
                if (Preconditions.areEqual(clazz, Throwable.class)) {
                    method = method;
                    break;
                }
            }
            ++i;
            missing = null;
        }
        addSuppressedMethod = method;
        for (int length2 = methods.length, j = 0; j < length2 && !Preconditions.areEqual(methods[j].getName(), "getSuppressed"); ++j) {}
    }
}
