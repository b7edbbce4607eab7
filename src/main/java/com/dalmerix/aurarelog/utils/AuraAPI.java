/*
 * Static helpers for '&' colour codes, proxy facts, and case-insensitive string matching. Reloger
 * uses equalsOne on connect reasons, and the command uses color.
 */
package com.dalmerix.aurarelog.utils;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;

public class AuraAPI {

    public static String color(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
    public static List<String> colorList(List<String> msgs) {
        List<String> newMsgs = new ArrayList<>();
        for(String s : msgs) {
            newMsgs.add(ChatColor.translateAlternateColorCodes('&', s));
        }
        return newMsgs;
    }
    /**
     * Replacement runs before colour translation, so '&' codes inside the replacement are coloured
     * too.
     */
    public static List<String> colorList(List<String> msgs, String toReplace, String replacement) {
        List<String> newMsgs = new ArrayList<>();
        for(String s : msgs) {
            newMsgs.add(ChatColor.translateAlternateColorCodes('&', s.replace(toReplace, replacement)));
        }
        return newMsgs;
    }
    public static String getServerVersion() {
        return BungeeCord.getInstance().getGameVersion();
    }
    public static boolean isOnlineMode() {
        return BungeeCord.getInstance().getConfig().isOnlineMode();
    }
    /**
     * Stops at the first case-insensitive match, and returns false when no values are given.
     */
    public static boolean equalsOne(String equaler, String... values) {
        boolean equals = false;
        for(String value : values) {
            if(equaler.equalsIgnoreCase(value)) {
                equals = true;
                break;
            }
        }
        return equals;
    }
    /**
     * Checks every value without stopping, and returns true when none are given. For example,
     * ("a", "A", "a") is true and ("a", "a", "b") is false.
     */
    public static boolean equalsAll(String equaler, String... values) {
        boolean equals = true;
        for(String value : values) {
            if(!equaler.equalsIgnoreCase(value)) {
                equals = false;
            }
        }
        return equals;
    }
}
