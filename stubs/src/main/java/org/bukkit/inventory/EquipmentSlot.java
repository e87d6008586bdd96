// Stand-in for the Paper server: a player's hands.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
