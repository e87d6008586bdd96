// Stand-in for the Paper server: the materials the plug-in and the console use.
package org.bukkit;

public enum Material {
    AIR, PAPER, GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    WOODEN_SWORD, STONE_SWORD, IRON_SWORD, GOLDEN_SWORD, DIAMOND_SWORD, NETHERITE_SWORD;

    public boolean isAir() {
        return this == AIR;
    }
}
