// Stand-in for the Paper server: a stack of one material with its item meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount = 1;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return Tag.ITEMS_SWORDS.isTagged(type) ? 1 : 64;
    }

    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    /**
     * A null argument throws here, while Bukkit's isSimilar returns false for null.
     */
    public boolean isSimilar(ItemStack other) {
        return type == other.type && meta.equals(other.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.amount = amount;
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        return amount + " x " + type + meta;
    }
}
