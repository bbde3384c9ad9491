/* Stand-in for the device's OpenGL ES 1.x implementation (javax.microedition.khronos.opengles.GL10 and
 * GL11) that GLSurfaceView hands to the renderer. It draws nothing; it hands out texture and buffer ids,
 * keeps the state the game sets (capabilities, bindings, matrices, viewport, blend/depth/colour settings,
 * texture parameters) and answers glGet* queries and glIs* from that state. */
package com.quadelio.dkpvvx;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Every call is taken as given and glGetError stays GL_NO_ERROR, where real GL rejects bad enums
 * and values, records an error and leaves its state unchanged.
 */
public class GlStandIn implements GL10, GL11 {

    // --- object names ---
    private int nextTexture = 1;
    private int nextBuffer = 1;
    private final Set<Integer> textures = new HashSet<Integer>();
    private final Map<Integer, Integer> bufferSizes = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> bufferUsages = new HashMap<Integer, Integer>();
    private final Map<Long, Float> texParams = new HashMap<Long, Float>();
    private final Map<Long, Float> texEnv = new HashMap<Long, Float>();

    // --- state answered by glGet ---
    private final Set<Integer> enabled = new HashSet<Integer>();
    /**
     * There is one binding for all texture units: glActiveTexture does not switch it, where real
     * GL keeps a 2D binding per unit; likewise enabled holds one GL_TEXTURE_2D flag, and texEnv
     * one set of values, for every unit.
     */
    private int boundTexture = 0;
    private int arrayBuffer = 0;
    private int elementBuffer = 0;
    private int activeTexture = GL_TEXTURE0;
    private int clientActiveTexture = GL_TEXTURE0;
    private int matrixMode = GL_MODELVIEW;
    private final int[] viewport = new int[4];
    private final int[] scissor = new int[4];
    private final float[] clearColor = new float[4];
    private float clearDepth = 1.0f;
    private final float[] color = {1, 1, 1, 1};
    private boolean depthMask = true;
    private final boolean[] colorMask = {true, true, true, true};
    private int blendSrc = GL_ONE;
    private int blendDst = GL_ZERO;
    private int cullFace = GL_BACK;
    private int depthFunc = GL_LESS;
    private int frontFace = GL_CCW;
    private int shadeModel = GL_SMOOTH;
    private float lineWidth = 1.0f;
    private float pointSize = 1.0f;

    // --- matrix stacks (column-major, as GL keeps them) ---
    private final ArrayList<float[]> modelview = stack();
    private final ArrayList<float[]> projection = stack();
    private final ArrayList<float[]> texture = stack();

    private static ArrayList<float[]> stack() {
        ArrayList<float[]> s = new ArrayList<float[]>();
        s.add(identity());
        return s;
    }

    private static float[] identity() {
        float[] m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1.0f;
        return m;
    }

    private ArrayList<float[]> current() {
        return matrixMode == GL_PROJECTION ? projection : matrixMode == GL_TEXTURE ? texture : modelview;
    }

    private float[] top() {
        ArrayList<float[]> s = current();
        return s.get(s.size() - 1);
    }

    /** top = top * m */
    private void multiply(float[] m) {
        float[] a = top().clone();
        float[] r = top();
        for (int c = 0; c < 4; c++)
            for (int row = 0; row < 4; row++) {
                float v = 0;
                for (int k = 0; k < 4; k++) v += a[k * 4 + row] * m[c * 4 + k];
                r[c * 4 + row] = v;
            }
    }

    private static float fixed(int x) {
        return x / 65536.0f;
    }

    private static int toFixed(float f) {
        return (int) (f * 65536.0f);
    }

    private static long key(int a, int b) {
        return ((long) a << 32) | (b & 0xffffffffL);
    }

