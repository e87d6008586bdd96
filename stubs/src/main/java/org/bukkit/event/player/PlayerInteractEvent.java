// Stand-in for the Paper server: a player clicks with a hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Cancelling only sets a plain flag here, unlike Paper, where it denies both block and item use.
 */
public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final ItemStack item;
    private final EquipmentSlot hand;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, EquipmentSlot hand) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.hand = hand;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public ItemStack getItem() {
        return item;
    }

    public EquipmentSlot getHand() {
        return hand;
    }
}
