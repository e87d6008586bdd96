// Stand-in for the Paper server: the player's 36 slots; the main hand is one of hotbar slots 0-8.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Objects;
import net.kyori.adventure.text.Component;
import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() {
        // Here the holder is null and there are no armor or off-hand slots; in Paper the holder is
        // the player.
        super(null, 36, Component.text("Inventory"));
    }

    public void setHeldItemSlot(int slot) {
        // Out-of-range slots throw IndexOutOfBoundsException here, not Paper's
        // IllegalArgumentException.
        heldItemSlot = Objects.checkIndex(slot, 9);
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            for (int slot = 0; slot < getSize() && left > 0; slot++) {
                ItemStack stack = getItem(slot);
                if (stack != null && stack.isSimilar(items[i])) {
                    int moved = Math.min(left, stack.getMaxStackSize() - stack.getAmount());
                    stack.setAmount(stack.getAmount() + moved);
                    left -= moved;
                }
            }
            for (int slot = 0; slot < getSize() && left > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack stack = items[i].clone();
                    stack.setAmount(Math.min(left, stack.getMaxStackSize()));
                    setItem(slot, stack);
                    left -= stack.getAmount();
                }
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
