// Stand-in for the Paper server: loads one plug-in through its plugin.yml, fires events, runs ticks
// and reads console lines for one online player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final String USAGE = "Usage: /<command> | <command> | give <material> [amount] [namespace:key] | hold <0-8>"
            + " | inv | hit <damage> | use [right|left] [hand|off_hand] | click <raw slot> [left|right|shift_left|shift_right]"
            + " | drag <raw slot>... | close | wait <ticks> | stop";

    public final File folder;
    public final PrintStream out;
    public final Player player = new Player("Steve");
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final JavaPlugin plugin;
    private long currentTick;
    private LivingEntity zombie;

    private record Handler(Listener listener, Method method) {
    }

    private record Task(long due, Runnable runnable) {
    }

    public Server(File folder, PrintStream out, ClassLoader loader) throws ReflectiveOperationException {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        if (description.get("commands") instanceof Map<?, ?> declared) {
            declared.keySet().forEach(name -> commands.put((String) name, new Command()));
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"), commands);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
        new Server(new File("."), System.out, loader).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console(line);
            } catch (RuntimeException e) {
                out.println("Error: " + e);
            }
        }
        plugin.onDisable();
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned here, while Bukkit also registers the listener class's
        // own non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public <T> T fire(T event) {
        for (Handler handler : handlers) {
            // Every matching handler runs in registration order, with no priorities and no
            // skipping of cancelled events, unlike Bukkit, which orders handlers by priority and
            // honours ignoreCancelled.
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    // A failing handler stops the event here and the error reaches the caller,
                    // while Bukkit logs it and goes on with the other handlers.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        return event;
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + delay, task));
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(task -> task.due <= currentTick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.runnable.run());
        }
    }

    public void console(String line) {
        String[] words = line.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        boolean typedByPlayer = words[0].startsWith("/");
        String label = typedByPlayer ? words[0].substring(1) : words[0];
        if (commands.containsKey(label)) {
            CommandSender sender = typedByPlayer ? player : out::println;
            commands.get(label).execute(sender, label, args);
            return;
        }
        Inventory top = player.getOpenInventory();
        switch (typedByPlayer ? "" : label) {
            case "give" -> give(args);
            case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(args[0]));
            case "inv" -> {
                print(player.getInventory());
                if (top != null) {
                    print(top);
                }
                out.println("Cursor: " + (player.getItemOnCursor() == null ? "empty" : player.getItemOnCursor()));
            }
            case "hit" -> {
                if (zombie == null || zombie.isDead()) {
                    zombie = new LivingEntity("Zombie");
                }
                zombie.damage(Double.parseDouble(args[0]), player);
            }
            case "use" -> {
                EquipmentSlot hand = args.length > 1 ? EquipmentSlot.valueOf(args[1].toUpperCase(Locale.ROOT)) : EquipmentSlot.HAND;
                ItemStack held = player.getInventory().getItemInMainHand();
                Action action = args.length > 0 && args[0].equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR;
                // An off-hand use always carries a null item here, while the server passes the
                // item in the hand that was used.
                fire(new PlayerInteractEvent(player, action, hand == EquipmentSlot.HAND && !held.getType().isAir() ? held : null, hand));
            }
            case "click", "drag", "close" -> {
                if (top == null) {
                    out.println("No window is open");
                } else if (label.equals("click")) {
                    click(top, Integer.parseInt(args[0]), args.length > 1 ? ClickType.valueOf(args[1].toUpperCase(Locale.ROOT)) : ClickType.LEFT);
                } else if (label.equals("drag")) {
                    out.println(fire(new InventoryDragEvent(top)).isCancelled() ? "Drag cancelled" : "Drag allowed");
                } else {
                    player.closeInventory();
                }
            }
            case "wait" -> tick(Long.parseLong(args[0]));
            default -> out.println(USAGE);
        }
    }

    private void give(String[] args) {
        ItemStack item = new ItemStack(Material.valueOf(args[0].toUpperCase(Locale.ROOT)));
        item.setAmount(args.length > 1 ? Integer.parseInt(args[1]) : 1);
        if (args.length > 2) {
            String[] key = args[2].split(":");
            ItemMeta meta = item.getItemMeta();
            meta.getPersistentDataContainer().set(new NamespacedKey(key[0], key[1]), PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        out.println("Gave " + item);
        player.getInventory().addItem(item).values().forEach(rest -> player.getWorld().dropItem(player.getLocation(), rest));
    }

    // Raw slots count the top inventory first, then the player's own; -999 is outside the window.
    private void click(Inventory top, int raw, ClickType type) {
        Inventory clicked = raw < 0 ? null : raw < top.getSize() ? top : player.getInventory();
        int slot = clicked == player.getInventory() ? raw - top.getSize() : raw;
        InventoryClickEvent event = fire(new InventoryClickEvent(top, clicked, slot, type, player));
        out.println(event.isCancelled() ? "Click cancelled" : "Click allowed");
        if (!event.isCancelled() && clicked != null) {
            // Any allowed click swaps the cursor and the slot outright, whatever the click type;
            // the game's merging of similar stacks and shift-click moves are not done here.
            ItemStack item = clicked.getItem(slot);
            clicked.setItem(slot, player.getItemOnCursor());
            player.setItemOnCursor(item);
        }
    }

    private void print(Inventory inventory) {
        out.println(inventory + ":");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                out.println("  " + slot + ": " + inventory.getItem(slot));
            }
        }
    }
}
