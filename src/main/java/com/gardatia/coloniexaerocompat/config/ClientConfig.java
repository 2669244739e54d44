/*
 * Holds the two client display switches, colony claims and building icons, in a NeoForge config
 * spec built once in the static block. Getters report true until the spec is loaded; setters write
 * and save only once it is, so earlier toggles are not stored.
 */
package com.gardatia.coloniexaerocompat.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client-side preferences. The toggle keys flip showClaims and showBuildings. */
public final class ClientConfig {

    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue SHOW_CLAIMS;

    private static final ModConfigSpec.BooleanValue SHOW_BUILDINGS;

    static {
        var b = new ModConfigSpec.Builder();

        SHOW_CLAIMS = b
                .comment("Show the claimed area and border of colonies on the map.",
                        "You can switch this in game with the key set under Controls.")
                .define("showClaims", true);

        SHOW_BUILDINGS = b
                .comment("Show the building icons of colonies on the map.",
                        "You can switch this in game with the key set under Controls.")
                .define("showBuildings", true);

        SPEC = b.build();
    }

    private ClientConfig() {}

    /** Before the spec has loaded, claims are drawn. */
    public static boolean showClaims() {
        // Once loaded, this is the stored value, which defaults to true.
        return !SPEC.isLoaded() || SHOW_CLAIMS.get();
    }

    public static boolean showBuildings() {
        return !SPEC.isLoaded() || SHOW_BUILDINGS.get();
    }

    public static void setShowBuildings(boolean value) {
        // save() writes the change to the config file right away, so the choice survives a
        // restart.
        if (SPEC.isLoaded()) { SHOW_BUILDINGS.set(value); SHOW_BUILDINGS.save(); }
    }

    /** Sets and saves the value. Before the spec has loaded, nothing is stored. */
    public static void setShowClaims(boolean value) {
        if (SPEC.isLoaded()) {
            SHOW_CLAIMS.set(value);
            SHOW_CLAIMS.save();
        }
    }
}
