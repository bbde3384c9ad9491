/*
 * Lazily created single instance that loads a model file through the shared ModelLoader and then
 * holds that loader's result lists for lookup by name.
 */
package app.model.io;

import app.scene3.Node3D;

import files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class ModelCache {
    private static ModelCache instance = null;
    public ArrayList models = null;
    public ArrayList skeletons = null;
    public ArrayList animations = null;
    public ArrayList skinRecords = null;

    private ModelCache() {
    }

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    /**
     * Linear scan that returns the first model whose name matches, or null; load must run first,
     * since models starts as null.
     */
    public final Node3D findModel(String name) {
        Iterator it = this.models.iterator();
        while (it.hasNext()) {
            Node3D model = (Node3D) it.next();
            if (model.name.equals(name)) {
                return model;
            }
        }
        return null;
    }

    public final void load(FileHandle file) {
        InputStream ins = file.read();
        ModelLoader loader = ModelLoader.getInstance();
        // The loader's lists are cleared before each load because its reads only append to them;
        // after this call the cache holds those same list objects, so a later load empties them
        // too.
        loader.animations.clear();
        loader.skinRecords.clear();
        loader.models.clear();
        loader.skeletons.clear();
        try {
            loader.load(ins);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.skeletons = loader.skeletons;
        this.animations = loader.animations;
        this.models = loader.models;
        this.skinRecords = loader.skinRecords;
    }
}
