// Stand-in for Minecraft's ChatFormatting: the text styles in use.
package net.minecraft;

public enum ChatFormatting {
    GOLD
}
