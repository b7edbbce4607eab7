/*
 * Integration tests that start a mocked proxy once, with plugins loaded from the target folder,
 * and drive the plugin through proxy events and commands. A kick is simulated by firing a kick
 * event and then a connect event for a mock player. The tests check the scheduled delay and
 * whether the player is sent back to the server it left.
 */
package com.dalmerix.aurarelog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.after;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

class AuraRelogIT {

    /**
     * Static, so the proxy starts once when the class loads. All tests share its plugin manager
     * and scheduler mock, so schedule calls pile up across tests.
     */
    static BungeeCord proxy = BungeeCord.start(new File("target"));
    static File config = new File("target/AuraRelog/config.yml");
    /**
     * Collects every message sent to the mock senders across all commands, so the size checks
     * below count from the first command.
     */
    static ArrayList<String> said = new ArrayList<>();

    static ProxiedPlayer kick(String from, String reason) {
        ProxiedPlayer player = mock(ProxiedPlayer.class);
        BungeeCord.kick(player, from, "lobby", reason);
        return player;
    }
    static void run(boolean op, String command) {
        proxy.getPluginManager().dispatchCommand(BungeeCord.sender(op, said::add), command);
    }

    @Test
    void kickedPlayerIsConnectedBack() {
        ProxiedPlayer player = kick("survival", "KICK_REDIRECT");
        // The plugin must schedule the reconnect 2 seconds out; the scheduler stub runs it after
        // that delay, which is why the connect check waits up to 3000 ms.
        verify(proxy.getScheduler()).schedule(any(), any(), eq(2L), eq(TimeUnit.SECONDS));
        verify(player, timeout(3000)).connect(argThat((ServerInfo server) -> server.getName().equals("survival")));
    }
    @Test
    void otherCasesAreNeverConnectedBack() {
        // Every step here is a case the plugin must ignore: a redirect from creative, a COMMAND
        // connect, a disconnect, and a fallback connect with a null target.
        ProxiedPlayer player = kick("creative", "KICK_REDIRECT");
        BungeeCord.kick(player, "survival", "lobby", "COMMAND");
        proxy.getPluginManager().callEvent(new PlayerDisconnectEvent(player));
        proxy.getPluginManager().callEvent(new ServerConnectEvent(player, null, ServerConnectEvent.Reason.LOBBY_FALLBACK));
        // after(3000) waits the full 3 s before checking, which is longer than the 2 s reconnect
        // delay.
        verify(player, after(3000).never()).connect((ServerInfo) any());
    }
    @Test
    void commandReloadsOrHelps() throws Exception {
        run(true, "aurarelog");
        run(true, "aurarelog help");
        run(false, "aurarelog reload");
        assertEquals(6, said.size());
        // Sets survival's wait to 100 in milliseconds, so after the reload the next survival kick
        // must be scheduled at 100 ms rather than 2 s.
        Files.write(config.toPath(), "timings:\n  unit: milliseconds\nservers:\n  survival:\n    wait: 100\n".getBytes());
        run(true, "aurarelog reload");
        assertEquals(7, said.size());
        kick("survival", "SERVER_DOWN_REDIRECT");
        verify(proxy.getScheduler()).schedule(any(), any(), eq(100L), eq(TimeUnit.MILLISECONDS));
        // Deleting the file before reloading lets the plugin copy the bundled default back in
        // place of the edited one.
        config.delete();
        run(true, "aurarelog reload");
    }
}
