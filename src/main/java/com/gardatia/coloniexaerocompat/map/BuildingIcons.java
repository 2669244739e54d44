/*
 * Resolves a building type id to one of this mod's icon textures. The static block fills a table
 * from type ids to file names, with several ids often sharing one file. getIcon turns a file name
 * into a texture path, keeps it only if the resource manager finds it, and caches the answer per
 * type id, a missing one included. Each type without an icon is logged once.
 */
package com.gardatia.coloniexaerocompat.map;

import com.gardatia.coloniexaerocompat.ColonyXaeroCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * Maps building type ids to the icon textures of this mod.
 */
public final class BuildingIcons {

    /** Edge length of the icon textures, in pixels. */
    public static final int TEXTURE_SIZE = 48;

    /**
     * Type id to file base name; one file may appear under several ids, e.g. deliveryman and
     * courier both map to courier.
     */
    private static final Map<String, String> FILE_BY_TYPE = new HashMap<>();
    /**
     * Cached result per type id; values may be null, which is why lookups test containsKey instead
     * of the returned value. Entries are never removed in this class.
     */
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
    /**
     * Type ids already logged as lacking an icon, so each is reported at most once.
     */
    private static final Set<String> REPORTED = new HashSet<>();

    static {
        add("townhall", "townhall");
        add("builder", "builder");
        add("warehouse", "warehouse");
        add("courier", "courier", "deliveryman");
        add("tavern", "tavern");
        add("residence", "residence", "home", "citizen");
        add("hospital", "hospital");
        add("restaurant", "restaurant", "cook", "dininghall");
        add("lumberjack", "lumberjack", "forester");
        add("miner", "miner", "mine");
        add("netherworker", "netherworker", "nethermine");
        add("farmer", "farmer");
        add("fisherman", "fisherman", "fisher");
        add("cowboy", "cowboy", "cowhand");
        add("chickenherder", "chickenherder", "chickenfarmer");
        add("shepherd", "shepherd");
        add("rabbithutch", "rabbithutch", "rabbitherder");
        add("beekeeper", "beekeeper", "apiary");
        add("composter", "composter");
        add("quarrier", "quarrier", "quarry");
        add("blacksmith", "blacksmith");
        add("smeltery", "smeltery");
        add("baker", "baker", "bakery");
        add("kitchen", "kitchen", "cookery", "chef");
        add("sawmill", "sawmill");
        add("glassblower", "glassblower");
        add("dyer", "dyer");
        add("fletcher", "fletcher");
        add("concretemixer", "concretemixer");
        add("crusher", "crusher");
        add("sifter", "sifter");
        add("enchanter", "enchanter");
        add("guardtower", "guardtower");
        add("barracks", "barracks");
        add("barrackstower", "barrackstower");
        add("combatacademy", "combatacademy");
        add("archery", "archery");
        add("gatehouse", "gatehouse");
        add("postbox", "postbox");
        add("stash", "stash");
        add("supplycamp", "supplycamp", "supplychest");
        add("graveyard", "graveyard");
        add("library", "library");
        add("school", "school");
        add("university", "university");
        add("stable", "stable");
        add("swineherder", "swineherder", "swineherd");
        add("florist", "florist", "flowershop");
        add("stonemason", "stonemason", "mason");
        add("mechanic", "mechanic");
        // Here the file name differs from its only type id: stonesmeltery uses brickyard.png.
        add("brickyard", "stonesmeltery");
        add("mysticalsite", "mysticalsite", "mystical_site");
        add("plantation", "plantation");
        add("alchemist", "alchemist");
    }

    private BuildingIcons() {}

    /**
     * The first argument is the file name and the rest are ids; an id passed twice would keep the
     * file from the later call.
     */
    private static void add(String file, String... typeIds) {
        for (String id : typeIds) {
            FILE_BY_TYPE.put(id, file);
        }
    }

    /** Icon texture of a building type key, or {@code null} if there is none. */
    public static ResourceLocation getIcon(String typeId) {
        if (CACHE.containsKey(typeId)) {
            return CACHE.get(typeId);
        }

        ResourceLocation result = null;
        ResourceLocation location = null;
        String file = FILE_BY_TYPE.get(typeId);
        if (file != null) {
            location = ResourceLocation.fromNamespaceAndPath("minecoloniexaeroscompat",
                    "textures/gui/buildings/" + file + ".png");
            // Example: typeId cook maps to restaurant, giving
            // minecoloniexaeroscompat:textures/gui/buildings/restaurant.png; it is returned only
            // if that resource exists, otherwise null is cached for cook.
            if (Minecraft.getInstance().getResourceManager().getResource(location).isPresent()) {
                result = location;
            }
        }
        // Unknown ids log a null location; known ids whose texture is absent log the path that was
        // tried.
        if (result == null && REPORTED.add(typeId)) {
            ColonyXaeroCompat.LOGGER.info("No icon for building type '{}' (looked for {})", typeId, location);
        }
        CACHE.put(typeId, result);
        return result;
    }
}
