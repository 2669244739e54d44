// Stand-in for Minecraft's Resource: a file of a resource pack, found on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;

public record Resource(URL url) {}
