package com.gardatia.coloniexaerocompat.network;

import com.gardatia.coloniexaerocompat.ColonyXaeroCompat;
import com.gardatia.coloniexaerocompat.config.ServerConfig;
import com.gardatia.coloniexaerocompat.server.ColonyData;
import com.gardatia.coloniexaerocompat.server.ColonyRef;
import com.gardatia.coloniexaerocompat.server.ServerColonyReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Hält die Client-Caches aktuell – und zwar pro Spieler, nach Sichtbarkeit
 * gefiltert. Regelmäßig werden alle Kolonien neu gelesen und mit dem
 * verglichen, was jeder Spieler bereits bekommen hat:
 * <ul>
 *   <li>geändert → neu senden (Claims/Gebäude werden vollständig ersetzt)</li>
 *   <li>nicht mehr sichtbar (abgebrochen oder Zugriffsrecht entzogen) →
 *       Entfernt-Meldung schicken, damit die Karte aufräumt</li>
 * </ul>
 * Neuer Spieler → komplette Liste.
 */
@EventBusSubscriber(modid = "minecoloniexaeroscompat")
public class ServerColonySync {

    /** Was welcher Spieler zuletzt erhalten hat (inkl. Gebäuden, wie gesendet). */
    private static final Map<UUID, Map<String, ColonyData>> SENT = new HashMap<>();

    /**
     * Ticks since the last full check. It resets to 0 once it reaches checkIntervalTicks, so with
     * 100 the check runs every 100th tick.
     */
    private static int counter = 0;

    /**
     * The key joins the dimension and id, e.g. "minecraft:overworld#3", so equal ids in different
     * dimensions stay apart.
     */
    private static String key(ResourceKey<Level> dimension, int id) {
        return dimension.location() + "#" + id;
    }

    /**
     * With building sharing off, buildings are null (not shared) both for sending and for the
     * SENT copy. That way the later equals check compares like with like.
     */
    private static ColonyData prepare(ColonyData colony) {
        return ServerConfig.shareBuildings() ? colony
                : new ColonyData(colony.id(), colony.name(), colony.center(),
                        colony.dimension(), colony.chunks(), null);
    }

    /** Darf dieser Spieler diese Kolonie auf der Weltkarte sehen? */
    private static boolean canSee(ServerPlayer player, ColonyData colony) {
        // OFF hides everything and ALL shows everything. MEMBERS shows the player's own colonies,
        // plus all colonies to permission level 2 or higher when opsSeeAll is set.
        return switch (ServerConfig.shareMode()) {
            case OFF -> false;
            case ALL -> true;
            case MEMBERS -> (ServerConfig.opsSeeAll() && player.hasPermissions(2))
                    || ServerColonyReader.isMember(player.getUUID(),
                            new ColonyRef(colony.dimension(), colony.id()));
        };
    }

    /** Nur Spieler mit installierter Kompatibilitäts-Mod bekommen Pakete. */
    private static boolean hasMod(ServerPlayer player) {
        // Players lacking the channel never get packets, and they never get a SENT entry.
        return player.connection.hasChannel(ColonySyncPayload.TYPE);
    }

    @SubscribeEvent
    static void onServerStarting(ServerStartingEvent event) {
        // Drops records left over from an earlier server run in the same process.
        SENT.clear();
    }

    @SubscribeEvent
    static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without a record, the next tick or login starts from scratch and sends every visible
        // colony again.
        SENT.remove(event.getEntity().getUUID());
    }

    /**
     * Schickt dem Spieler beim Join alle Kolonien, die er passend zu seinen
     * Rechten sehen darf.
     */
    @SubscribeEvent
    static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (ServerConfig.shareMode() == ServerConfig.ShareMode.OFF) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!hasMod(player)) return;

        List<ColonyData> all = ServerColonyReader.readAll();
        List<ColonyData> visible = new ArrayList<>();
        for (ColonyData colony : all) {
            if (canSee(player, colony)) visible.add(colony);
        }

        // Liste zuerst: so verwirft der Client veraltete Einträge sofort.
        List<ColonyRef> refs = new ArrayList<>();
        for (ColonyData colony : visible) {
            refs.add(new ColonyRef(colony.dimension(), colony.id()));
        }
        send(player, new ColonyListPayload(List.copyOf(refs)));

        Map<String, ColonyData> sent = new HashMap<>();
        for (ColonyData colony : visible) {
            ColonyData prepared = prepare(colony);
            send(player, new ColonySyncPayload(prepared));
            sent.put(key(colony.dimension(), colony.id()), prepared);
        }
        // This replaces any earlier record for the player, so later ticks only send differences
        // against this login state.
        SENT.put(player.getUUID(), sent);

        ColonyXaeroCompat.LOGGER.debug("[server] {} may see {} of {} colonies (mode {})",
                player.getGameProfile().getName(), visible.size(), all.size(),
                ServerConfig.shareMode());
    }

    @SubscribeEvent
    static void onServerTick(ServerTickEvent.Post event) {
        counter++;
        // Comparing with < means a lowered interval takes effect on the next tick.
        if (counter < ServerConfig.checkIntervalTicks()) {
            return;
        }
        counter = 0;
        // In mode OFF nothing is sent or removed, and SENT keeps its contents.
        if (ServerConfig.shareMode() == ServerConfig.ShareMode.OFF) return;

        MinecraftServer server = event.getServer();
        List<ColonyData> all = ServerColonyReader.readAll();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!hasMod(player)) continue;

            // A player without a record gets an empty map here, so every visible colony goes out
            // on this tick.
            Map<String, ColonyData> sent = SENT.computeIfAbsent(player.getUUID(), k -> new HashMap<>());
            Set<String> visibleKeys = new HashSet<>();

            for (ColonyData colony : all) {
                if (!canSee(player, colony)) continue;
                ColonyData prepared = prepare(colony);
                String key = key(colony.dimension(), colony.id());
                visibleKeys.add(key);
                // A missing entry compares as changed. Any difference resends the whole colony,
                // which the client then replaces.
                if (!prepared.equals(sent.get(key))) {
                    send(player, new ColonySyncPayload(prepared));
                    sent.put(key, prepared);
                }
            }

            // Was vorher sichtbar war, jetzt aber nicht mehr: entfernen lassen.
            Iterator<Map.Entry<String, ColonyData>> iterator = sent.entrySet().iterator();
            // Entries are removed through the iterator so the map can shrink while it is being
            // walked.
            while (iterator.hasNext()) {
                Map.Entry<String, ColonyData> entry = iterator.next();
                if (!visibleKeys.contains(entry.getKey())) {
                    ColonyData gone = entry.getValue();
                    // The reference comes from the stored copy, because the colony may no longer
                    // appear in the fresh read.
                    send(player, new ColonyRemovedPayload(
                            new ColonyRef(gone.dimension(), gone.id())));
                    iterator.remove();
                }
            }
        }
    }

    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
