/*
 * Keeps the claim, building and colony-info caches in one JSON file for each local world or
 * server, under the game directory. onLogin resets all three caches, picks the file and loads each
 * section separately. saveIfDirty writes all three sections together, and only when at least one
 * cache reports a change. onLogout saves and then resets. currentFile connects these steps: while
 * it is null, saveIfDirty does nothing, so saves only take effect after an onLogin that found a
 * file path.
 */
package com.gardatia.coloniexaerocompat.cache;

import com.gardatia.coloniexaerocompat.ColonyXaeroCompat;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Persists the client cache to a file on the local device.
 *
 * On login the caches are cleared and then restored from the file of the
 * current world or server, if one exists.
 */
public final class ClaimStorage {

    /** File for the current session. */
    private static Path currentFile = null;

    private ClaimStorage() {}

    /** Clears all client caches. */
    private static void clearAll() {
        ClaimCache.clear();
        BuildingCache.clear();
        ColonyInfoCache.clear();
    }

    public static void onLogin() {
        // Starting empty ensures nothing from an earlier session stays in memory, even when this
        // world has no file.
        clearAll();

        currentFile = resolveFile();
        ColonyXaeroCompat.LOGGER.debug("Cache file for this world: {} (exists: {})",
                currentFile, currentFile != null && Files.exists(currentFile));

        if (currentFile != null && Files.exists(currentFile)) {
            final JsonObject root;
            try {
                // A read error, a parse error, or a top-level value that is not an object discards
                // the whole file.
                root = JsonParser.parseString(Files.readString(currentFile)).getAsJsonObject();
            } catch (final Exception e) {
                ColonyXaeroCompat.LOGGER.warn("Could not read cache file: {}", currentFile, e);
                // currentFile stays set, so the next saveIfDirty writes current data over the
                // unreadable file.
                clearAll();
                return;
            }

            // Each section is restored separately: if one part is damaged or missing,
            // the others still load.
            try {
                // A root without a "claims" key is read as a bare claims map, so a file holding
                // only ClaimCache.toJson output still loads.
                final JsonObject claims = root.has("claims") ? root.getAsJsonObject("claims") : root;
                ClaimCache.fromJson(claims);
            } catch (final Exception e) {
                ColonyXaeroCompat.LOGGER.warn("Ignoring damaged 'claims' section in {}", currentFile, e);
                ClaimCache.clear();
            }
            try {
                // A missing "buildings" or "colonies" section just leaves that cache empty.
                if (root.has("buildings")) {
                    BuildingCache.fromJson(root.getAsJsonObject("buildings"));
                }
            } catch (final Exception e) {
                ColonyXaeroCompat.LOGGER.warn("Ignoring damaged 'buildings' section in {}", currentFile, e);
                BuildingCache.clear();
            }
            try {
                if (root.has("colonies")) {
                    ColonyInfoCache.fromJson(root.getAsJsonObject("colonies"));
                }
            } catch (final Exception e) {
                ColonyXaeroCompat.LOGGER.warn("Ignoring damaged 'colonies' section in {}", currentFile, e);
                ColonyInfoCache.clear();
            }

            ColonyXaeroCompat.LOGGER.info("Cache loaded: {} ({} buildings)", currentFile, BuildingCache.totalCount());
        }
    }

    public static void onLogout() {
        // The save has to come before clearAll, because clearAll resets the dirty flags and would
        // otherwise drop unsaved changes.
        saveIfDirty();
        currentFile = null;
        clearAll();
    }

    /**
     * Writes the cache to the file if its content changed.
     */
    public static void saveIfDirty() {
        // When any one cache changed, all three are serialized, because the file always holds all
        // sections.
        if (currentFile == null
                || !(ClaimCache.isDirty() || BuildingCache.isDirty() || ColonyInfoCache.isDirty())) {
            return;
        }

        try {
            final JsonObject root = new JsonObject();
            root.add("claims", ClaimCache.toJson());
            root.add("buildings", BuildingCache.toJson());
            root.add("colonies", ColonyInfoCache.toJson());

            Files.createDirectories(currentFile.getParent());
            // The data is first written to the same name with ".tmp" added and then moved over the
            // target, so an interrupted write only harms the temporary file.
            final Path temp = currentFile.resolveSibling(currentFile.getFileName() + ".tmp");
            Files.writeString(temp, root.toString());
            Files.move(temp, currentFile, StandardCopyOption.REPLACE_EXISTING);

            // The flags are cleared only after a successful move. On an exception they stay set,
            // so the next call tries again.
            ClaimCache.markClean();
            BuildingCache.markClean();
            ColonyInfoCache.markClean();
            ColonyXaeroCompat.LOGGER.debug("Cache saved: {}", currentFile);
        } catch (final Exception e) {
            ColonyXaeroCompat.LOGGER.warn("Could not save cache: {}", currentFile, e);
        }
    }

    /**
     * Local world: folder name in saves. Multiplayer: server address.
     * Everything inside Minecraft's game directory.
     */
    private static Path resolveFile() {
        final Minecraft mc = Minecraft.getInstance();
        final MinecraftServer singleplayer = mc.getSingleplayerServer();
        final ServerData server = mc.getCurrentServer();

        final String key;
        if (singleplayer != null) {
            // normalize removes a trailing "." segment, so getFileName yields the world folder
            // name. getFileName is null only for a root path, which falls back to "unknown".
            final Path worldFolder = singleplayer.getWorldPath(LevelResource.ROOT).normalize().getFileName();
            key = "sp_" + (worldFolder != null ? worldFolder.toString() : "unknown");
        } else if (server != null) {
            key = "mp_" + server.ip;
        } else {
            // When neither a local world nor a server is present, there is no file and saving
            // stays off for the session.
            return null;
        }

        // Every character other than letters, digits, dot, underscore and hyphen becomes "_". For
        // example, "sp_My World!" becomes "sp_My_World_", so different keys can end up with the
        // same file name.
        final String safeName = key.replaceAll("[^a-zA-Z0-9._-]", "_");
        return mc.gameDirectory.toPath().resolve("coloniexaerocompat").resolve(safeName + ".json");
    }
}
