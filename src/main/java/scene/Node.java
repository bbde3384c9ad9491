/*
 * Holds a list of atlas regions with a selected index, plus a 2D translation and scale that are
 * turned into a cached 4x4 matrix. The setters only record values and raise a flag, and
 * getCurrentItem and getMatrix do the work lazily when they are called. clone gives the copy its
 * own matrix and list but shares the region objects.
 */
package scene;

import geometry.Matrix4;
import geometry.Vector3;

import texture.AtlasRegion;

import java.util.ArrayList;

public final class Node implements Cloneable{
    private AtlasRegion currentItem;
    private ArrayList items;
    private int itemIndex;
    /**
     * Raised by reset and setItemIndex so that getCurrentItem reads the list again instead of
     * returning the cached region.
     */
    private boolean stale = true;

    private float translateX;
    private float translateY;

    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Starts true, so the first getMatrix builds the matrix: the identity until setTranslation or
     * setScale has been called.
     */
    private boolean matrixDirty = true;
    private Matrix4 matrix;
    private boolean visible;

    public Node() {
        items = new ArrayList<AtlasRegion>();
    }

    public final void addItem(final AtlasRegion region) {
        items.add(region);
    }

    public final void reset() {
        // Leaves itemIndex as it was, so the next getCurrentItem throws until regions have been
        // added again up to that index.
        items.clear();
        stale = true;
    }

    @Override
    public final Node clone() {
        try {
            // super.clone copies the cached currentItem, the flags, the index, the transform
            // values and visibility. The matrix is cloned only if it has been built, because it
            // stays null until the first getMatrix.
            final Node copy = (Node) super.clone();
            if (matrix != null) {
                copy.matrix = matrix.clone();
            }
            copy.items = new ArrayList<AtlasRegion>();
            for (int i = 0; i < items.size(); i++) {
                copy.items.add(items.get(i));
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(); // impossible
        }
    }

    public final AtlasRegion getCurrentItem() {
        if (stale || currentItem == null) {
            // Throws IndexOutOfBoundsException when itemIndex is not below the item count.
            currentItem = (AtlasRegion) items.get(itemIndex);
        }
        return currentItem;
    }

    public final int getItemCount() {
        return items.size();
    }

    public final Matrix4 getMatrix() {
        if (matrixDirty) {
            if (matrix == null) {
                matrix = new Matrix4();
            }
            // The temporaries come from shared pools, and each one is released before returning,
            // so the node keeps only its own matrix.
            final Vector3 transform = Vector3.obtain();
            final Matrix4 scaleMatrix = Matrix4.acquire();
            final Matrix4 translationMatrix = Matrix4.acquire();
            final Matrix4 rotationMatrix = Matrix4.acquire();
            final Matrix4 temp = Matrix4.acquire();

            transform.set(scaleX, scaleY, 1f);
            scaleMatrix.setScale(transform);

            translationMatrix.setIdentity();
            // translation entries of the matrix
            translationMatrix.values[12] = translateX;
            translationMatrix.values[13] = translateY;
            // For setTranslation(3, 4), entries 12, 13 and 14 become 3, 4 and 0.
            translationMatrix.values[14] = 0;

            transform.set(0f, 0f, 0f);
            rotationMatrix.setEulerRotation(transform);

            // Scale and translation are multiplied first into temp, then temp is multiplied with
            // the rotation into the node's own matrix, which is reused rather than allocated
            // again.
            Matrix4.multiply(scaleMatrix, translationMatrix, temp);
            Matrix4.multiply(temp, rotationMatrix, matrix);
            Matrix4.release(temp);
            Matrix4.release(rotationMatrix);
            Matrix4.release(translationMatrix);
            Matrix4.release(scaleMatrix);
            Vector3.recycle(transform);
            // Cleared only after the product is stored, so the matrix is rebuilt only after the
            // next setTranslation or setScale.
            matrixDirty = false;
        }
        return matrix;
    }

    public final void setItemIndex(final int index) {
        this.itemIndex = index;
        stale = true;
    }

    public final void setTranslation(final float tx, final float ty) {
        translateX = tx;
        translateY = ty;
        matrixDirty = true;
    }

    public final void setScale(final float scaleX, final float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        matrixDirty = true;
    }

    public final void show() {
        visible = true;
    }

    public final boolean isVisible() {
        return visible;
    }
}
