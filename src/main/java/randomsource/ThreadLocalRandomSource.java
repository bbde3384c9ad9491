/*
 * Gives WrappedRandom the calling thread's ThreadLocalRandom, looked up anew on every call.
 */
package randomsource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.WrappedRandom;

public final class ThreadLocalRandomSource extends WrappedRandom {

    @Override
    public final Random getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return random;
    }
}
