// Stand-in for the Paper server: a click on a slot of the open window (or outside it).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The clicked inventory and slot are taken as passed here, unlike Paper, which derives both from
 * the view's raw slot.
 */
public class InventoryClickEvent extends InventoryEvent {
    private final Inventory clickedInventory;
    private final int slot;
    private final ClickType click;
    private final Player whoClicked;

    public InventoryClickEvent(Inventory top, Inventory clickedInventory, int slot, ClickType click, Player whoClicked) {
        super(top);
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.click = click;
        this.whoClicked = whoClicked;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public ItemStack getCursor() {
        return whoClicked.getItemOnCursor();
    }
}
