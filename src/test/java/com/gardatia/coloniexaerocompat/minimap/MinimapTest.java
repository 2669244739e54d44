/*
 * Draws the minimap overlay through TestGame and checks which claims and buildings appear. It also
 * checks how the hook behaves when Xaero's Minimap is missing at first. setUp places a claim at
 * chunk (20,0) and a townhall at x 320, right on the edge of the 320-block range, and a builder
 * one block past it. The helper of picks draws by kind and exact ARGB colour.
 */
package com.gardatia.coloniexaerocompat.minimap;

import static com.gardatia.coloniexaerocompat.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.minecolonies.api.colony.IColony;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics.Draw;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import xaero.common.HudMod;

class MinimapTest {

    @BeforeEach
    void setUp() {
        reset();
        IColony c = colony(1, OVERWORLD, "Alpha", YOU, 19, 19);
        // Chunk (20,0) starts at block x 320, the edge of the range.
        c.claim(new ChunkPos(20, 0));
        c.addBuilding(new BlockPos(320, 64, 0), "com.minecolonies.building.townhall");
        // x 321 is one block outside the range, so this builder must not be drawn.
        c.addBuilding(new BlockPos(321, 64, 10), "com.minecolonies.building.builder");
        join();
    }

    private static List<String> of(List<Draw> draws, String kind, int color) {
        return draws.stream().filter(d -> d.kind().equals(kind) && d.color() == color)
                .map(d -> String.format("%.1f %.1f %.1f %.1f %s", d.x1(), d.y1(), d.x2(), d.y2(), d.detail()).trim()).toList();
    }

    /** Job 9 and the range rule: claims and buildings within a square of 320 blocks are drawn, beyond it not. */
    @Test
    void drawsWithinRange() {
        // The hook connects to the minimap during a client tick; withoutMinimap shows that frames
        // stay empty until one tick has passed.
        clientTicks(1);
        // At 0.2 pixels per block a 16-block chunk is 3.2 pixels wide, which gives the span
        // 160.8..164.0.
        List<Draw> frame = minimap(0.2);
        assertEquals(List.of("160.8 160.8 164.0 164.0"), of(frame, "fill", 0x555599FF));
        assertEquals(List.of("158.1 94.1 170.1 106.1 minecoloniexaeroscompat:textures/gui/buildings/townhall.png"),
                of(frame, "blit", 0xFFFFFFFF));
        // A total of six draws leaves no room for any further draw, such as one for the builder at
        // x 321.
        assertEquals(6, frame.size());
    }

    /** Minimap hook without Xaero's Minimap: warns once, draws nothing, registers with a minimap that comes later. */
    @Test
    void withoutMinimap() {
        // System.err is swapped for a capturing stream and restored in finally, so a failure
        // inside the try does not leave later tests writing into the buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            // With no minimap instance, three client ticks give the hook three chances to connect,
            // and so three chances to warn.
            HudMod.INSTANCE = null;
            clientTicks(3);
        } finally {
            System.setErr(err);
        }
        String log = captured.toString();
        // The first and last index are equal only when the message appears at most once; the next
        // assertion rules out zero.
        assertEquals(log.indexOf("Could not connect to Xaero's Minimap"), log.lastIndexOf("Could not connect to Xaero's Minimap"));
        assertTrue(log.contains("Could not connect to Xaero's Minimap"));
        // This is a minimap that appears later. Its frame stays empty until the next client tick
        // lets the hook register.
        HudMod.INSTANCE = new HudMod();
        assertTrue(minimap(0.2).isEmpty());
        clientTicks(1);
        assertEquals(1, of(minimap(0.2), "fill", 0x555599FF).size());
    }
}
