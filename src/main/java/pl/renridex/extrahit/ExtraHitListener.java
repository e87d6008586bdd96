/*
 * Grants a delayed second hit when a player damages a living entity with a main-hand item that
 * carries a chance under the plugin's key. A roll decides whether the same final damage is dealt
 * again 14 ticks later, credited to the player. extraHitInProgress holds the victim's id while
 * that repeat runs, so the damage event it raises is not rolled again.
 */
package pl.renridex.extrahit;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ExtraHitListener implements Listener {

    private final ExtraHitPlugin plugin;
    private final Random random = new Random();
    private final Set<UUID> extraHitInProgress = new HashSet<>();

    public ExtraHitListener(ExtraHitPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onHit(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player attacker)) return;
        if (!(event.getEntity() instanceof LivingEntity victim)) return;

        if (extraHitInProgress.contains(victim.getUniqueId())) return;

        ItemStack weapon = attacker.getInventory().getItemInMainHand();
        if (weapon.getItemMeta() == null) return;

        Double chance = weapon.getItemMeta().getPersistentDataContainer()
                .get(plugin.getChanceKey(), PersistentDataType.DOUBLE);
        if (chance == null) return;

        // nextDouble()*100 lies in [0, 100), so a chance of 20 continues when the roll is below
        // 20, about one hit in five; 0 never triggers and 100 always does.
        if (random.nextDouble() * 100 >= chance) return;

        // Read now because the event is finished by the time the task runs.
        final double damage = event.getFinalDamage();

        // Dodatkowe uderzenie po 14 tickach (~0.7s)
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!victim.isValid() || victim.isDead()) return;

            extraHitInProgress.add(victim.getUniqueId());

            // Zerujemy cooldown natychmiast przed każdym triggerem,
            // żeby serwer nie zignorował kolejnego damage
            victim.setNoDamageTicks(0);
            victim.damage(damage, attacker);

            extraHitInProgress.remove(victim.getUniqueId());
        }, 14L);
    }
}
