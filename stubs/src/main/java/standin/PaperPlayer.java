// Stand-in for a Paper server's player (offline-mode UUID from the name): prints the chat, action bar and boss bar
// that it receives as "[<name>] chat: ...", "[<name>] actionbar: ...", "[<name>] bossbar: ..." and "[<name>] bossbar hidden".
// Its permissions: all for an operator, else the permission nodes of its LuckPerms user.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

final class PaperPlayer implements Player {
    private final PaperServer server;
    private final String name;
    private final UUID id;
    private final Map<BossBar, BossBar.Listener> bossBars = new ConcurrentHashMap<>();
    private volatile Location location;

    PaperPlayer(PaperServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    private static String text(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent part ? part.content() : "");
        component.children().forEach(child -> text.append(text(child)));
        return text.toString();
    }

    private void print(String line) {
        server.print("[" + name + "] " + line);
    }

    void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(id) == this;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An operator holds every node here, even one registered with a default of false, which
        // Bukkit withholds from operators.
        return server.isOp(name) || LuckPermsPlugin.holds(id, permission);
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void sendMessage(String message) {
        print("chat: " + message);
    }

    @Override
    public void sendActionBar(Component message) {
        print("actionbar: " + text(message));
    }

    @Override
    public void showBossBar(BossBar bar) {
        BossBar.Listener listener = new BossBar.Listener() {
            @Override
            public void bossBarNameChanged(BossBar bar, Component oldName, Component newName) {
                print("bossbar: " + text(newName));
            }
        };
        if (bossBars.putIfAbsent(bar, listener) != null) return;
        bar.addListener(listener);
        print("bossbar: " + text(bar.name()));
    }

    @Override
    public void hideBossBar(BossBar bar) {
        BossBar.Listener listener = bossBars.remove(bar);
        if (listener == null) return;
        bar.removeListener(listener);
        print("bossbar hidden");
    }
}
