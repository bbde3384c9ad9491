/*
 * Puts a two-material script into AssetBytes, runs it through OverlayLauncher.loadMaterials, and
 * reads back the Models that ModelCache registers under each material name. setUp resets the
 * texture cache and registers the road, flame1 and flame2 regions, so the names in the script
 * resolve to those very objects, which assertSame checks. The script places braces both on their
 * own lines and on header lines, and names a texture both with and without .png.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.telemetry.TelemetryRequest;
import files.AssetBytes;
import files.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scene.Model;
import scene.ModelCache;
import scene.Node;
import texture.AtlasRegion;
import texture.TextureManager;

/** A .material file read into registered Models: queue, depth flags and the texture unit's frames. */
@RunWith(RobolectricTestRunner.class)
public class MaterialLoadTest {
    private AtlasRegion road;
    private AtlasRegion flame1;
    private AtlasRegion flame2;

    /**
     * Each region is 64 by 64 and cached under its bare name, which is the name the script uses.
     */
    private AtlasRegion region(String name) {
        TextureManager textures = TextureManager.getInstance();
        AtlasRegion region = new AtlasRegion(name,
                textures.createFileWithSize(Files.get("BelaData/" + name + ".png", 1), 64, 64), 64, 64);
        textures.addToCache(region);
        return region;
    }

    @Before
    public void setUp() {
        TextureManager.reset();
        road = region("road");
        flame1 = region("flame1");
        flame2 = region("flame2");
    }

    @Test
    public void materialsAreRegisteredByName() {
        // AssetBytes.put gives this path the script as its content, so Files.get reads the text
        // without an asset file.
        AssetBytes.put("BelaData/test.material", "// two materials\n"
                + "material road\n"
                + "{\n"
                + "    queue_id 42\n"
                + "    pass\n"
                + "    {\n"
                + "        texture_unit\n"
                + "        {\n"
                + "            texture road\n"
                + "            scale 2 0.5\n"
                + "        }\n"
                + "    }\n"
                + "}\n"
                + "material flame {\n"
                + "    transparent true\n"
                + "    depth_test false\n"
                + "    pass {\n"
                + "        texture_unit {\n"
                + "            texture_frames {\n"
                + "                texture flame2.png\n"
                + "            }\n"
                + "            texture flame1\n"
                + "        }\n"
                + "    }\n"
                + "}\n");

        OverlayLauncher.loadMaterials(new TelemetryRequest(1, Files.get("BelaData/test.material", 1)));

        Model roadModel = ModelCache.getInstance().getModel("road");
        // The queue_id of 42 is what getOpacity reports.
        assertEquals(42, roadModel.getOpacity());
        assertTrue(roadModel.getRenderState().isDepthWrite());
        Node roadUnit = roadModel.getFirstPart().getFirstNode();
        assertSame(road, roadUnit.getCurrentItem());
        assertEquals(2f, roadUnit.getMatrix().values[0], 1e-6f);
        // The scale 2 0.5 lands on the texture matrix diagonal at entries 0 and 5.
        assertEquals(0.5f, roadUnit.getMatrix().values[5], 1e-6f);

        Model flameModel = ModelCache.getInstance().getModel("flame");
        // flame gives no queue_id and reports 50, and depth_test false leaves both depth writing
        // and depth testing off, while road keeps depth writing on.
        assertEquals(50, flameModel.getOpacity());
        assertFalse(flameModel.getRenderState().isDepthWrite());
        assertFalse(flameModel.getRenderState().isDepthTest());
        Node flameUnit = flameModel.getFirstPart().getFirstNode();
        // frames come first, then the unit's own texture
        assertEquals(2, flameUnit.getItemCount());
        // no scale given: the identity
        assertEquals(1f, flameUnit.getMatrix().values[0], 1e-6f);
        // Frame 0 is flame2, so the .png in texture_frames is dropped when looking up the region;
        // index 1 is the unit's own flame1.
        assertSame(flame2, flameUnit.getCurrentItem());
        flameUnit.setItemIndex(1);
        assertSame(flame1, flameUnit.getCurrentItem());
    }
}
