/*
 * Handles the in-game extrahit command in three forms, checked in order: help text, a named sword
 * type that creates a new sword, and otherwise the sword in the main hand. Both sword forms share
 * parseChance, which reads an optional argument or the configured default and clamps it. They also
 * share applyExtraHit, which hands the item and the shared key to ExtraHitItems, and the hit
 * listener later reads the chance under that same key. Senders that are not players are turned
 * away before any argument is read.
 */
package pl.renridex.extrahit;

import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ExtraHitCommand implements CommandExecutor {

    /**
     * Keys are matched against the first argument after lowercasing with the root locale, so
     * 'IRON' and 'Iron' both select the iron sword.
     */
    private static final Map<String, Material> MATERIALS = Map.of(
            "wooden", Material.WOODEN_SWORD,
            "stone", Material.STONE_SWORD,
            "iron", Material.IRON_SWORD,
            "golden", Material.GOLDEN_SWORD,
            "diamond", Material.DIAMOND_SWORD,
            "netherite", Material.NETHERITE_SWORD
    );

    private final ExtraHitPlugin plugin;
    private final NamespacedKey chanceKey;

    public ExtraHitCommand(ExtraHitPlugin plugin, NamespacedKey chanceKey) {
        this.plugin = plugin;
        this.chanceKey = chanceKey;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command only works in-game.");
            return true;
        }

        // LOGIKA DLA /extrahit help
        if (args.length >= 1 && args[0].equalsIgnoreCase("help")) {
            sendHelp(player);
            return true;
        }

        // LOGIKA DLA /extrahit <rodzaj_miecza> [szansa]
        if (args.length >= 1 && MATERIALS.containsKey(args[0].toLowerCase(Locale.ROOT))) {
            Material material = MATERIALS.get(args[0].toLowerCase(Locale.ROOT));
            Double chance = parseChance(player, args, 1);
            if (chance == null) return true;

            ItemStack sword = new ItemStack(material);
            applyExtraHit(sword, chance);

            player.getInventory().addItem(sword);
            player.sendMessage(Component.text("You received a " + formatMaterialName(material)
                    + " with a " + chance + "% chance for an extra hit!")
                    .color(NamedTextColor.GREEN));
            return true;
        }

        // LOGIKA DLA /extrahit [szansa] (na trzymanym mieczu)
        ItemStack held = player.getInventory().getItemInMainHand();
        // Tag membership accepts every sword type, not only the six in MATERIALS; an empty hand
        // has type AIR and is refused here.
        if (!Tag.ITEMS_SWORDS.isTagged(held.getType())) {
            player.sendMessage(Component.text("You must hold a sword, or specify a sword type - see /extrahit help")
                    .color(NamedTextColor.RED));
            return true;
        }

        Double chance = parseChance(player, args, 0);
        if (chance == null) return true;

        applyExtraHit(held, chance);

        player.sendMessage(Component.text("This sword now has a " + chance + "% chance for an extra hit!")
                .color(NamedTextColor.GREEN));
        return true;
    }

    private void sendHelp(Player player) {
        player.sendMessage(Component.text("--- ExtraHit ---").color(NamedTextColor.GOLD));
        player.sendMessage(Component.text("/extrahit help").color(NamedTextColor.YELLOW).append(Component.text(" - this message").color(NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/extrahit [chance]").color(NamedTextColor.YELLOW).append(Component.text(" - sets the chance on the sword you're holding (any type)").color(NamedTextColor.GRAY)));
        player.sendMessage(Component.text("/extrahit <wooden|stone|iron|golden|diamond|netherite> [chance]").color(NamedTextColor.YELLOW).append(Component.text(" - gives a new sword of the chosen type").color(NamedTextColor.GRAY)));
    }

    /**
     * Example: DIAMOND_SWORD becomes 'diamond sword', then 'Diamond sword' after upper-casing the
     * first character.
     */
    private String formatMaterialName(Material material) {
        String name = material.name().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private void applyExtraHit(ItemStack sword, double chance) {
        ExtraHitItems.applyExtraHit(sword, chance, chanceKey);
    }

    /**
     * Returns null after telling the player the input is not a number, so callers stop without
     * changing anything; a missing argument falls back to default-chance from the config, or 20.0
     * if that key is absent.
     */
    private Double parseChance(Player player, String[] args, int index) {
        double chance = plugin.getConfig().getDouble("default-chance", 20.0);
        if (args.length > index) {
            try {
                chance = Double.parseDouble(args[index]);
            } catch (NumberFormatException e) {
                player.sendMessage(Component.text("Please provide a number, e.g. /extrahit 20")
                        .color(NamedTextColor.RED));
                return null;
            }
        }
        // Clamps to the 0 to 100 percent range that the listener's roll works in: '150' gives 100
        // and '-5' gives 0.
        return Math.max(0, Math.min(100, chance));
    }
}
