/*
 * Gives value equality to an options type with no fields: equals checks only the type, and
 * hashCode hashes a constant array, so equal instances also share one hash as the equals contract
 * needs.
 */
package app.signin;

import java.util.Arrays;

import api.client.ClientOptions;
import java.util.Objects;

/**
 * Options with no values set: every instance equals every other, and EMPTY is a shared
 * instance.
 */
public final class EmptyOptions implements ClientOptions {
    public static final EmptyOptions EMPTY = new EmptyOptions();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EmptyOptions)) {
            return false;
        }
        // Every term compares null with null, so this is always true.
        return Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null)
                && Objects.equals(null, null) && Objects.equals(null, null);
    }

    @Override
    public final int hashCode() {
        Boolean no = Boolean.FALSE;
        return Arrays.hashCode(new Object[] {no, no, null, no, no, null, null, null, null});
    }
}
