/*
 * Opens a 27-slot forge when a player right-clicks with a Scroll of Extra Hit; there they reroll
 * the chance of a sword that already has an Extra Hit chance by spending one scroll. onInteract
 * takes one scroll from the hand, and openGui builds the forge with a scroll already in its scroll
 * slot. Every click in the forge is cancelled, so onClick sends it to slot handlers that move
 * items between cursor and slot themselves. handleConfirm rolls a new chance and uses up one
 * scroll. onClose gives back whatever is in the sword and scroll slots. The ExtraHitGuiHolder is
 * how every handler recognises the forge inventory.
 */
package pl.renridex.extrahit;

import java.util.Map;
import java.util.Random;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RerollGuiListener implements Listener {

    private static final Component TITLE = Component.text("Extra Hit Forge");

    /**
     * Three rows of nine; the scroll, sword and confirm slots all sit in the middle row.
     */
    private static final int SIZE = 9 * 3;
    private static final int SCROLL_SLOT = 11;
    private static final int SWORD_SLOT = 13;
    private static final int CONFIRM_SLOT = 15;

    /**
     * Passed to ExtraHitItems to read and write a sword's chance and to recognise scrolls.
     */
    private final NamespacedKey chanceKey;
    private final NamespacedKey scrollKey;

    private final Random random = new Random();

    public RerollGuiListener(NamespacedKey chanceKey, NamespacedKey scrollKey) {
        this.chanceKey = chanceKey;
        this.scrollKey = scrollKey;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Bukkit can report one right-click once for each hand, so only main-hand events pass and
        // the forge opens once per click.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack inHand = event.getItem();
        if (!ExtraHitItems.isScroll(inHand, scrollKey)) {
            return;
        }

        // Cancelling stops the scroll's normal use and any block interaction from going ahead.
        event.setCancelled(true);

        openGui(event.getPlayer());
    }

    private void openGui(Player player) {
        ExtraHitGuiHolder holder = new ExtraHitGuiHolder();
        Inventory gui = Bukkit.createInventory(holder, SIZE, TITLE);
        // The holder must exist before the inventory is created, so it is given its inventory
        // afterwards.
        holder.setInventory(gui);

        ItemStack filler = createFiller();
        // Every slot starts as filler, then the three working slots are overwritten below.
        for (int i = 0; i < SIZE; i++) {
            gui.setItem(i, filler);
        }

        gui.setItem(SCROLL_SLOT, ExtraHitItems.createScroll(scrollKey));
        gui.setItem(SWORD_SLOT, null);
        gui.setItem(CONFIRM_SLOT, createConfirmButton());

        // The scroll used to open the forge is taken from the hand; a fresh one sits in the scroll slot
        ItemStack handItem = player.getInventory().getItemInMainHand();
        // The main hand holds the same stack that onInteract checked, since off-hand events were
        // already skipped.
        if (handItem.getAmount() <= 1) {
            player.getInventory().setItemInMainHand(null);
        } else {
            handItem.setAmount(handItem.getAmount() - 1);
            player.getInventory().setItemInMainHand(handItem);
        }

        player.openInventory(gui);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        Inventory gui = event.getInventory();
        if (!(gui.getHolder() instanceof ExtraHitGuiHolder)) {
            return;
        }

        Inventory clicked = event.getClickedInventory();
        // A null clicked inventory means a click outside the window, which counts as a
        // bottom-inventory click.
        boolean clickedTop = clicked != null && clicked.getHolder() instanceof ExtraHitGuiHolder;

        if (!clickedTop) {
            // A shift-click in the player's own inventory would push items into the forge, so it
            // is blocked; other clicks there go ahead as normal.
            if (event.getClick().isShiftClick()) {
                event.setCancelled(true);
            }
            return;
        }

        // From here the event is always cancelled, so the handlers below must move items
        // themselves or the click changes nothing.
        event.setCancelled(true);

        int slot = event.getSlot();
        Player player = (Player) event.getWhoClicked();

        if (slot == CONFIRM_SLOT) {
            handleConfirm(player, gui);
            return;
        }

        // Shift, number-key and other click types do nothing on the working slots; left and right
        // both move the whole stack.
        boolean simpleClick = event.getClick() == ClickType.LEFT || event.getClick() == ClickType.RIGHT;

        if (slot == SWORD_SLOT && simpleClick) {
            handleSwordSlotClick(event, player, gui);
            return;
        }

        if (slot == SCROLL_SLOT && simpleClick) {
            handleScrollSlotClick(event, player, gui);
        }
    }

    private void handleScrollSlotClick(InventoryClickEvent event, Player player, Inventory gui) {
        ItemStack cursor = event.getCursor();
        boolean cursorEmpty = cursor == null || cursor.getType().isAir();

        if (!cursorEmpty && !ExtraHitItems.isScroll(cursor, scrollKey)) {
            player.sendMessage(
                    Component.text("You can only place Scrolls of Extra Hit here.").color(NamedTextColor.RED)
            );
            return;
        }

        ItemStack current = gui.getItem(SCROLL_SLOT);
        boolean slotEmpty = current == null || current.getType().isAir();

        // An empty cursor picks up the whole slot stack and leaves the slot empty.
        if (cursorEmpty) {
            gui.setItem(SCROLL_SLOT, null);
            player.setItemOnCursor(slotEmpty ? new ItemStack(Material.AIR) : current);
            return;
        }

        if (slotEmpty) {
            gui.setItem(SCROLL_SLOT, cursor.clone());
            player.setItemOnCursor(new ItemStack(Material.AIR));
            return;
        }

        // Example with a stack limit of 64: slot 10 plus cursor 60 gives total 70, so the slot
        // gets 64 and 6 stay on the cursor.
        int maxStack = current.getMaxStackSize();
        int total = current.getAmount() + cursor.getAmount();
        int toSlot = Math.min(total, maxStack);
        int leftOnCursor = total - toSlot;

        ItemStack merged = current.clone();
        merged.setAmount(toSlot);
        gui.setItem(SCROLL_SLOT, merged);

        if (leftOnCursor > 0) {
            ItemStack remaining = cursor.clone();
            remaining.setAmount(leftOnCursor);
            player.setItemOnCursor(remaining);
        } else {
            player.setItemOnCursor(new ItemStack(Material.AIR));
        }
    }

    /**
     * Swaps the cursor with the slot contents: a valid sword goes in and the previous item, if
     * any, goes onto the cursor.
     */
    private void handleSwordSlotClick(InventoryClickEvent event, Player player, Inventory gui) {
        ItemStack cursor = event.getCursor();
        boolean cursorEmpty = cursor == null || cursor.getType().isAir();

        if (!cursorEmpty) {
            if (!Tag.ITEMS_SWORDS.isTagged(cursor.getType())) {
                player.sendMessage(
                        Component.text("You can only place a sword here.").color(NamedTextColor.RED)
                );
                return;
            }

            if (!ExtraHitItems.hasExtraHit(cursor, chanceKey)) {
                player.sendMessage(
                        Component.text("Only a sword that already has an Extra Hit chance can be rerolled here.")
                                .color(NamedTextColor.RED)
                );
                return;
            }
        }

        ItemStack previous = gui.getItem(SWORD_SLOT);
        // The cursor item is cloned because the cursor is replaced right after.
        gui.setItem(SWORD_SLOT, cursorEmpty ? null : cursor.clone());
        player.setItemOnCursor(previous == null ? new ItemStack(Material.AIR) : previous);
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        // Every drag is blocked while the forge is open, even a drag that covers only the player's
        // own slots.
        if (event.getInventory().getHolder() instanceof ExtraHitGuiHolder) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        Inventory gui = event.getInventory();
        if (!(gui.getHolder() instanceof ExtraHitGuiHolder)) {
            return;
        }

        Player player = (Player) event.getPlayer();

        // Items placed in the forge exist only in these slots, so closing without returning them
        // would lose them. This includes the scroll that openGui put there, so opening and closing
        // without confirming gives the spent scroll back.
        ItemStack sword = gui.getItem(SWORD_SLOT);
        returnItem(player, sword);

        ItemStack scroll = gui.getItem(SCROLL_SLOT);
        returnItem(player, scroll);
    }

    private void returnItem(Player player, ItemStack item) {
        if (item == null || item.getType().isAir()) {
            return;
        }
        // addItem returns what did not fit, and that is dropped at the player's feet.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(item);
        for (ItemStack extra : leftover.values()) {
            player.getWorld().dropItem(player.getLocation(), extra);
        }
    }

    private void handleConfirm(Player player, Inventory gui) {
        ItemStack sword = gui.getItem(SWORD_SLOT);
        ItemStack scroll = gui.getItem(SCROLL_SLOT);

        // The slot can be empty or hold an item that fails these checks, so the confirm is
        // refused.
        if (sword == null
                || !Tag.ITEMS_SWORDS.isTagged(sword.getType())
                || !ExtraHitItems.hasExtraHit(sword, chanceKey)) {

            player.sendMessage(
                    Component.text("Place a sword that already has an Extra Hit chance first!")
                            .color(NamedTextColor.RED)
            );
            return;
        }

        if (!ExtraHitItems.isScroll(scroll, scrollKey) || scroll.getAmount() < 1) {
            player.sendMessage(
                    Component.text("You need a Scroll of Extra Hit for this!").color(NamedTextColor.RED)
            );
            return;
        }

        // nextInt(100) yields 0 to 99, so chance is a whole number from 1 to 100. Because it is a
        // double, the message shows it as, for example, 42.0.
        double chance = 1 + random.nextInt(100);
        ExtraHitItems.applyExtraHit(sword, chance, chanceKey);

        // The sword is written back to the slot so it shows the updated item.
        gui.setItem(SWORD_SLOT, sword);

        // One scroll is used up for each reroll; the last one empties the slot.
        if (scroll.getAmount() <= 1) {
            gui.setItem(SCROLL_SLOT, null);
        } else {
            scroll.setAmount(scroll.getAmount() - 1);
            gui.setItem(SCROLL_SLOT, scroll);
        }

        player.sendMessage(
                Component.text("Success! This sword now has a " + chance + "% chance for an extra hit.")
                        .color(NamedTextColor.GREEN)
        );
    }

    private ItemStack createFiller() {
        ItemStack filler = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta meta = filler.getItemMeta();
        // The blank display name keeps the filler panes from showing their item name.
        meta.displayName(Component.text(""));
        filler.setItemMeta(meta);
        return filler;
    }

    private ItemStack createConfirmButton() {
        ItemStack button = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
        ItemMeta meta = button.getItemMeta();
        meta.displayName(Component.text("Confirm").color(NamedTextColor.GREEN));
        button.setItemMeta(meta);
        return button;
    }
}
