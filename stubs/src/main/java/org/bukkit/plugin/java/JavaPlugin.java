// Stand-in for the Paper server: the base of a plug-in's main class, set up by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Objects;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private String name;
    private Map<String, Command> commands;
    private File dataFolder;
    private Logger logger;
    private Config config;

    public final void init(Server server, String name, Map<String, Command> commands) {
        this.server = server;
        this.name = name;
        this.commands = commands;
        dataFolder = new File(server.folder, "plugins/" + name);
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                server.out.println("[" + name + "] " + record.getMessage());
            }
        };
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Config getConfig() {
        if (config == null) {
            // A missing config.yml throws UncheckedIOException here; Paper gives an empty
            // configuration with the jar's config.yml as defaults.
            try (Reader in = new FileReader(new File(dataFolder, "config.yml"))) {
                config = new Config(Objects.requireNonNullElse(new Yaml().load(in), Map.of()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public record Config(Map<String, Object> values) {
        public double getDouble(String path, double def) {
            // Only top-level keys match here; Paper's dotted paths reach nested sections.
            return values.get(path) instanceof Number number ? number.doubleValue() : def;
        }
    }
}
