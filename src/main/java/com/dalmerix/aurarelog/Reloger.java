/*
 * Reloger remembers which server each player was kicked from. When the proxy then moves that
 * player for a down server, a lobby fallback or a kick redirect, it schedules a reconnect back to
 * that server. kicked fills the map, redirected reads it and removes the entry, and disconnected
 * drops it.
 */
package com.dalmerix.aurarelog;

import com.dalmerix.aurarelog.utils.AuraAPI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerKickEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Reloger implements Listener {

    private AuraRelogPlugin plugin;
    /**
     * Player to last kicked-from server, shared with the scheduled reconnect task. An entry lasts
     * until the task runs, the server has no config section, or the player disconnects.
     */
    private Map<ProxiedPlayer, ServerInfo> servers;
    public Reloger(AuraRelogPlugin plugin) {
        servers = new ConcurrentHashMap<>();
        this.plugin = plugin;
    }

    @EventHandler
    public void redirected(ServerConnectEvent event) {
        if(servers.containsKey(event.getPlayer())) {
            if(AuraAPI.equalsOne(event.getReason().name(), "SERVER_DOWN_REDIRECT", "LOBBY_FALLBACK", "KICK_REDIRECT")) {
                // Only servers with a "servers.<name>" config section get a reconnect. For
                // example, a kick from "survival" needs "servers.survival.wait".
                if(plugin.getConfig().get("servers." + servers.get(event.getPlayer()).getName()) != null) {
                    // The delay is the server's "wait" value, in the unit named by "timings.unit".
                    // That name is uppercased to match TimeUnit constants such as SECONDS.
                    plugin.getProxy().getScheduler().schedule(plugin, new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because a disconnect during the delay removes the
                                // entry.
                                if(servers.containsKey(event.getPlayer())) event.getPlayer().connect(servers.get(event.getPlayer()));
                                servers.remove(event.getPlayer());
                            }
                        }, plugin.getConfig().getLong("servers." + servers.get(event.getPlayer()).getName() + ".wait"),
                        TimeUnit.valueOf(plugin.getConfig().getString("timings.unit").toUpperCase()));
                } else {
                    servers.remove(event.getPlayer());
                }
            }
        }
    }
    @EventHandler
    public void kicked(ServerKickEvent event) {
        // Each kick overwrites the recorded server, so only the latest kick counts.
        servers.put(event.getPlayer(), event.getKickedFrom());
    }
    @EventHandler
    public void disconnected(PlayerDisconnectEvent event) {
        if(servers.containsKey(event.getPlayer())) servers.remove(event.getPlayer());
    }
}
