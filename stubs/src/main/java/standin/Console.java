// Stand-in for a Paper server's console: starts the stand-in server with the plug-in jars it is given, then reads
// one verb a line from standard input (see the README). Tests call run() with the same verbs.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class Console {
    private final PaperServer server;

    public Console(PaperServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        PaperServer server = new PaperServer(new File("."), System.out::println);
        for (String jar : args) server.load(new File(jar));
        Console console = new Console(server);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = input.readLine();
        } while (line != null && console.run(line));
        if (line == null) server.stop();
        System.exit(0);
    }

    /** Runs one verb; false once the server has stopped. */
    public boolean run(String line) throws InterruptedException {
        String[] args = line.trim().split("\\s+");
        try {
            switch (args[0]) {
                case "" -> { }
                case "region" -> {
                    ProtectedRegion region = new ProtectedRegion(args[2], integer(args[3]), integer(args[4]), integer(args[5]),
                            integer(args[6]), integer(args[7]), integer(args[8]));
                    if (args.length > 9) region.setPriority(integer(args[9]));
                    regions(args[1]).addRegion(region);
                }
                case "owner" -> regions(args[1]).getRegion(args[2]).getOwners().addPlayer(args[3]);
                case "member" -> regions(args[1]).getRegion(args[2]).getMembers().addPlayer(args[3]);
                case "join" -> server.join(args[1], args.length > 2 ? location(args) : new Location(server.getWorld("world"), 0, 64, 0));
                case "op" -> server.op(args[1]);
                case "move" -> ((PaperPlayer) player(args[1])).setLocation(location(args));
                // Ticks pass only when this verb asks for them, where a Paper server advances
                // about twenty a second on its own.
                case "tick" -> server.getScheduler().tick(args.length > 1 ? integer(args[1]) : 1);
                case "papi" -> server.getConsoleSender().sendMessage(PlaceholderAPI.setPlaceholders(player(args[1]), line.trim().split("\\s+", 3)[2]));
                case "quit" -> server.quit(player(args[1]));
                case "kick" -> server.kick(player(args[1]));
                case "stop" -> {
                    server.stop();
                    return false;
                }
                default -> server.getConsoleSender().sendMessage("Unknown verb: " + args[0]);
            }
        } catch (RuntimeException e) {
            server.getConsoleSender().sendMessage("Could not run '" + line.trim() + "': " + e);
        }
        return true;
    }

    private static int integer(String text) {
        return Integer.parseInt(text);
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private Location location(String[] args) {
        return new Location(server.getWorld(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5]));
    }

    private RegionManager regions(String world) {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld(world)));
    }
}
