package app.topics;

import app.pkg.ClientBuilder;

import java.util.ArrayList;

public final class SharedSingleton extends ClientBuilder {

    /**
     * Built eagerly at class load; the private constructor keeps it the only instance.
     */
    private static SharedSingleton instance = new SharedSingleton();

    private SharedSingleton() {
        new ArrayList();
    }

    public static SharedSingleton getInstance() {
        return instance;
    }

}
