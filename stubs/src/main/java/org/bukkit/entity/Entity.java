// Stand-in for the Paper server: any entity.
package org.bukkit.entity;

public class Entity {
}
