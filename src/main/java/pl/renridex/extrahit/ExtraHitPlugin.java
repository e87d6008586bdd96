package pl.renridex.extrahit;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

public class ExtraHitPlugin extends JavaPlugin {

    private NamespacedKey chanceKey;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // The command and both listeners use this one key. Renaming it would orphan the chance
        // stored on existing swords.
        chanceKey = new NamespacedKey(this, "extra_hit_chance");
        getCommand("extrahit").setExecutor(new ExtraHitCommand(this, chanceKey));
        getServer().getPluginManager().registerEvents(new ExtraHitListener(this), this);
        NamespacedKey scrollKey = new NamespacedKey(this, "extra_hit_scroll");
        getServer().getPluginManager().registerEvents(new RerollGuiListener(chanceKey, scrollKey), this);

        getLogger().info("ExtraHit enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("ExtraHit disabled.");
    }

    public NamespacedKey getChanceKey() {
        return chanceKey;
    }
}
