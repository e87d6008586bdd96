// Stand-in for the Paper server: a tag that groups materials.
package org.bukkit;

public interface Tag<T> {
    Tag<Material> ITEMS_SWORDS = material -> material.name().endsWith("_SWORD");

    boolean isTagged(T item);
}
