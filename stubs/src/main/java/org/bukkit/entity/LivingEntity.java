// Stand-in for the Paper server: an entity with health; damage fires EntityDamageByEntityEvent.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class LivingEntity extends Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private double health = 20;
    private int noDamageTicks;

    public LivingEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isValid() {
        return health > 0;
    }

    public boolean isDead() {
        return health <= 0;
    }

    /**
     * Damage never reads this value, so rapid hits all land in full, unlike the game, which cuts
     * down hits during these ticks.
     */
    public void setNoDamageTicks(int ticks) {
        noDamageTicks = ticks;
    }

    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = Bukkit.getServer().fire(new EntityDamageByEntityEvent(source, this, amount));
        if (event.isCancelled()) {
            return;
        }
        health = Math.max(0, health - event.getFinalDamage());
        Bukkit.getServer().out.println(name + " health: " + health);
    }
}
