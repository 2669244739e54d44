/*
 * Shared harness for the tests. The static block loads the mod once per JVM into a wiped folder,
 * creates both map handlers and runs one client tick. reset returns everything to a fresh world,
 * join and leave repeat the login sequence, and the remaining helpers post ticks, press keys and
 * return the draws of one map frame. State lives in the static server and serverPlayer fields and
 * in the game singletons, so every test depends on reset running first.
 */
package com.gardatia.coloniexaerocompat;

import com.gardatia.coloniexaerocompat.config.ClientConfig;
import com.gardatia.coloniexaerocompat.config.ServerConfig;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.lwjgl.glfw.GLFW;

import xaero.common.HudMod;
import xaero.map.WorldMap;
import xaero.map.element.MapElementRenderHandler;

/**
 * Plays the host for the tests as the example does: the mod is loaded once per JVM (as NeoForge
 * loads it, on the client side of a single player game), and each test starts from a new world.
 */
public final class TestGame {

    public static final Path GAME = Path.of("target", "test-game");
    public static final Path CONFIG = GAME.resolve("config");
    public static final ResourceKey<Level> OVERWORLD = Level.OVERWORLD;
    public static final ResourceKey<Level> NETHER = Level.NETHER;
    public static final UUID YOU = UUID.fromString("00000000-0000-0000-0000-000000000001");
    public static final UUID OTHER = UUID.fromString("00000000-0000-0000-0000-000000000002");

    /**
     * Set by join and left in place by leave; serverPlayer being non-null is what marks a
     * logged-in player.
     */
    public static MinecraftServer server;
    public static ServerPlayer serverPlayer;

    static {
        // The folder is wiped and the game directory set before loading, so the mod writes fresh
        // config files.
        deleteTree(GAME);
        Minecraft.getInstance().gameDirectory = GAME.toFile();
        ModLoader.load(Dist.CLIENT, CONFIG, "minecolonies", "xaeroworldmap", "xaerominimap");
        WorldMap.mapElementRenderHandler = new MapElementRenderHandler();
        HudMod.INSTANCE = new HudMod();
        // The first frame: the mod hooks its renderers into both maps.
        clientTicks(1);
    }

    private TestGame() {}

    /** A new world: no colonies, no cache files, default settings, nobody logged in. */
    public static void reset() {
        // leave dereferences server and serverPlayer, so it runs only when someone is logged in.
        if (serverPlayer != null) {
            leave();
        }
        IColonyManager.getInstance().reset();
        deleteTree(GAME.resolve("coloniexaerocompat"));
        // An empty file makes every server setting take its default.
        serverConfig("");
        // Tests flip these toggles, so they are set back to shown here.
        ClientConfig.setShowClaims(true);
        ClientConfig.setShowBuildings(true);
        // Closes any screen a test left open, such as the world map.
        Minecraft.getInstance().setScreen(null);
    }

    /** Writes the server config with these lines (the rest default) and has it read again. */
    public static void serverConfig(String toml) {
        Path file = CONFIG.resolve("minecoloniexaeroscompat-server.toml");
        try {
            // Replaces the whole file; keys not written fall back to their defaults.
            Files.writeString(file, toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Reloading here means the ServerConfig getters return the new values immediately.
        ServerConfig.SPEC.load(file);
    }

    /** A colony with the chunks from..to on both axes claimed. */
    public static IColony colony(int id, ResourceKey<Level> dimension, String name, UUID owner, int from, int to) {
        // The centre is the middle of the first chunk: from = 0 gives 8, 64, 8, and from = -1
        // gives -8, 64, -8.
        IColony colony = IColonyManager.getInstance().createColony(dimension, id, name,
                new BlockPos(from * 16 + 8, 64, from * 16 + 8), owner);
        for (int x = from; x <= to; x++) {
            for (int z = from; z <= to; z++) {
                colony.claim(new ChunkPos(x, z));
            }
        }
        return colony;
    }

    /** The integrated server starts and the player joins at x, z: client first, then server. */
    public static void join(boolean withMod, int permissionLevel, double x, double z) {
        Minecraft mc = Minecraft.getInstance();
        // World name "Test World" gives the single-player cache file sp_Test_World.json.
        server = new MinecraftServer(GAME, "Test World");
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        GameProfile profile = new GameProfile(YOU, "You");
        // The new level has no loaded chunks; tests load the ones they need.
        mc.level = new ClientLevel(OVERWORLD);
        mc.player = new LocalPlayer(profile);
        mc.player.setPos(x, 64, z);
        mc.setServers(server, null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        // permissionLevel and withMod go straight to the server player; the client side was set up
        // above.
        serverPlayer = new ServerPlayer(profile, permissionLevel, withMod);
        server.getPlayerList().getPlayers().add(serverPlayer);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
    }

    public static void join() {
        // Joins with the mod installed, permission level 0, at the origin.
        join(true, 0, 0, 0);
    }

    public static void leave() {
        Minecraft mc = Minecraft.getInstance();
        // Same order as join: the client event first, then the server removal and its event.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.getPlayerList().getPlayers().remove(serverPlayer);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
        // Clearing the client state leaves nothing behind for the next join.
        mc.setServers(null, null);
        mc.level = null;
        mc.player = null;
        serverPlayer = null;
    }

    public static void serverTicks(int count) {
        // Needs server to be set, so join must have run at least once.
        for (int i = 0; i < count; i++) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    public static void clientTicks(int count) {
        for (int i = 0; i < count; i++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    public static void press(int key) {
        // Window handle 0, scancode 0, no modifiers.
        Minecraft.getInstance().keyboardHandler.keyPress(0L, key, 0, GLFW.GLFW_PRESS, 0);
    }

    /** One world map frame of 800 x 600, the camera at x, z. */
    public static List<GuiGraphics.Draw> worldMap(double cameraX, double cameraZ, double scale, int mouseX, int mouseY) {
        // A new GuiGraphics each call, so the returned list holds only this frame's draws.
        GuiGraphics graphics = new GuiGraphics();
        WorldMap.mapElementRenderHandler.render(graphics, cameraX, cameraZ, scale, OVERWORLD, 800, 600, mouseX, mouseY);
        return graphics.draws();
    }

    /** One minimap frame around the player, centre 100, 100, radius 100, not turned. */
    public static List<GuiGraphics.Draw> minimap(double zoom) {
        GuiGraphics graphics = new GuiGraphics();
        HudMod.INSTANCE.getMinimap().getMinimapFBORenderer().renderMinimap(graphics,
                Minecraft.getInstance().player.position(), OVERWORLD, zoom, 0, 100, 100, 100);
        return graphics.draws();
    }

    public static void deleteTree(Path root) {
        if (!Files.exists(root)) {
            return;
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
