/*
 * AuraRelogCommand registers "aurarelog" under the "aurarelog.admin" permission. A first argument
 * of "reload", in any case, reloads the plugin config. Any other input, including none, prints a
 * three-line help box.
 */
package com.dalmerix.aurarelog.commands;

import com.dalmerix.aurarelog.AuraRelogPlugin;
import com.dalmerix.aurarelog.utils.AuraAPI;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class AuraRelogCommand extends Command {

    private AuraRelogPlugin plugin;
    public AuraRelogCommand(AuraRelogPlugin plugin) {
        super("aurarelog", "aurarelog.admin");
        this.plugin = plugin;
    }
    @Override
    public void execute(CommandSender sender, String[] args) {
        // The length check stops a bare command from indexing an empty array.
        if(args.length >= 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadConfig();
            sender.sendMessage(new TextComponent(AuraAPI.color("&aSuccessfully reloaded config files!")));
        } else {
            sender.sendMessage(new TextComponent(AuraAPI.color("&b-------  &3&lAuraRelog  &b-------")));
            sender.sendMessage(new TextComponent(AuraAPI.color("&9/aurarelog reload &7- &fReloads the plugin.")));
            sender.sendMessage(new TextComponent(AuraAPI.color("&b---------------------------------")));
        }
    }
}
