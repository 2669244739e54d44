// Stand-in for Minecraft's MinecraftServer: a world folder and the players on it.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {

    private final Path worldFolder;
    private final PlayerList playerList = new PlayerList();

    /** The world lives in gameDirectory/saves/worldName. */
    public MinecraftServer(Path gameDirectory, String worldName) {
        this.worldFolder = gameDirectory.resolve("saves").resolve(worldName);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id());
    }
}
