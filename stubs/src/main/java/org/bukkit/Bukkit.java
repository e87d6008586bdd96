// Stand-in for the Paper server: static access to the running stand-in server.
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Server getScheduler() {
        return server;
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}
