// Stand-in for the Paper server: marks a class that holds event handlers.
package org.bukkit.event;

public interface Listener {
}
