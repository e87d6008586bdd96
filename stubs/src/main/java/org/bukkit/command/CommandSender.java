// Stand-in for the Paper server: who typed a command (a player or the console).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
