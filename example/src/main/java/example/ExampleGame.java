/*
 * Runs the mod through one scripted single-player session and prints each step together with what
 * the mod reports back. It first wipes the game folder and loads the mod, which writes its config
 * files. It then builds three colonies, starts both map mods and an integrated server, and logs
 * the player in with the client event posted before the server event. Next it runs 620 ticks while
 * a building is added and a colony is deleted, draws one frame of each map, and presses K and J
 * both in game and inside the world map screen. Finally it logs out, which leaves the cache file
 * on disk.
 */
package example;

import com.gardatia.coloniexaerocompat.cache.BuildingCache;
import com.gardatia.coloniexaerocompat.cache.ClaimCache;
import com.gardatia.coloniexaerocompat.cache.ColonyInfoCache;
import com.gardatia.coloniexaerocompat.config.ClientConfig;
import com.gardatia.coloniexaerocompat.network.ColonyListPayload;
import com.gardatia.coloniexaerocompat.network.ColonyRemovedPayload;
import com.gardatia.coloniexaerocompat.network.ColonySyncPayload;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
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
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.lwjgl.glfw.GLFW;

import xaero.common.HudMod;
import xaero.map.WorldMap;
import xaero.map.element.MapElementRenderHandler;
import xaero.map.gui.GuiMap;

/**
 * Plays the host of the mod: loads it as NeoForge would, makes a MineColonies world, starts Xaero's
 * maps and an integrated server, lets a player join, plays, draws both maps, presses the keys and
 * logs out, printing each step and what the mod answered.
 */
public final class ExampleGame {

    /**
     * Relative to the working directory, and wiped at the start, so every run begins with no
     * config or cache files.
     */
    private static final Path GAME = Path.of("run");
    private static final ResourceKey<Level> OVERWORLD = Level.OVERWORLD;
    private static final ResourceKey<Level> NETHER = Level.NETHER;

    private ExampleGame() {}

