/*
 * Defines the server's sharing rules in two config sections and exposes them through getters that
 * fall back to fixed values while the spec is not yet loaded: MEMBERS mode, operators see all,
 * buildings shared, and a 5 second check interval. The share mode picks which players receive
 * colony data.
 */
package com.gardatia.coloniexaerocompat.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** What this server tells players who run this mod. */
public final class ServerConfig {

    public static final ModConfigSpec SPEC;

    public enum ShareMode { ALL, MEMBERS, OFF }

    private static final ModConfigSpec.EnumValue<ShareMode> SHARE_MODE;

    private static final ModConfigSpec.BooleanValue OPS_SEE_ALL;

    private static final ModConfigSpec.BooleanValue SHARE_BUILDINGS;

    private static final ModConfigSpec.IntValue CHECK_INTERVAL_SECONDS;

    static {
        var b = new ModConfigSpec.Builder();

        // push and pop open and close a section, so the keys below are stored under sharing, and
        // checkIntervalSeconds under performance.
        b.comment("What this server tells players who have the mod installed.")
                .push("sharing");

        SHARE_MODE = b
                .comment("MEMBERS = a player only gets the colonies they own or are an officer or friend in.",
                        "ALL = every player with the mod gets the claims and buildings of all colonies.",
                        "OFF = this server sends nothing; players only see what they discover themselves.")
                .defineEnum("shareMode", ShareMode.MEMBERS);

        OPS_SEE_ALL = b
                .comment("true = server operators (permission level 2 or higher) get all colonies, even in MEMBERS mode.")
                .define("opsSeeAll", true);

        SHARE_BUILDINGS = b
                .comment("false = send only the claimed area, name and centre of a colony, not its buildings.")
                .define("shareBuildings", true);

        b.pop();

        b.push("performance");
        CHECK_INTERVAL_SECONDS = b
                .comment("How often (in seconds) the server checks the colonies for changes.")
                .defineInRange("checkIntervalSeconds", 5, 1, 60);
        b.pop();

        SPEC = b.build();
    }

    private ServerConfig() {}

    /** Before the spec has loaded, MEMBERS is used. */
    public static ShareMode shareMode() {
        return SPEC.isLoaded() ? SHARE_MODE.get() : ShareMode.MEMBERS;
    }

    public static boolean opsSeeAll() {
        return !SPEC.isLoaded() || OPS_SEE_ALL.get();
    }

    public static boolean shareBuildings() {
        return !SPEC.isLoaded() || SHARE_BUILDINGS.get();
    }

    public static int checkIntervalTicks() {
        // Converts seconds to ticks at 20 per second: the default 5 gives 100 ticks, and the
        // allowed 1 to 60 gives 20 to 1200.
        return (SPEC.isLoaded() ? CHECK_INTERVAL_SECONDS.get() : 5) * 20;
    }
}
