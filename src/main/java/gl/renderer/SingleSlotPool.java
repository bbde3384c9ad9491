/*
 * Holds at most one MatrixSlot: the first acquire creates it and every later acquire returns that
 * same object. The GlStateCache argument is not kept.
 */
package gl.renderer;

public final class SingleSlotPool {

    private MatrixSlot[] items = new MatrixSlot[0];
    private int count = 0;

    public SingleSlotPool(GlStateCache state) {
    }

    public final MatrixSlot acquire() {
        if(count <= 0) {
            items = new MatrixSlot[1];
            for(int i = count; i < 1; i++) {
                items[i] = new MatrixSlot();
            }
            count = 1;
        }
        return items[0];
    }
}
