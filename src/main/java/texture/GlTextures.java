/*
 * Static OpenGL ES helpers working through one shared GL10 handle, which setGl must supply before
 * any other call. allocate reserves an empty RGBA texture at a file's wrapped size.
 * decodeAndUpload decodes the file's image, pads it to power-of-two sides when needed, and uploads
 * it. delete frees a texture by its id. Both creating paths store the new id in the TextureFile
 * before asking the renderer to bind it. All methods share one static id array, so calls must not
 * overlap across threads.
 */
package texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import app.scene.GlRenderer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public abstract class GlTextures {
    private static GL10 gl;
    /**
     * One-element buffer reused for every glGenTextures and glDeleteTextures call.
     */
    private static int[] textureIds;
    private static final Canvas canvas;
    private static final Bitmap emptyBitmap;

    static {
        textureIds = new int[1];
        canvas = new Canvas();
        // After drawing, the canvas is pointed at this 1x1 bitmap so that it no longer refers to
        // the padded bitmap, which gets recycled.
        emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
    }

    private static void checkGlError() {
        int error = gl.glGetError();
        if (error != GL10.GL_NO_ERROR) {
            // Errors are only logged, under one tag for every caller, and execution continues.
            Log.e("loadSubtexture.error", Integer.toString(error));
        }
    }

    public static void delete(TextureFile textureFile) {
        textureIds[0] = textureFile.glId;
        gl.glDeleteTextures(1, textureIds, 0);
        checkGlError();
    }

    public static void setGl(GL10 gl) {
        GlTextures.gl = gl;
    }

    public static void setTextureParams(TextureFile textureFile) {
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
    }

    public static int allocate(TextureFile textureFile) {
        gl.glGenTextures(1, textureIds, 0);
        checkGlError();
        int id = textureIds[0];
        textureFile.glId = id;
        GlRenderer.getInstance().bindTexture(textureFile);

        // A null pixel pointer reserves storage at the wrapped size with undefined contents.
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureFile.wrappedWidth, textureFile.wrappedHeight,
                0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);

        setTextureParams(textureFile);
        return id;
    }

    public static int decodeAndUpload(TextureFile textureFile) {
        InputStream stream = textureFile.file.read();
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
        }

        gl.glGenTextures(1, textureIds, 0);
        checkGlError();
        int id = textureIds[0];
        textureFile.glId = id;

        GlRenderer.getInstance().bindTexture(textureFile);
        // Parameters are set while the texture is bound and before the upload, so automatic mipmap
        // generation applies to the uploaded image.
        setTextureParams(textureFile);

        int width = bitmap.getWidth();
        // pad the bitmap to power-of-two dimensions when needed
        if (((width <= 0 || (width & (width - 1)) != 0) ? 0 : 1) == 0
                || ((bitmap.getHeight() <= 0 || (bitmap.getHeight() & (bitmap.getHeight() - 1)) != 0) ? 0 : 1) == 0) {

            // For a width of 300, log2 is about 8.23, which rounds up to 9, so wpot is 512.
            int wpot = (int) Math.pow(2.0, Math.ceil(Math.log(bitmap.getWidth()) / Math.log(2.0)));
            int hpot = (int) Math.pow(2.0, Math.ceil(Math.log(bitmap.getHeight()) / Math.log(2.0)));

            // Images with alpha keep their config, falling back to ARGB_4444 when it is unknown;
            // opaque images use RGB_565.
            Bitmap bitmapPow2 = Bitmap.createBitmap(wpot, hpot,
                    bitmap.hasAlpha() ? (bitmap.getConfig() == null ? Bitmap.Config.ARGB_4444 : bitmap.getConfig())
                            : Bitmap.Config.RGB_565);

            canvas.setBitmap(bitmapPow2);
            // The image sits at the top-left of the padded bitmap, which matches UVs being divided
            // by the wrapped size.
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            canvas.setBitmap(emptyBitmap);

            bitmap.recycle();
            bitmap = bitmapPow2;
        }

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError();

        // The bitmap is recycled after texImage2D has copied it to GL.
        bitmap.recycle();
        return id;
    }

}