    /** The values glGet* answers for pname; unknown names answer 0 (or a capability's state). */
    private float[] query(int pname) {
        switch (pname) {
            case GL_MATRIX_MODE: return new float[] {matrixMode};
            case GL_VIEWPORT: return new float[] {viewport[0], viewport[1], viewport[2], viewport[3]};
            case GL_SCISSOR_BOX: return new float[] {scissor[0], scissor[1], scissor[2], scissor[3]};
            case GL_COLOR_CLEAR_VALUE: return clearColor.clone();
            case GL_DEPTH_CLEAR_VALUE: return new float[] {clearDepth};
            case GL_CURRENT_COLOR: return color.clone();
            case GL_DEPTH_WRITEMASK: return new float[] {depthMask ? 1 : 0};
            case GL_COLOR_WRITEMASK: return new float[] {colorMask[0] ? 1 : 0, colorMask[1] ? 1 : 0, colorMask[2] ? 1 : 0, colorMask[3] ? 1 : 0};
            case GL_BLEND_SRC: return new float[] {blendSrc};
            case GL_BLEND_DST: return new float[] {blendDst};
            case GL_CULL_FACE_MODE: return new float[] {cullFace};
            case GL_DEPTH_FUNC: return new float[] {depthFunc};
            case GL_FRONT_FACE: return new float[] {frontFace};
            case GL_SHADE_MODEL: return new float[] {shadeModel};
            case GL_LINE_WIDTH: return new float[] {lineWidth};
            case GL11.GL_POINT_SIZE: return new float[] {pointSize};
            case GL_TEXTURE_BINDING_2D: return new float[] {boundTexture};
            case GL_ARRAY_BUFFER_BINDING: return new float[] {arrayBuffer};
            case GL_ELEMENT_ARRAY_BUFFER_BINDING: return new float[] {elementBuffer};
            case GL_ACTIVE_TEXTURE: return new float[] {activeTexture};
            case GL_CLIENT_ACTIVE_TEXTURE: return new float[] {clientActiveTexture};
            case GL_MODELVIEW_MATRIX: return modelview.get(modelview.size() - 1).clone();
            case GL_PROJECTION_MATRIX: return projection.get(projection.size() - 1).clone();
            case GL_TEXTURE_MATRIX: return texture.get(texture.size() - 1).clone();
            case GL_MODELVIEW_STACK_DEPTH: return new float[] {modelview.size()};
            case GL_PROJECTION_STACK_DEPTH: return new float[] {projection.size()};
            case GL_TEXTURE_STACK_DEPTH: return new float[] {texture.size()};
            case GL_MAX_TEXTURE_SIZE: return new float[] {MAX_TEXTURE_SIZE};
            case GL_MAX_VIEWPORT_DIMS: return new float[] {MAX_TEXTURE_SIZE, MAX_TEXTURE_SIZE};
            case GL_MAX_TEXTURE_UNITS: return new float[] {2};
            case GL_MAX_MODELVIEW_STACK_DEPTH: return new float[] {16};
            case GL_MAX_PROJECTION_STACK_DEPTH: return new float[] {2};
            case GL_MAX_TEXTURE_STACK_DEPTH: return new float[] {2};
            case GL_MAX_LIGHTS: return new float[] {8};
            case GL_MAX_CLIP_PLANES: return new float[] {6};
            case GL_RED_BITS: case GL_GREEN_BITS: case GL_BLUE_BITS: case GL_ALPHA_BITS: return new float[] {8};
            case GL_DEPTH_BITS: return new float[] {16};
            // A pname with no case here answers a single 0 or 1, where real GL rejects an unknown
            // name and writes nothing; GL_DEPTH_RANGE likewise gives one 0, not the pair 0 and 1,
            // since glDepthRangef keeps nothing.
            default: return new float[] {enabled.contains(pname) ? 1 : 0};
        }
    }

    private static final int MAX_TEXTURE_SIZE = 2048;

    // --- answers ---
    public int glGetError() {
        return GL_NO_ERROR;
    }

