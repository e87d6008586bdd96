/*
 * Stores ExtraHit data in an item's persistent data container. A byte under the scroll key marks a
 * scroll, and a double under the chance key holds a sword's extra-hit chance. applyExtraHit also
 * shows that chance as one gray lore line and replaces any earlier one, so applying it again
 * leaves a single line.
 */
package pl.renridex.extrahit;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Reads and writes what ExtraHit keeps on items: a sword's chance and the mark of a Scroll of Extra Hit.
 */
public final class ExtraHitItems {

    /**
     * applyExtraHit writes this prefix and also uses it to find its own earlier lore line.
     */
    private static final String LORE_PREFIX = "Extra hit chance: ";

    private ExtraHitItems() {
    }

    public static boolean isScroll(ItemStack item, NamespacedKey scrollKey) {
        // Air is ruled out before the meta is read, and only the key's presence counts, not the
        // byte's value.
        return item != null && !item.getType().isAir()
                && item.getItemMeta().getPersistentDataContainer().get(scrollKey, PersistentDataType.BYTE) != null;
    }

    public static ItemStack createScroll(NamespacedKey scrollKey) {
        ItemStack scroll = new ItemStack(Material.PAPER);
        ItemMeta meta = scroll.getItemMeta();
        meta.displayName(Component.text("Scroll of Extra Hit"));
        meta.getPersistentDataContainer().set(scrollKey, PersistentDataType.BYTE, (byte) 1);
        scroll.setItemMeta(meta);
        return scroll;
    }

    public static boolean hasExtraHit(ItemStack item, NamespacedKey chanceKey) {
        ItemMeta meta = item.getItemMeta();
        return meta != null && meta.getPersistentDataContainer().get(chanceKey, PersistentDataType.DOUBLE) != null;
    }

    public static void applyExtraHit(ItemStack sword, double chance, NamespacedKey chanceKey) {
        ItemMeta meta = sword.getItemMeta();

        // Zachowujemy istniejący lore tylko gdy lore faktycznie jest ustawiony
        List<Component> lore = meta.hasLore() ? new ArrayList<>(meta.lore()) : new ArrayList<>();
        // Old lines are matched by their plain text, so applying 5.0 and then 7.5 leaves only
        // "Extra hit chance: 7.5%".
        lore.removeIf(line -> PlainTextComponentSerializer.plainText().serialize(line).startsWith(LORE_PREFIX));
        lore.add(Component.text(LORE_PREFIX + chance + "%").color(NamedTextColor.GRAY));

        meta.lore(lore);
        meta.getPersistentDataContainer().set(chanceKey, PersistentDataType.DOUBLE, chance);
        sword.setItemMeta(meta);
    }
}
