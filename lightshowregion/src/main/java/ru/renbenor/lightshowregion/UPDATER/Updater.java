/*
 * Compares the running plugin version with the text returned by the SpigotMC legacy update
 * endpoint for this resource. State is static: LatestVersion holds the last fetched value, and
 * statusVersion records the outcome of the console check. startUpdater_Console runs the check on
 * the calling thread and sets statusVersion to OLD or ERROR. startUpdater_Player acts only once
 * that status is OLD. It then fetches again asynchronously and messages the player only if the
 * versions still differ.
 */
package ru.renbenor.lightshowregion.UPDATER;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.renbenor.lightshowregion.Main;
import ru.renbenor.lightshowregion.UTILS.Parser;

public class Updater {
    public Main getPlugin() {
        return plugin;
    }

    private final Main plugin;
    public Updater(Main plugin) {
        this.plugin = plugin;
        try {
            // If the URL is malformed, the stack trace is printed and checkURL stays null.
            checkURL = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + projectNum);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private static final int projectNum = 105689;

    private URL checkURL;

    private static final String resourceURL = "https://www.spigotmc.org/resources/" + projectNum;
    /**
     * Starts as the running version until a check replaces it; the static initializer calls
     * Main.getInstance(), so the instance must exist when Updater is first loaded.
     */
    private static String LatestVersion = Main.getInstance().getDescription().getVersion();
    private static String statusVersion = "CURRENT"; // OLD || CURRENT || ERROR

    /*
     * checkForUpdates : Reads the latest version published on SpigotMC.
     *
     * Parameters: none
     *
     * Return: boolean Return being true means the published version differs
     * from the running one, false otherwise.
     *
     */
    public boolean checkForUpdates() throws Exception {

        URLConnection con = checkURL.openConnection();
        // Only the first response line is read, and it overwrites the static value shared by every
        // Updater.
        LatestVersion = (new BufferedReader(new InputStreamReader(con.getInputStream()))).readLine(); // Store latest version
        // This is a plain string inequality rather than an ordering: running "1.2" against a
        // fetched "1.1" still returns true.
        return !(plugin.getDescription().getVersion()).equals(LatestVersion);
    }

    /*
     * startUpdater_Console : Checks for an update and, if one is available,
     * prints the new version and a link to resourceURL to the console.
     *
     * Parameters: none
     *
     * Return: none
     */
    public static void startUpdater_Console() {
        // Runs synchronously, so the network request blocks the caller until it finishes or fails.
        Updater updater = new Updater(Main.getInstance());

        try {
            if (updater.checkForUpdates()) {
                // OLD is set only here and is never reset to CURRENT, so later player checks
                // depend on this console result.
                statusVersion = "OLD";
                Main._logger.sendMessage("§c ! New update found: " + getLatestVersion());
                Main._logger.sendMessage("§c ! Recommended for installation: " + getResourceURL());
            }

        } catch (Exception e) {
            // Any failure, network or parsing, is recorded as ERROR, which also keeps player
            // notifications off.
            statusVersion = "ERROR";
            Bukkit.getLogger().warning("Couldn't check for updates! Stacktrace:");
            e.printStackTrace();
        }
    }

    public static void startUpdater_Player(Player player) {
        boolean isUpdateNotifyPlayer = Main.getInstance().getConfig().getBoolean("update-notification.player");

        // Permission, cached status and config are checked before any network request, so most
        // joins cost nothing.
        if (player.hasPermission("lightshowregion.notify") && getStatusVersion().equals("OLD") && isUpdateNotifyPlayer) {
            Updater updater = new Updater(Main.getInstance());

            Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), () -> {
                try {
                    // The fresh check repeats the comparison, so the message is sent only if the
                    // fetched version still differs from the running one.
                    if (updater.checkForUpdates()) {
                        player.sendMessage("");
                        player.sendMessage(Parser.hex("&f === &c&lLIGHTSHOWREGION NOTIFY &f==="));
                        player.sendMessage(Parser.hex("&c&l » &fNew update found: &a" + getLatestVersion()));
                        player.sendMessage(Parser.hex("&c&l » &fYour version: &c" + Main.getInstance().getDescription().getVersion()));
                        player.sendMessage("");
                        player.sendMessage(Parser.hex("&c&l » &fRecommended for installation: &e" + getResourceURL()));
                        player.sendMessage("");
                    }
                } catch (Exception e) {
                    Bukkit.getLogger().warning("Couldn't check for updates! Stacktrace:");
                    e.printStackTrace();
                }
            });

        }
    }

    public static String getResourceURL() {
        return resourceURL;
    }

    public static String getLatestVersion() {
        return LatestVersion;
    }

    public static String getStatusVersion() {
        return statusVersion;
    }
}