    public String glGetString(int name) {
        switch (name) {
            case GL_VENDOR: return "stand-in";
            case GL_RENDERER: return "GL stand-in (draws nothing)";
            case GL_VERSION: return "OpenGL ES-CM 1.1";
            case GL_EXTENSIONS: return "";
            default: return null;
        }
    }

    public void glGetIntegerv(int pname, int[] params, int offset) {
        float[] v = query(pname);
        // Colour and depth values are only rounded, so a clear colour of 1.0 reads back as 1; real
        // GL maps them linearly onto the whole int range, so 1.0 gives 2^31-1.
        for (int i = 0; i < v.length; i++) params[offset + i] = Math.round(v[i]);
    }

    public void glGetIntegerv(int pname, IntBuffer params) {
        float[] v = query(pname);
        for (int i = 0; i < v.length; i++) params.put(params.position() + i, Math.round(v[i]));
    }

    public void glGetFloatv(int pname, float[] params, int offset) {
        float[] v = query(pname);
        System.arraycopy(v, 0, params, offset, v.length);
    }

    public void glGetFloatv(int pname, FloatBuffer params) {
        float[] v = query(pname);
        for (int i = 0; i < v.length; i++) params.put(params.position() + i, v[i]);
    }

    public void glGetFixedv(int pname, int[] params, int offset) {
        float[] v = query(pname);
        for (int i = 0; i < v.length; i++) params[offset + i] = toFixed(v[i]);
    }

    public void glGetFixedv(int pname, IntBuffer params) {
        float[] v = query(pname);
        for (int i = 0; i < v.length; i++) params.put(params.position() + i, toFixed(v[i]));
    }

    public void glGetBooleanv(int pname, boolean[] params, int offset) {
        float[] v = query(pname);
        for (int i = 0; i < v.length; i++) params[offset + i] = v[i] != 0;
    }

    public void glGetBooleanv(int pname, IntBuffer params) {
        float[] v = query(pname);
        for (int i = 0; i < v.length; i++) params.put(params.position() + i, v[i] != 0 ? 1 : 0);
    }

    public boolean glIsEnabled(int cap) {
        return enabled.contains(cap);
    }

    public boolean glIsTexture(int texture) {
        return textures.contains(texture);
    }

    public boolean glIsBuffer(int buffer) {
        return bufferSizes.containsKey(buffer);
    }