    public static void main(String[] args) throws IOException {
        // Set before the first logger is created, because the simple logger reads these properties
        // once when it starts; debug level applies only to the mod's package.
        System.setProperty("org.slf4j.simpleLogger.log.com.gardatia", "debug");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.showShortLogName", "true");
        Minecraft mc = Minecraft.getInstance();

        // 1. Load the mod as NeoForge would, in a fresh game folder.
        deleteTree(GAME);
        // The game directory must point at the fresh folder before loading, because the cache file
        // is later looked up under it.
        mc.gameDirectory = GAME.toFile();
        say("host: load the mod on the client side, game folder " + GAME.toAbsolutePath());
        // Loading writes the mod's config files into the config folder, and the next loop prints
        // them.
        ModLoader.load(Dist.CLIENT, GAME.resolve("config"), "minecolonies", "xaeroworldmap", "xaerominimap");
        // Files.list holds the directory open until the stream is closed; sorting keeps the
        // printed order the same on every run.
        try (Stream<Path> files = Files.list(GAME.resolve("config"))) {
            files.sorted().forEach(file -> say("mod: config file " + file + ":\n" + read(file)));
        }
        for (var type : new Object[] {ColonySyncPayload.TYPE, ColonyRemovedPayload.TYPE, ColonyListPayload.TYPE}) {
            // The cast is needed because the array holds the three types as Object.
            var payloadType = (net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<?>) type;
            say("mod: payload " + payloadType.id() + " registered: " + NetworkRegistry.isRegistered(payloadType));
        }
        for (KeyMapping key : mc.options.keyMappings) {
            say("mod: key mapping " + key.getName() + " in " + key.getCategory());
        }

        // 2. A MineColonies world: the player owns Riverside, Steve owns Oakvale and Emberhold and
        // made the player a friend in both.
        UUID you = UUID.fromString("00000000-0000-0000-0000-000000000001");
        UUID steve = UUID.fromString("00000000-0000-0000-0000-000000000002");
        IColonyManager colonies = IColonyManager.getInstance();
        // Claims chunks 5..7 on both axes, which is 9 chunks; the centre 100, 64, 100 lies in
        // chunk 6, 6 (100 / 16 = 6.25), so it is inside the claim.
        IColony riverside = colony(1, OVERWORLD, "Riverside", new BlockPos(100, 64, 100), you, 5, 7);
        riverside.addBuilding(new BlockPos(100, 64, 100), "com.minecolonies.building.townhall");
        riverside.addBuilding(new BlockPos(88, 64, 110), "com.minecolonies.building.residence");
        riverside.addBuilding(new BlockPos(115, 64, 84), "com.minecolonies.building.mycustomhut");
        IColony oakvale = colony(2, OVERWORLD, "Oakvale", new BlockPos(-200, 70, -200), steve, -14, -12);
        oakvale.addBuilding(new BlockPos(-200, 70, -200), "com.minecolonies.building.townhall");
        // Oakvale and Emberhold belong to Steve, so the player sees them only through this friend
        // rank.
        oakvale.getPermissions().setPlayerRank(you, oakvale.getPermissions().getRankFriend());
        // Chunks 1..2 on both axes, so 4 chunks in the Nether.
        IColony emberhold = colony(3, NETHER, "Emberhold", new BlockPos(30, 40, 30), steve, 1, 2);
        emberhold.getPermissions().setPlayerRank(you, emberhold.getPermissions().getRankFriend());
        // Only Riverside gets a client-side view; the other two colonies can reach the client only
        // through what the server sends.
        colonies.setColonyView(1, OVERWORLD, true);
        // Prints 3 buildings for Riverside, 1 for Oakvale and 0 for Emberhold.
        for (IColony colony : colonies.getAllColonies()) {
            say("host: colony " + colony.getID() + " '" + colony.getName() + "' in " + colony.getDimension().location()
                    + ", " + colony.getServerBuildingManager().getBuildings().size() + " buildings");
        }

        // 3. Start the maps and the integrated server, then the player joins with the mod.
        WorldMap.mapElementRenderHandler = new MapElementRenderHandler();
        HudMod.INSTANCE = new HudMod();
        say("host: Xaero's World Map and Minimap started");
        // The world name decides the cache file name: "New World" becomes sp_New_World.json
        // further down.
        MinecraftServer server = new MinecraftServer(GAME, "New World");
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        say("host: integrated server started");
        GameProfile profile = new GameProfile(you, "You");
        // Loads chunks -6..18 on both axes, 25 × 25 = 625 chunks, which covers Riverside's chunks
        // 5..7 but not Oakvale's -14..-12.
        mc.level = new ClientLevel(OVERWORLD);
        for (int x = -6; x <= 18; x++) {
            for (int z = -6; z <= 18; z++) {
                mc.level.getChunkSource().load(x, z);
            }
        }
        mc.player = new LocalPlayer(profile);
        mc.player.setPos(100, 64, 100);
        // An integrated server with no remote server data, so the mod treats the session as single
        // player.
        mc.setServers(server, null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        // Permission level 0, and the last argument marks this player as having the mod installed.
        ServerPlayer serverPlayer = new ServerPlayer(profile, 0, true);
        // The player is added to the list before the logged-in event, so handlers of that event
        // already find it there.
        server.getPlayerList().getPlayers().add(serverPlayer);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        say("host: player 'You' joined at 100, 64, 100");
        printCaches();

        // 4. Play 31 seconds while the world changes.
        for (int tick = 1; tick <= 620; tick++) {
            if (tick == 40) {
                riverside.addBuilding(new BlockPos(120, 64, 112), "com.minecolonies.building.warehouse");
                say("host: tick 40, a warehouse is built in Riverside");
            }
            if (tick == 60) {
                colonies.deleteColony(3, NETHER);
                say("host: tick 60, Emberhold is deleted");
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            // Tick 100 comes after the first 100-tick client refresh; tick 600 is 30 seconds, when
            // the periodic save runs.
            if (tick == 100 || tick == 600) {
                say("host: tick " + tick);
                printCaches();
            }
        }
        Path cacheFile = GAME.resolve("coloniexaerocompat").resolve("sp_New_World.json");
        say("mod: cache file after the 30-second save: " + cacheFile + " exists: " + Files.exists(cacheFile));

        // 5. One frame of each map.
        renderFrames(mc);

        // 6. The keys in game, then inside the world map screen.
        for (int key : new int[] {GLFW.GLFW_KEY_K, GLFW.GLFW_KEY_J}) {
            mc.keyboardHandler.keyPress(0L, key, 0, GLFW.GLFW_PRESS, 0);
        }
        // The mod acts on the presses during this tick, and only then do the messages appear.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        say("host: pressed K and J in game; overlay messages: " + mc.player.messages);
        renderFrames(mc);
        // Inside the world map screen, K flips claims back on without adding a message, so the
        // message count stays the same and buildings stay hidden.
        mc.setScreen(new GuiMap());
        mc.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_K, 0, GLFW.GLFW_PRESS, 0);
        say("host: pressed K in " + mc.screen.getClass().getName() + "; claims shown: " + ClientConfig.showClaims()
                + ", buildings shown: " + ClientConfig.showBuildings() + ", messages: " + mc.player.messages.size());
        mc.setScreen(null);
        say("mod: client config now:\n" + read(GAME.resolve("config").resolve("minecoloniexaeroscompat-client.toml")));

        // 7. Log out.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.getPlayerList().getPlayers().remove(serverPlayer);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(serverPlayer));
        say("host: player logged out");
        say("mod: cache file " + cacheFile + ", " + Files.size(cacheFile) + " bytes");
    }

    /**
     * Claims the square from..to inclusive on both axes, (to − from + 1)² chunks; for -14..-12
     * that is 9.
     */
    private static IColony colony(int id, ResourceKey<Level> dimension, String name, BlockPos center, UUID owner,
                                  int fromChunk, int toChunk) {
        IColony colony = IColonyManager.getInstance().createColony(dimension, id, name, center, owner);
        for (int x = fromChunk; x <= toChunk; x++) {
            for (int z = fromChunk; z <= toChunk; z++) {
                colony.claim(new ChunkPos(x, z));
            }
        }
        return colony;
    }

    /**
     * Lists only colonies that have an entry in the claim cache; a colony known only by name and
     * centre is not printed.
     */
    private static void printCaches() {
        for (ResourceKey<Level> dimension : new ResourceKey[] {OVERWORLD, NETHER}) {
            for (int id : ClaimCache.getColonyIds(dimension)) {
                say("mod: client knows colony " + id + " '" + ColonyInfoCache.getName(dimension, id) + "' in "
                        + dimension.location() + ": " + ClaimCache.getClaims(dimension, id).size() + " chunks, "
                        + BuildingCache.getBuildings(dimension, id).size() + " buildings, centre "
                        + ColonyInfoCache.getCenter(dimension, id));
            }
        }
    }

    private static void renderFrames(Minecraft mc) {
        // The camera is on the player at scale 2; the mouse is over chunk 5, 5 of Riverside.
        GuiGraphics worldMap = new GuiGraphics();
        // An 800 × 600 map at scale 2, with the mouse at 370, 270.
        WorldMap.mapElementRenderHandler.render(worldMap, 100, 100, 2.0, OVERWORLD, 800, 600, 370, 270);
        say("host: world map frame, " + worldMap.draws().size() + " draw calls");
        worldMap.draws().forEach(draw -> say("  " + draw));
        GuiGraphics minimap = new GuiGraphics();
        HudMod.INSTANCE.getMinimap().getMinimapFBORenderer()
                .renderMinimap(minimap, mc.player.position(), OVERWORLD, 2.0, Math.PI / 6, 100, 100, 100);
        say("host: minimap frame, " + minimap.draws().size() + " draw calls");
        minimap.draws().forEach(draw -> say("  " + draw));
    }

    private static void say(String line) {
        System.out.println(line);
    }

    /**
     * Rethrows unchecked so the method can be used inside the forEach lambda above.
     */
    private static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (Files.exists(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                // Reverse order deletes files before the folders that hold them; the list is taken
                // first, so the walk does not see entries disappear.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
    }
}
