// Stand-in for Minecraft's Screen: an open menu or map screen.
package net.minecraft.client.gui.screens;

public abstract class Screen {}
