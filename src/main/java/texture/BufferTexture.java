/*
 * A fixed 512 by 512 texture whose load allocates empty storage instead of decoding.
 */
package texture;

import files.Files;

public final class BufferTexture extends TextureFile {
    public BufferTexture() {
        super(Files.get("fonts/textbuffer.jpg", 1), 512, 512);
    }

    @Override
    public final void load() {
        glId = GlTextures.allocate(this);
    }
}
