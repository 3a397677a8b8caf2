/*
 * Turns ampersand colour codes into legacy section-sign codes: hex colours first, then single
 * codes, all lower-cased. A letter outside 0-9, a-f, k-o and r, such as &z, stays as typed.
 */
package ru.renbenor.lightshowregion.UTILS;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {
    private static final Pattern HEX_COLOR = Pattern.compile("&#([0-9a-fA-F]{6})");
    private static final Pattern CODE = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    // "&#RRGGBB" to "§x§R§R§G§G§B§B", then "&c" and the like to "§c"
    public static String hex(String message) {
        Matcher matcher = HEX_COLOR.matcher(message);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            StringBuilder color = new StringBuilder("§x");
            // Example: &#FF00aa becomes §x§f§f§0§0§a§a.
            for (char digit : matcher.group(1).toLowerCase().toCharArray()) {
                color.append('§').append(digit);
            }
            // The added text holds only § and hex digits, so nothing in it needs quoting for
            // appendReplacement.
            matcher.appendReplacement(builder, color.toString());
        }
        matcher.appendTail(builder);
        return CODE.matcher(builder).replaceAll(code -> "§" + code.group(1).toLowerCase());
    }
}
