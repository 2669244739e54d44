// Stand-in for Minecraft's Options: the client options in use.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {

    /** Every key mapping registered, as the Controls screen lists them. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }
}
