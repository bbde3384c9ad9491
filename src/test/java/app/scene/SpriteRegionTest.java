/*
 * Covers texture regions, sprite meshes, quad clipping, node transforms and the renderer's colour
 * handling. The first test registers a generated PNG as an asset, loads it as a region, and checks
 * the padded texture size, UVs and vertex extents. The others clip a quad against a trimmed
 * region, map a child point through a scaled parent, check that a clone's edits do not reach the
 * original, and check that re-initialising the renderer leaves the caller's Color unchanged.
 * TextureManager.reset comes first where the shared manager is used, so regions from earlier tests
 * do not remain.
 */
package app.scene;

import static org.junit.Assert.assertEquals;

import app.garage.Nodes;
import app.pkg.ClientBuilder;
import com.quadelio.dkpvvx.GameHost;
import files.AssetBytes;
import files.Files;
import geometry.Color;
import geometry.Rect;
import geometry.Vector2;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import texture.AtlasRegion;
import texture.RegionGroup;
import texture.TextureManager;

/**
 * An image registered as an atlas becomes a region named after the file, padded to power-of-two
 * texture size; a sprite drawn from it gets texture coordinates covering just the image. A quad
 * clipped to a trimmed region keeps its edges; nodes map points through their ancestors, and a
 * clone changes apart from its original; a new GL context leaves the last tint alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteRegionTest {
    /**
     * A blank image of the given size; only its dimensions matter to the tests.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void imageRegionMapsToItsPartOfThePaddedTexture() throws IOException {
        TextureManager.reset();
        // ClientBuilder is pointed at the freshly reset manager so the load and the SpriteNode
        // below use the same one.
        ClientBuilder.textureManager = TextureManager.getInstance();
        AssetBytes.put("BelaData/hud/gauge.png", png(48, 20));
        ClientBuilder.textureManager.loadRegions(new String[] {"BelaData/hud/gauge.png"}, new RegionGroup("hud"));

        AtlasRegion region = ClientBuilder.textureManager.getRegion("gauge");
        // Padded up to the next powers of two: 48 becomes 64 and 20 becomes 32.
        assertEquals(64, region.getTexture().getWrappedWidth());
        assertEquals(32, region.getTexture().getWrappedHeight());
        // The region covers just the image: u1 = 48/64 = 0.75 and v1 = 20/32 = 0.625.
        assertEquals(0.75f, region.u1, 1e-6f);
        assertEquals(0.625f, region.v1, 1e-6f);

        SpriteNode sprite = new SpriteNode("gauge");
        // Six vertices, two triangles, make the one quad.
        assertEquals(6, sprite.getMesh().getCount());
        FloatBuffer uv = sprite.getMesh().texCoords;
        // first triangle: bottom-left, bottom-right, top-left of the image (texture rows run down)
        float[] expected = {0, 0.625f, 0.75f, 0.625f, 0, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], uv.get(i), 1e-6f);
        }
        FloatBuffer xyz = sprite.getMesh().vertices;
        // With three floats per vertex, index 3 is the second vertex's x (48, the image width) and
        // index 7 is the third vertex's y (20, the image height).
        assertEquals(48f, xyz.get(3), 1e-6f);
        assertEquals(20f, xyz.get(7), 1e-6f);
    }

    @Test
    public void quadClippedOnTheLeftKeepsItsRightEdge() {
        TextureManager.reset();
        TextureManager textures = TextureManager.getInstance();
        // 64 wide untrimmed, the first 10 columns trimmed away
        AtlasRegion region = new AtlasRegion("bar", textures.createFileWithSize(Files.get("BelaData/bar.png", 1), 64, 32),
                0, 0, 54, 20, false, true, 10, 0, 64, 20);
        // p and q span 0 to 60 in x, and u and v start with the same values. Clipping moves p.x to
        // 10, the trimmed-away width, while q.x and v.x keep the right edge at 60.
        Vector2 p = new Vector2();
        Vector2 q = new Vector2(60, 20);
        Vector2 u = new Vector2();
        Vector2 v = new Vector2(60, 20);
        // prepareMesh(1, null) gives the mesh for a single quad.
        QuadBuilder.clipQuad(p, q, u, v, region, QuadBuilder.prepareMesh(1, null));
        assertEquals(10f, p.x, 1e-6f);
        assertEquals(60f, q.x, 1e-6f);
        assertEquals(60f, v.x, 1e-6f);
    }

    @Test
    public void nestedNodeMapsToWorldThroughItsScaledParent() {
        DrawableNode parent = new DrawableNode();
        parent.setSize(100, 100);
        parent.setPosition(5, 0);
        parent.setScale(2);
        DrawableNode child = new DrawableNode();
        child.setSize(10, 10);
        child.setPosition(10, 0);
        parent.addChild(child);

        Vector2 point = new Vector2();
        child.localToWorld(1, 0, point);
        // Parent at x 5 with scale 2, child at 10 and 10 wide: its bounds start at 5 + 2 × 10 = 25
        // and are 2 × 10 = 20 wide, and 45 is their right end, 25 + 20.
        assertEquals(45f, point.x, 1e-5f);
        Rect bounds = new Rect(0, 0);
        child.computeWorldBounds(bounds);
        assertEquals(25f, bounds.left, 1e-5f);
        assertEquals(20f, bounds.width, 1e-5f);
    }

    @Test
    public void cloneChangesApartFromItsOriginal() {
        DrawableNode node = new DrawableNode();
        node.setSize(10, 10);
        // builds the local transform but not its inverse
        node.computeWorldBounds(new Rect(0, 0));
        // Copied after the transform is built. The original must keep alpha 1 and offset 0, so the
        // copy's colour and offset must not be shared with it.
        DrawableNode copy = (DrawableNode) node.clone();
        copy.setOpacity(0.5f);
        copy.setOffset(3, 4);
        assertEquals(1f, node.color.alpha, 0f);
        assertEquals(0f, node.offset.x, 0f);
    }

    @Test
    public void aNewContextLeavesTheLastTintAlone() {
        final GameHost host = GameHost.start();
        final Color tint = new Color(1, 0, 0, 0.5f);
        // Both calls run inside Nodes.onGl with the host's GL. The tint passed to setColor must
        // still read green 0 and alpha 0.5 after init.
        Nodes.onGl(host, new Runnable() {
            @Override
            public void run() {
                GlRenderer.getInstance().setColor(tint);
                GlRenderer.getInstance().init(host.gl());
            }
        });
        assertEquals(0f, tint.green, 0f);
        assertEquals(0.5f, tint.alpha, 0f);
    }
}
