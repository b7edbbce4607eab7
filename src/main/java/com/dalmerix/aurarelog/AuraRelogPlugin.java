/*
 * Proxy plugin that, when enabled, loads its YAML settings and then registers AuraRelogCommand and
 * a Reloger listener, handing each the plugin so it can reach the configuration held here.
 */
package com.dalmerix.aurarelog;

import com.dalmerix.aurarelog.commands.AuraRelogCommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class AuraRelogPlugin extends Plugin {

    private Configuration config;
    @Override
    public void onEnable() {
        // Loading first means getConfig is no longer null by the time the command and listener are
        // constructed.
        reloadConfig();
        getProxy().getPluginManager().registerCommand(this, new AuraRelogCommand(this));
        getProxy().getPluginManager().registerListener(this, new Reloger(this));
    }
    public Configuration getConfig() {
        return config;
    }
    public void reloadConfig() {
        File file = new File(getDataFolder(), "config.yml");
        // The bundled config.yml is copied into the data folder only when no file exists there, so
        // an edited file is kept, and the file on disk is always what gets parsed.
        try(InputStream in = getResourceAsStream("config.yml")) {
            if(!file.exists()) {
                getDataFolder().mkdirs();
                Files.copy(in, file.toPath());
            }
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch(IOException e) {
            // Wrapped as unchecked so callers need no throws clause, and a failure still reaches
            // them.
            throw new RuntimeException(e);
        }
    }
}
