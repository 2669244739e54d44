/*
 * Renders world map frames through TestGame and checks the recorded draw calls. It covers claim
 * fills and borders, building icons or lettered squares, and the hover tooltips and where they are
 * placed, plus the lookups in BuildingIcons. Each test starts from reset(), sets up colonies on
 * the host side, joins, and reads the list of draws that worldMap returns. The helpers of and
 * texts turn those draws into strings, so each expectation is a literal set of coordinates and
 * colours.
 */
package com.gardatia.coloniexaerocompat.map;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import java.util.List;
import java.util.Set;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Draw;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldMapTest {

    @BeforeEach
    void setUp() {
        reset();
    }

    /**
     * Formats each draw of one kind as x1 y1 x2 y2, then the colour as eight hex digits, then the
     * detail. A negative ARGB int prints in its unsigned form, such as FFFFFFFF. The trim drops
     * the trailing space left when the detail is empty, as it is for fills.
     */
    private static List<String> of(List<Draw> draws, String kind) {
        return draws.stream().filter(d -> d.kind().equals(kind))
                .map(d -> String.format("%.1f %.1f %.1f %.1f %08X %s", d.x1(), d.y1(), d.x2(), d.y2(), d.color(), d.detail()).trim())
                .toList();
    }

    /**
     * Keeps only text draws, reduced to their string and in draw order. On a hovered map this is
     * any square's lettering followed by the tooltip lines.
     */
    private static List<String> texts(List<Draw> draws) {
        return draws.stream().filter(d -> d.kind().equals("text")).map(Draw::detail).toList();
    }

    /** Job 7: a fill per claimed chunk, borders only on open sides, the claim tooltip when hovered. */
    @Test
    void claims() {
        // The colony helper gives chunk (0,0) and (1,0) is added, so the colony has two chunks
        // side by side, which the tooltip's "Chunks: 2" confirms.
        colony(1, OVERWORLD, "Alpha", YOU, 0, 0).claim(new ChunkPos(1, 0));
        IColonyManager.getInstance().setColonyView(1, OVERWORLD, true);
        join();
        // At scale 2 a 16-block chunk spans 32 pixels, so chunk (0,0) covers x 400..432 and chunk
        // (1,0) covers 432..464. The cursor at 410,310 falls in the first of them.
        List<Draw> frame = worldMap(0, 0, 2, 410, 310);
        // The first eight fills are the two chunk fills and six 3-pixel borders, compared as a set
        // so their order does not matter. The hovered chunk has alpha 0x99 and the other has 0x55.
        // Each chunk gets a top and bottom border and only its outer side (x 400..403 and
        // 461..464), so the shared edge at x 432 has none.
        assertEquals(Set.of(
                "400.0 300.0 432.0 332.0 995599FF", "432.0 300.0 464.0 332.0 555599FF",
                "400.0 300.0 432.0 303.0 FF5599FF", "400.0 329.0 432.0 332.0 FF5599FF", "400.0 300.0 403.0 332.0 FF5599FF",
                "432.0 300.0 464.0 303.0 FF5599FF", "432.0 329.0 464.0 332.0 FF5599FF", "461.0 300.0 464.0 332.0 FF5599FF"),
                Set.copyOf(of(frame, "fill").subList(0, 8)));
        assertEquals(List.of("Alpha", "ID: 1", "Dimension: minecraft:overworld", "Chunks: 2", "Center: 8, 64, 8"), texts(frame));
    }

    /** Naming rule: another player's colony without a client view shows under the server's name (shareMode ALL). */
    @Test
    void serverNameWithoutView() {
        // Without shareMode ALL, a colony owned by OTHER in which YOU has no rank is not sent (see
        // ServerSyncTest.sharingRules).
        serverConfig("[sharing]\nshareMode = \"ALL\"\n");
        colony(2, OVERWORLD, "Oakvale", OTHER, 0, 0);
        join();
        // Colony 9 goes into the claim cache directly after joining, and no colony with that id
        // exists on the host.
        ClaimCache.setClaims(OVERWORLD, 9, Set.of(new ChunkPos(-1, -1)));
        // At scale 1 chunk (0,0) spans 400..416, so the cursor at 405,305 is over Oakvale's chunk.
        List<Draw> frame = worldMap(0, 0, 1, 405, 305);
        assertEquals(6, of(frame, "fill").size());
        // No view of colony 2 is held, so the tooltip title is the name the server sent.
        assertEquals("Oakvale", texts(frame).get(0));
        // No draw of any kind may carry RGB 0xFFCC33, whatever its alpha.
        assertTrue(frame.stream().noneMatch(d -> (d.color() & 0xFFFFFF) == 0xFFCC33));
    }

    /** Job 8: icon for a mapped type, lettered square otherwise, none below scale 1, building tooltip. */
    @Test
    void buildings() {
        IColony c = IColonyManager.getInstance().createColony(OVERWORLD, 1, "Alpha", new BlockPos(0, 64, 0), YOU);
        c.addBuilding(new BlockPos(0, 64, 0), "com.minecolonies.building.townhall");
        c.addBuilding(new BlockPos(40, 64, 0), "com.minecolonies.building.mycustomhut");
        join();
        // At scale 1 block x maps to 400 + x, and a building's square is centred half a block in.
        // That puts the townhall at 400.5 and the hut at x 40 at 440.5, so the cursor at 441,301
        // is over the hut.
        List<Draw> frame = worldMap(0, 0, 1, 441, 301);
        // The townhall's type has an icon, drawn as a single white-tinted blit 28 pixels square.
        assertEquals(List.of("386.5 286.5 414.5 314.5 FFFFFFFF minecoloniexaeroscompat:textures/gui/buildings/townhall.png"),
                of(frame, "blit"));
        // The hut's type has no icon, so it gets a filled square of the same 28-pixel size
        // instead.
        assertTrue(of(frame, "fill").contains("426.5 286.5 454.5 314.5 FF4A6FA5"));
        // The letter is centred in the hut's square: 6 wide from 437.5 and 9 tall from 296.5,
        // around the point 440.5,300.5.
        assertEquals("437.5 296.5 443.5 305.5 FFFFFFFF M", of(frame, "text").get(0));
        // The square's letter comes first, then the tooltip lines: the letter again, the full type
        // key, the colony and the position.
        assertEquals(List.of("M", "com.minecolonies.building.mycustomhut", "Colony: Alpha", "Position: 40, 64, 0"), texts(frame));
        // Just below scale 1 the frame is empty, with no icon, square or tooltip.
        assertTrue(worldMap(0, 0, 0.99, 441, 301).isEmpty());
    }

    /** BuildingIcons: aliases share a file, the file name alone is no id, unmapped ids have no icon. */
    @Test
    void iconAliases() {
        // Icons resolve to locations in this mod's namespace under textures/gui/buildings.
        ResourceLocation residence = ResourceLocation.fromNamespaceAndPath("minecoloniexaeroscompat", "textures/gui/buildings/residence.png");
        assertEquals(residence, BuildingIcons.getIcon("home"));
        assertEquals(residence, BuildingIcons.getIcon("citizen"));
        // stonesmeltery maps to brickyard.png, yet brickyard itself gives null, so a file name is
        // not an id.
        assertEquals("minecoloniexaeroscompat:textures/gui/buildings/brickyard.png", BuildingIcons.getIcon("stonesmeltery").toString());
        assertNull(BuildingIcons.getIcon("brickyard"));
        // An unmapped id gives null, which matches the lettered square that the buildings test
        // expects for this hut.
        assertNull(BuildingIcons.getIcon("mycustomhut"));
    }

    /** MultiLineTooltip: flips left near the right edge, shifts on a small overflow, flips above near the bottom. */
    @Test
    void tooltipPlacement() {
        // Each row holds cursor x, cursor y, expected box x and expected box y, on an 800 by 600
        // screen. The box for the single line abcd is 44 by 20, and it normally sits at cursor x
        // +12 and cursor y +10, as in the third row's x of 112.
        int[][] cases = {{780, 100, 724, 110}, {749, 100, 756, 110}, {100, 590, 112, 560}};
        // Row one: 780+12+44 overflows the right edge by 36, so the box flips left to 780-12-44 =
        // 724. Row two: 749+12+44 overflows by only 5, so the box shifts to 756, putting its right
        // edge on 800. Row three: 590+10+20 passes 600, so the box moves above to 590-10-20 = 560.
        for (int[] c : cases) {
            // A fresh GuiGraphics per case makes get(0) read this case's first fill, which is the
            // box background.
            GuiGraphics g = new GuiGraphics();
            new MultiLineTooltip(List.of(Component.literal("abcd"))).drawBox(g, c[0], c[1], 800, 600);
            assertEquals(String.format("%d.0 %d.0 %d.0 %d.0 C8000000", c[2], c[3], c[2] + 44, c[3] + 20), of(g.draws(), "fill").get(0));
        }
    }
}