    // --- names ---
    public void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            // The counter only climbs and never skips names that glBindTexture has brought into
            // use: after glBindTexture(GL_TEXTURE_2D, 3), the third glGenTextures name is 3 again,
            // a name real GL would never hand out while it is in use.
            textures[offset + i] = nextTexture;
            this.textures.add(nextTexture++);
        }
    }

    public void glGenTextures(int n, IntBuffer textures) {
        for (int i = 0; i < n; i++) {
            textures.put(textures.position() + i, nextTexture);
            this.textures.add(nextTexture++);
        }
    }

    public void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) deleteTexture(textures[offset + i]);
    }

    public void glDeleteTextures(int n, IntBuffer textures) {
        for (int i = 0; i < n; i++) deleteTexture(textures.get(textures.position() + i));
    }

    private void deleteTexture(int id) {
        // The texture's entries stay in texParams, so binding the same name later brings back its
        // old filter and wrap values, where real GL starts a recreated texture from defaults.
        textures.remove(id);
        if (boundTexture == id) boundTexture = 0;
    }

    public void glBindTexture(int target, int texture) {
        boundTexture = texture;
        if (texture != 0) textures.add(texture);
    }

    public void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) {
            // As with textures, a name that glBindBuffer already made live can be handed out
            // again.
            buffers[offset + i] = nextBuffer;
            bufferSizes.put(nextBuffer++, 0);
        }
    }

    public void glGenBuffers(int n, IntBuffer buffers) {
        for (int i = 0; i < n; i++) {
            buffers.put(buffers.position() + i, nextBuffer);
            bufferSizes.put(nextBuffer++, 0);
        }
    }

    public void glDeleteBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) deleteBuffer(buffers[offset + i]);
    }

    public void glDeleteBuffers(int n, IntBuffer buffers) {
        for (int i = 0; i < n; i++) deleteBuffer(buffers.get(buffers.position() + i));
    }

    private void deleteBuffer(int id) {
        bufferSizes.remove(id);
        bufferUsages.remove(id);
        if (arrayBuffer == id) arrayBuffer = 0;
        if (elementBuffer == id) elementBuffer = 0;
    }

    public void glBindBuffer(int target, int buffer) {
        if (target == GL_ELEMENT_ARRAY_BUFFER) elementBuffer = buffer;
        else arrayBuffer = buffer;
        if (buffer != 0 && !bufferSizes.containsKey(buffer)) bufferSizes.put(buffer, 0);
    }

    public void glBufferData(int target, int size, Buffer data, int usage) {
        int id = target == GL_ELEMENT_ARRAY_BUFFER ? elementBuffer : arrayBuffer;
        // With no buffer bound, the size is stored under id 0, and glIsBuffer(0) then answers
        // true; real GL refuses the call and never counts 0 as a buffer.
        bufferSizes.put(id, size);
        bufferUsages.put(id, usage);
    }

    public void glGetBufferParameteriv(int target, int pname, int[] params, int offset) {
        params[offset] = bufferParameter(target, pname);
    }

    public void glGetBufferParameteriv(int target, int pname, IntBuffer params) {
        params.put(params.position(), bufferParameter(target, pname));
    }

    private int bufferParameter(int target, int pname) {
        int id = target == GL_ELEMENT_ARRAY_BUFFER ? elementBuffer : arrayBuffer;
        if (pname == GL_BUFFER_SIZE) return bufferSizes.containsKey(id) ? bufferSizes.get(id) : 0;
        if (pname == GL_BUFFER_USAGE) return bufferUsages.containsKey(id) ? bufferUsages.get(id) : GL_STATIC_DRAW;
        return 0;
    }

    // --- capabilities ---
    public void glEnable(int cap) { enabled.add(cap); }
    public void glDisable(int cap) { enabled.remove(cap); }
    public void glEnableClientState(int array) { enabled.add(array); }
    public void glDisableClientState(int array) { enabled.remove(array); }

    // --- fixed-function state ---
    public void glActiveTexture(int texture) { activeTexture = texture; }
    public void glClientActiveTexture(int texture) { clientActiveTexture = texture; }
    public void glViewport(int x, int y, int width, int height) { viewport[0] = x; viewport[1] = y; viewport[2] = width; viewport[3] = height; }
    public void glScissor(int x, int y, int width, int height) { scissor[0] = x; scissor[1] = y; scissor[2] = width; scissor[3] = height; }
    public void glClearColor(float red, float green, float blue, float alpha) { clearColor[0] = red; clearColor[1] = green; clearColor[2] = blue; clearColor[3] = alpha; }
    public void glClearColorx(int red, int green, int blue, int alpha) { glClearColor(fixed(red), fixed(green), fixed(blue), fixed(alpha)); }
    public void glClearDepthf(float depth) { clearDepth = depth; }
    public void glClearDepthx(int depth) { clearDepth = fixed(depth); }
    public void glColor4f(float red, float green, float blue, float alpha) { color[0] = red; color[1] = green; color[2] = blue; color[3] = alpha; }
    public void glColor4x(int red, int green, int blue, int alpha) { glColor4f(fixed(red), fixed(green), fixed(blue), fixed(alpha)); }
    public void glColor4ub(byte red, byte green, byte blue, byte alpha) { glColor4f((red & 0xff) / 255.0f, (green & 0xff) / 255.0f, (blue & 0xff) / 255.0f, (alpha & 0xff) / 255.0f); }
    public void glDepthMask(boolean flag) { depthMask = flag; }
    public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) { colorMask[0] = red; colorMask[1] = green; colorMask[2] = blue; colorMask[3] = alpha; }
    public void glBlendFunc(int sfactor, int dfactor) { blendSrc = sfactor; blendDst = dfactor; }
    public void glCullFace(int mode) { cullFace = mode; }
    public void glDepthFunc(int func) { depthFunc = func; }
    public void glFrontFace(int mode) { frontFace = mode; }
    public void glShadeModel(int mode) { shadeModel = mode; }
    public void glLineWidth(float width) { lineWidth = width; }
    public void glLineWidthx(int width) { lineWidth = fixed(width); }
    public void glPointSize(float size) { pointSize = size; }
    public void glPointSizex(int size) { pointSize = fixed(size); }

    // --- texture parameters and environment, per bound texture ---
    public void glTexParameterf(int target, int pname, float param) { texParams.put(key(boundTexture, pname), param); }
    public void glTexParameteri(int target, int pname, int param) { glTexParameterf(target, pname, param); }
    public void glTexParameterx(int target, int pname, int param) { glTexParameterf(target, pname, param); }
    public void glTexParameterfv(int target, int pname, float[] params, int offset) { glTexParameterf(target, pname, params[offset]); }
    public void glTexParameterfv(int target, int pname, FloatBuffer params) { glTexParameterf(target, pname, params.get(params.position())); }
    public void glTexParameteriv(int target, int pname, int[] params, int offset) { glTexParameterf(target, pname, params[offset]); }
    public void glTexParameteriv(int target, int pname, IntBuffer params) { glTexParameterf(target, pname, params.get(params.position())); }
    public void glTexParameterxv(int target, int pname, int[] params, int offset) { glTexParameterf(target, pname, params[offset]); }
    public void glTexParameterxv(int target, int pname, IntBuffer params) { glTexParameterf(target, pname, params.get(params.position())); }

    private float texParameter(int pname) {
        Float v = texParams.get(key(boundTexture, pname));
        // A parameter never set reads 0, not GL's defaults (GL_NEAREST_MIPMAP_LINEAR minification,
        // GL_LINEAR magnification, GL_REPEAT wrapping).
        return v != null ? v : 0.0f;
    }

    public void glGetTexParameterfv(int target, int pname, float[] params, int offset) { params[offset] = texParameter(pname); }
    public void glGetTexParameterfv(int target, int pname, FloatBuffer params) { params.put(params.position(), texParameter(pname)); }
    public void glGetTexParameteriv(int target, int pname, int[] params, int offset) { params[offset] = (int) texParameter(pname); }
    public void glGetTexParameteriv(int target, int pname, IntBuffer params) { params.put(params.position(), (int) texParameter(pname)); }
    public void glGetTexParameterxv(int target, int pname, int[] params, int offset) { params[offset] = (int) texParameter(pname); }
    public void glGetTexParameterxv(int target, int pname, IntBuffer params) { params.put(params.position(), (int) texParameter(pname)); }

    public void glTexEnvf(int target, int pname, float param) { texEnv.put(key(target, pname), param); }
    public void glTexEnvi(int target, int pname, int param) { glTexEnvf(target, pname, param); }
    public void glTexEnvx(int target, int pname, int param) { glTexEnvf(target, pname, param); }
    /**
     * Only the first element is kept, so GL_TEXTURE_ENV_COLOR loses its green, blue and alpha and
     * reads back as one value, where real GL keeps and returns four.
     */
    public void glTexEnvfv(int target, int pname, float[] params, int offset) { glTexEnvf(target, pname, params[offset]); }
    public void glTexEnvfv(int target, int pname, FloatBuffer params) { glTexEnvf(target, pname, params.get(params.position())); }
    public void glTexEnviv(int target, int pname, int[] params, int offset) { glTexEnvf(target, pname, params[offset]); }
    public void glTexEnviv(int target, int pname, IntBuffer params) { glTexEnvf(target, pname, params.get(params.position())); }
    public void glTexEnvxv(int target, int pname, int[] params, int offset) { glTexEnvf(target, pname, params[offset]); }
    public void glTexEnvxv(int target, int pname, IntBuffer params) { glTexEnvf(target, pname, params.get(params.position())); }

    private int texEnvParameter(int target, int pname) {
        Float v = texEnv.get(key(target, pname));
        return v != null ? v.intValue() : (pname == GL_TEXTURE_ENV_MODE ? GL_MODULATE : 0);
    }

    public void glGetTexEnviv(int target, int pname, int[] params, int offset) { params[offset] = texEnvParameter(target, pname); }
    public void glGetTexEnviv(int target, int pname, IntBuffer params) { params.put(params.position(), texEnvParameter(target, pname)); }
    public void glGetTexEnvxv(int target, int pname, int[] params, int offset) { params[offset] = texEnvParameter(target, pname); }
    public void glGetTexEnvxv(int target, int pname, IntBuffer params) { params.put(params.position(), texEnvParameter(target, pname)); }

    // --- matrices ---
    public void glMatrixMode(int mode) { matrixMode = mode; }
    public void glLoadIdentity() { System.arraycopy(identity(), 0, top(), 0, 16); }
    public void glLoadMatrixf(float[] m, int offset) { System.arraycopy(m, offset, top(), 0, 16); }
    public void glLoadMatrixf(FloatBuffer m) { for (int i = 0; i < 16; i++) top()[i] = m.get(m.position() + i); }
    public void glLoadMatrixx(int[] m, int offset) { for (int i = 0; i < 16; i++) top()[i] = fixed(m[offset + i]); }
    public void glLoadMatrixx(IntBuffer m) { for (int i = 0; i < 16; i++) top()[i] = fixed(m.get(m.position() + i)); }

    public void glMultMatrixf(float[] m, int offset) {
        float[] t = new float[16];
        System.arraycopy(m, offset, t, 0, 16);
        multiply(t);
    }

    public void glMultMatrixf(FloatBuffer m) {
        float[] t = new float[16];
        for (int i = 0; i < 16; i++) t[i] = m.get(m.position() + i);
        multiply(t);
    }

    public void glMultMatrixx(int[] m, int offset) {
        float[] t = new float[16];
        for (int i = 0; i < 16; i++) t[i] = fixed(m[offset + i]);
        multiply(t);
    }

    public void glMultMatrixx(IntBuffer m) {
        float[] t = new float[16];
        for (int i = 0; i < 16; i++) t[i] = fixed(m.get(m.position() + i));
        multiply(t);
    }

    public void glPushMatrix() {
        // The stack grows with no bound, past the depths of 16 and 2 that query reports; real GL
        // stops at its maximum and raises GL_STACK_OVERFLOW.
        ArrayList<float[]> s = current();
        s.add(top().clone());
    }

    public void glPopMatrix() {
        ArrayList<float[]> s = current();
        // At depth 1 the pop is skipped, as in real GL, but no GL_STACK_UNDERFLOW is recorded.
        if (s.size() > 1) s.remove(s.size() - 1);
    }

    public void glTranslatef(float x, float y, float z) {
        float[] t = identity();
        t[12] = x;
        t[13] = y;
        t[14] = z;
        multiply(t);
    }

    public void glTranslatex(int x, int y, int z) { glTranslatef(fixed(x), fixed(y), fixed(z)); }

    public void glScalef(float x, float y, float z) {
        float[] t = identity();
        t[0] = x;
        t[5] = y;
        t[10] = z;
        multiply(t);
    }

    public void glScalex(int x, int y, int z) { glScalef(fixed(x), fixed(y), fixed(z)); }

    public void glRotatef(float angle, float x, float y, float z) {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len == 0) return;
        x /= len;
        y /= len;
        z /= len;
        float c = (float) Math.cos(Math.toRadians(angle));
        float s = (float) Math.sin(Math.toRadians(angle));
        float nc = 1 - c;
        float[] r = identity();
        r[0] = x * x * nc + c;
        r[1] = y * x * nc + z * s;
        r[2] = x * z * nc - y * s;
        r[4] = x * y * nc - z * s;
        r[5] = y * y * nc + c;
        r[6] = y * z * nc + x * s;
        r[8] = x * z * nc + y * s;
        r[9] = y * z * nc - x * s;
        r[10] = z * z * nc + c;
        multiply(r);
    }

    public void glRotatex(int angle, int x, int y, int z) { glRotatef(fixed(angle), fixed(x), fixed(y), fixed(z)); }

    public void glOrthof(float left, float right, float bottom, float top, float near, float far) {
        float[] o = identity();
        // When right equals left (or top equals bottom, or far equals near), these divide by zero
        // and fill the top matrix with infinities or NaN; real GL rejects such a box and leaves
        // the matrix alone.
        o[0] = 2 / (right - left);
        o[5] = 2 / (top - bottom);
        o[10] = -2 / (far - near);
        o[12] = -(right + left) / (right - left);
        o[13] = -(top + bottom) / (top - bottom);
        o[14] = -(far + near) / (far - near);
        multiply(o);
    }

    public void glOrthox(int left, int right, int bottom, int top, int near, int far) {
        glOrthof(fixed(left), fixed(right), fixed(bottom), fixed(top), fixed(near), fixed(far));
    }

    public void glFrustumf(float left, float right, float bottom, float top, float near, float far) {
        float[] f = new float[16];
        // There is no check that near and far are positive and unequal, which real GL requires
        // before it changes the matrix.
        f[0] = 2 * near / (right - left);
        f[5] = 2 * near / (top - bottom);
        f[8] = (right + left) / (right - left);
        f[9] = (top + bottom) / (top - bottom);
        f[10] = -(far + near) / (far - near);
        f[11] = -1;
        f[14] = -2 * far * near / (far - near);
        multiply(f);
    }

    public void glFrustumx(int left, int right, int bottom, int top, int near, int far) {
        glFrustumf(fixed(left), fixed(right), fixed(bottom), fixed(top), fixed(near), fixed(far));
    }

    // --- drawing, lighting, fog, pixel transfer and the rest: nothing is drawn, nothing kept ---
    public void glAlphaFunc(int a0, float a1) { }
    public void glAlphaFuncx(int a0, int a1) { }
    public void glBufferSubData(int a0, int a1, int a2, Buffer a3) { }
    public void glClear(int a0) { }
    public void glClearStencil(int a0) { }
    public void glClipPlanef(int a0, float[] a1, int a2) { }
    public void glClipPlanef(int a0, FloatBuffer a1) { }
    public void glClipPlanex(int a0, int[] a1, int a2) { }
    public void glClipPlanex(int a0, IntBuffer a1) { }
    public void glColorPointer(int a0, int a1, int a2, int a3) { }
    public void glColorPointer(int a0, int a1, int a2, Buffer a3) { }
    public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) { }
    public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
    public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
    public void glDepthRangef(float a0, float a1) { }
    public void glDepthRangex(int a0, int a1) { }
    public void glDrawArrays(int a0, int a1, int a2) { }
    public void glDrawElements(int a0, int a1, int a2, int a3) { }
    public void glDrawElements(int a0, int a1, int a2, Buffer a3) { }
    public void glFinish() { }
    public void glFlush() { }
    public void glFogf(int a0, float a1) { }
    public void glFogfv(int a0, float[] a1, int a2) { }
    public void glFogfv(int a0, FloatBuffer a1) { }
    public void glFogx(int a0, int a1) { }
    public void glFogxv(int a0, int[] a1, int a2) { }
    public void glFogxv(int a0, IntBuffer a1) { }
    /**
     * These getters write nothing, so callers read whatever their arrays already held; real GL
     * fills them with current or default values.
     */
    public void glGetClipPlanef(int a0, float[] a1, int a2) { }
    public void glGetClipPlanef(int a0, FloatBuffer a1) { }
    public void glGetClipPlanex(int a0, int[] a1, int a2) { }
    public void glGetClipPlanex(int a0, IntBuffer a1) { }
    public void glGetLightfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetLightfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetLightxv(int a0, int a1, int[] a2, int a3) { }
    public void glGetLightxv(int a0, int a1, IntBuffer a2) { }
    public void glGetMaterialfv(int a0, int a1, float[] a2, int a3) { }
    public void glGetMaterialfv(int a0, int a1, FloatBuffer a2) { }
    public void glGetMaterialxv(int a0, int a1, int[] a2, int a3) { }
    public void glGetMaterialxv(int a0, int a1, IntBuffer a2) { }
    public void glGetPointerv(int a0, Buffer[] a1) { }
    public void glHint(int a0, int a1) { }
    public void glLightModelf(int a0, float a1) { }
    public void glLightModelfv(int a0, float[] a1, int a2) { }
    public void glLightModelfv(int a0, FloatBuffer a1) { }
    public void glLightModelx(int a0, int a1) { }
    public void glLightModelxv(int a0, int[] a1, int a2) { }
    public void glLightModelxv(int a0, IntBuffer a1) { }
    public void glLightf(int a0, int a1, float a2) { }
    public void glLightfv(int a0, int a1, float[] a2, int a3) { }
    public void glLightfv(int a0, int a1, FloatBuffer a2) { }
    public void glLightx(int a0, int a1, int a2) { }
    public void glLightxv(int a0, int a1, int[] a2, int a3) { }
    public void glLightxv(int a0, int a1, IntBuffer a2) { }
    public void glLogicOp(int a0) { }
    public void glMaterialf(int a0, int a1, float a2) { }
    public void glMaterialfv(int a0, int a1, float[] a2, int a3) { }
    public void glMaterialfv(int a0, int a1, FloatBuffer a2) { }
    public void glMaterialx(int a0, int a1, int a2) { }
    public void glMaterialxv(int a0, int a1, int[] a2, int a3) { }
    public void glMaterialxv(int a0, int a1, IntBuffer a2) { }
    public void glMultiTexCoord4f(int a0, float a1, float a2, float a3, float a4) { }
    public void glMultiTexCoord4x(int a0, int a1, int a2, int a3, int a4) { }
    public void glNormal3f(float a0, float a1, float a2) { }
    public void glNormal3x(int a0, int a1, int a2) { }
    public void glNormalPointer(int a0, int a1, int a2) { }
    public void glNormalPointer(int a0, int a1, Buffer a2) { }
    public void glPixelStorei(int a0, int a1) { }
    public void glPointParameterf(int a0, float a1) { }
    public void glPointParameterfv(int a0, float[] a1, int a2) { }
    public void glPointParameterfv(int a0, FloatBuffer a1) { }
    public void glPointParameterx(int a0, int a1) { }
    public void glPointParameterxv(int a0, int[] a1, int a2) { }
    public void glPointParameterxv(int a0, IntBuffer a1) { }
    public void glPointSizePointerOES(int a0, int a1, Buffer a2) { }
    public void glPolygonOffset(float a0, float a1) { }
    public void glPolygonOffsetx(int a0, int a1) { }
    /**
     * The buffer is left as it was, where real GL fills it with pixels.
     */
    public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { }
    public void glSampleCoverage(float a0, boolean a1) { }
    public void glSampleCoveragex(int a0, boolean a1) { }
    public void glStencilFunc(int a0, int a1, int a2) { }
    public void glStencilMask(int a0) { }
    public void glStencilOp(int a0, int a1, int a2) { }
    public void glTexCoordPointer(int a0, int a1, int a2, int a3) { }
    public void glTexCoordPointer(int a0, int a1, int a2, Buffer a3) { }
    public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
    public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
    public void glVertexPointer(int a0, int a1, int a2, int a3) { }
    public void glVertexPointer(int a0, int a1, int a2, Buffer a3) { }
}
