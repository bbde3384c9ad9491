package app.scene;

import static org.junit.Assert.assertEquals;

import app.pkg.ClientBuilder;
import files.AssetBytes;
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
 * texture size; a sprite drawn from it gets texture coordinates covering just the image.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteRegionTest {
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void imageRegionMapsToItsPartOfThePaddedTexture() throws IOException {
        TextureManager.reset();
        ClientBuilder.textureManager = TextureManager.getInstance();
        AssetBytes.put("BelaData/hud/gauge.png", png(48, 20));
        ClientBuilder.textureManager.loadRegions(new String[] {"BelaData/hud/gauge.png"}, new RegionGroup("hud"));

        AtlasRegion region = ClientBuilder.textureManager.getRegion("gauge");
        assertEquals(64, region.getTexture().getWrappedWidth());
        assertEquals(32, region.getTexture().getWrappedHeight());
        assertEquals(0.75f, region.u1, 1e-6f);
        assertEquals(0.625f, region.v1, 1e-6f);

        SpriteNode sprite = new SpriteNode("gauge");
        assertEquals(6, sprite.getMesh().getCount());
        FloatBuffer uv = sprite.getMesh().texCoords;
        // first triangle: bottom-left, bottom-right, top-left of the image (texture rows run down)
        float[] expected = {0, 0.625f, 0.75f, 0.625f, 0, 0};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], uv.get(i), 1e-6f);
        }
        FloatBuffer xyz = sprite.getMesh().vertices;
        assertEquals(48f, xyz.get(3), 1e-6f);
        assertEquals(20f, xyz.get(7), 1e-6f);
    }
}
