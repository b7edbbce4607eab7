// Stand-in for the BungeeCord proxy: loads the plugins in a folder and runs console lines.
package net.md_5.bungee;

import java.io.File;
import java.util.Scanner;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.ServerKickEvent;
import net.md_5.bungee.api.plugin.PluginManager;

import static org.mockito.AdditionalAnswers.answerVoid;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public abstract class BungeeCord extends ProxyServer {

    private static PluginManager plugins;

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }
    public static BungeeCord start(File folder) {
        // Any proxy method not set up below returns a deep-stubbed mock or a default value, not
        // real BungeeCord behaviour.
        BungeeCord proxy = mock(BungeeCord.class, RETURNS_DEEP_STUBS);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("BungeeCord"));
        when(proxy.getPluginsFolder()).thenReturn(folder);
        plugins = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(plugins);
        // The stubbed schedule returns null, unlike BungeeCord's scheduler, which returns a
        // ScheduledTask that can be cancelled. The task runs once after the delay on a
        // CompletableFuture delayed executor.
        when(proxy.getScheduler().schedule(any(), any(), anyLong(), any())).then(i -> {
            CompletableFuture.delayedExecutor(i.getArgument(2), i.getArgument(3)).execute(i.getArgument(1));
            return null;
        });
        setInstance(proxy);
        plugins.detectPlugins(folder);
        plugins.loadPlugins();
        plugins.enablePlugins();
        return proxy;
    }
    public static CommandSender sender(boolean op, Consumer<String> out) {
        CommandSender sender = mock(CommandSender.class);
        when(sender.hasPermission(any())).thenReturn(op);
        doAnswer(answerVoid((BaseComponent message) -> out.accept(message.toLegacyText()))).when(sender).sendMessage(any(BaseComponent.class));
        return sender;
    }
    private static ServerInfo server(String name) {
        ServerInfo server = mock(ServerInfo.class);
        when(server.getName()).thenReturn(name);
        return server;
    }
    public static void kick(ProxiedPlayer player, String from, String fallback, String reason) {
        plugins.callEvent(new ServerKickEvent(player, server(from), new BaseComponent[0], server(fallback), ServerKickEvent.State.CONNECTED));
        plugins.callEvent(new ServerConnectEvent(player, server(fallback), ServerConnectEvent.Reason.valueOf(reason)));
    }
    public static void main(String[] args) {
        start(new File(args[0]));
        CommandSender console = sender(true, System.out::println);
        for(Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine();
            String[] words = line.split(" ");
            if(words[0].equals("kick")) {
                ProxiedPlayer player = mock(ProxiedPlayer.class);
                doAnswer(answerVoid((ServerInfo server) -> System.out.println(words[1] + " connected to " + server.getName()))).when(player).connect(any(ServerInfo.class));
                kick(player, words[2], words[3], "KICK_REDIRECT");
            } else {
                plugins.dispatchCommand(console, line);
            }
        }
    }
}
