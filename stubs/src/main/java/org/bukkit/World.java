// Stand-in for the Paper server: the world, which keeps and prints what is dropped in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.inventory.ItemStack;

public class World {
    public final List<ItemStack> dropped = new ArrayList<>();

    public void dropItem(Location location, ItemStack item) {
        dropped.add(item);
        Bukkit.server.out.println("Dropped " + item);
    }
}
