// Stand-in for the LuckPerms plug-in (none is served): a plug-in named LuckPerms that registers with the real
// net.luckperms:api's LuckPermsProvider a LuckPerms answering only what the lightlibrary LuckPermsAPI helpers call:
// users (one per player UUID) and groups ("default" always) holding permission, inheritance, prefix and suffix nodes,
// and their cached prefix, suffix and primary group. Its objects are java.lang.reflect.Proxy instances: any other
// member throws UnsupportedOperationException. Changes apply at once (LuckPerms would apply them on another thread).
// One LuckPerms for the JVM, as plug-ins keep the first they get; its data is cleared when the plug-in is enabled.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedDataManager;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.PermissionHolder;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.group.GroupManager;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.InheritanceNode;
import net.luckperms.api.node.types.PermissionNode;
import net.luckperms.api.node.types.PrefixNode;
import net.luckperms.api.node.types.SuffixNode;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class LuckPermsPlugin extends JavaPlugin implements Listener {
    /** What a proxy answers: the member (name and parameter types, as "getUser(UUID)") and its arguments. */
    private interface Answer {
        Object answer(String member, Object[] args) throws Exception;
    }

    /** A node: its type, value (permission, group, prefix or suffix) and priority, which make its key. */
    private record Entry(Class<? extends Node> type, String value, int priority) implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            return switch (member(method)) {
                case "equals(Object)" ->
                        args[0] != null && Proxy.isProxyClass(args[0].getClass()) && equals(Proxy.getInvocationHandler(args[0]));
                case "hashCode()" -> hashCode();
                case "toString()" -> toString();
                default -> throw new UnsupportedOperationException(member(method));
            };
        }
    }

    /** A user or a group, with its nodes in the order they were added. */
    private static final class Holder {
        private volatile String name;
        private final Set<Node> nodes = new CopyOnWriteArraySet<>();
        private final PermissionHolder proxy;

        Holder(Class<? extends PermissionHolder> type, String name) {
            this.name = name;
            NodeMap data = proxy(NodeMap.class, (member, args) -> switch (member) {
                case "add(Node)" -> nodes.add((Node) args[0]) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_ALREADY_HAS;
                case "remove(Node)" -> nodes.remove(args[0]) ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_LACKS;
                case "clear()" -> {
                    nodes.clear();
                    yield null;
                }
                case "clear(Predicate)" -> nodes.removeIf(cast(args[0]));
                default -> throw new UnsupportedOperationException(member);
            });
            CachedMetaData metaData = proxy(CachedMetaData.class, (member, args) -> switch (member) {
                case "getPrefix()" -> meta(PrefixNode.class);
                case "getSuffix()" -> meta(SuffixNode.class);
                case "getPrimaryGroup()" -> primaryGroup();
                default -> throw new UnsupportedOperationException(member);
            });
            CachedDataManager cachedData = proxy(CachedDataManager.class, (member, args) -> switch (member) {
                case "getMetaData()" -> metaData;
                default -> throw new UnsupportedOperationException(member);
            });
            proxy = proxy(type, (member, args) -> switch (member) {
                case "data()" -> data;
                case "getCachedData()" -> cachedData;
                case "getPrimaryGroup()" -> primaryGroup();
                // Every holder is weightless here; LuckPerms gives a group its weight from a
                // weight node.
                case "getWeight()" -> OptionalInt.empty();
                default -> throw new UnsupportedOperationException(member);
            });
        }

        /** This holder's nodes, each followed by those of the group it names when inheriting. */
        private List<Entry> entries(Set<Holder> seen) {
            List<Entry> entries = new ArrayList<>();
            if (!seen.add(this)) return entries;
            for (Node node : nodes) {
                Entry entry = entry(node);
                entries.add(entry);
                Holder group = entry.type() == InheritanceNode.class ? GROUPS.get(entry.value()) : null;
                if (group != null) entries.addAll(group.entries(seen));
            }
            return entries;
        }

        private String meta(Class<? extends Node> type) {
            return entries(new HashSet<>()).stream().filter(entry -> entry.type() == type)
                    .max(Comparator.comparingInt(Entry::priority)).map(Entry::value).orElse(null);
        }

        /**
         * The first inheritance node added names the primary group, else default; LuckPerms works
         * it out by its configured primary-group calculation.
         */
        private String primaryGroup() {
            return nodes.stream().map(LuckPermsPlugin::entry)
                    .filter(entry -> entry.type() == InheritanceNode.class).map(Entry::value).findFirst().orElse("default");
        }
    }

    private static final Map<UUID, Holder> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Holder> GROUPS = new ConcurrentHashMap<>();

    private static final UserManager USER_MANAGER = proxy(UserManager.class, (member, args) -> switch (member) {
        case "getUser(UUID)" -> Optional.ofNullable(USERS.get((UUID) args[0])).map(user -> user.proxy).orElse(null);
        case "getUser(String)" -> USERS.values().stream().filter(user -> ((String) args[0]).equalsIgnoreCase(user.name))
                .findFirst().map(user -> user.proxy).orElse(null);
        case "loadUser(UUID)" -> completed(user((UUID) args[0], null).proxy);
        case "loadUser(UUID,String)" -> completed(user((UUID) args[0], (String) args[1]).proxy);
        case "modifyUser(UUID,Consumer)" -> {
            LuckPermsPlugin.<Consumer<PermissionHolder>>cast(args[1]).accept(user((UUID) args[0], null).proxy);
            yield completed(null);
        }
        case "getUniqueUsers()" -> completed(Set.copyOf(USERS.keySet()));
        case "getLoadedUsers()" -> USERS.values().stream().map(user -> user.proxy).collect(Collectors.toSet());
        default -> throw new UnsupportedOperationException(member);
    });

    private static final GroupManager GROUP_MANAGER = proxy(GroupManager.class, (member, args) -> switch (member) {
        case "getGroup(String)" -> Optional.ofNullable(GROUPS.get((String) args[0])).map(group -> group.proxy).orElse(null);
        case "loadGroup(String)" -> completed(Optional.ofNullable(GROUPS.get((String) args[0])).map(group -> group.proxy));
        case "modifyGroup(String,Consumer)" -> {
            LuckPermsPlugin.<Consumer<PermissionHolder>>cast(args[1]).accept(group((String) args[0]).proxy);
            yield completed(null);
        }
        case "loadAllGroups()" -> completed(null);
        case "getLoadedGroups()" -> GROUPS.values().stream().map(group -> group.proxy).collect(Collectors.toSet());
        default -> throw new UnsupportedOperationException(member);
    });

    private static final NodeBuilderRegistry NODE_BUILDERS = proxy(NodeBuilderRegistry.class, (member, args) -> switch (member) {
        case "forPermission()" -> builder(PermissionNode.Builder.class, new Entry(PermissionNode.class, null, 0));
        case "forInheritance()" -> builder(InheritanceNode.Builder.class, new Entry(InheritanceNode.class, null, 0));
        case "forPrefix()" -> builder(PrefixNode.Builder.class, new Entry(PrefixNode.class, null, 0));
        case "forSuffix()" -> builder(SuffixNode.Builder.class, new Entry(SuffixNode.class, null, 0));
        default -> throw new UnsupportedOperationException(member);
    });

    private static final LuckPerms LUCK_PERMS = proxy(LuckPerms.class, (member, args) -> switch (member) {
        case "getUserManager()" -> USER_MANAGER;
        case "getGroupManager()" -> GROUP_MANAGER;
        case "getNodeBuilderRegistry()" -> NODE_BUILDERS;
        default -> throw new UnsupportedOperationException(member);
    });

    @Override
    public void onEnable() {
        USERS.clear();
        GROUPS.clear();
        group("default");
        getServer().getPluginManager().registerEvent(PlayerJoinEvent.class, this, EventPriority.LOWEST, (listener, event) ->
                user(((PlayerJoinEvent) event).getPlayer().getUniqueId(), ((PlayerJoinEvent) event).getPlayer().getName()), this, false);
        provider("register", LUCK_PERMS);
    }

    @Override
    public void onDisable() {
        provider("unregister");
    }

    /** Whether the user holds the permission node, itself or through a group it inherits. */
    static boolean holds(UUID id, String permission) {
        // Only an exact permission string matches here, with none of the wildcard resolution
        // LuckPerms applies.
        Holder user = USERS.get(id);
        return user != null && user.entries(new HashSet<>()).contains(new Entry(PermissionNode.class, permission, 0));
    }

    private static Holder user(UUID id, String name) {
        Holder user = USERS.computeIfAbsent(id, key -> new Holder(User.class, name));
        if (name != null) user.name = name;
        return user;
    }

    private static Holder group(String name) {
        return GROUPS.computeIfAbsent(name, key -> new Holder(Group.class, name));
    }

    /** A node builder: each setter gives a builder of the changed entry, build() the node. */
    private static Object builder(Class<?> type, Entry entry) {
        return proxy(type, (member, args) -> switch (member) {
            case "permission(String)", "group(String)", "prefix(String)", "suffix(String)" ->
                    builder(type, new Entry(entry.type(), (String) args[0], entry.priority()));
            case "priority(int)" -> builder(type, new Entry(entry.type(), entry.value(), (int) args[0]));
            case "build()" -> Proxy.newProxyInstance(LuckPerms.class.getClassLoader(), new Class<?>[]{entry.type()}, entry);
            default -> throw new UnsupportedOperationException(member);
        });
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(LuckPerms.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                switch (member(method)) {
                    case "equals(Object)" -> proxy == args[0];
                    case "hashCode()" -> System.identityHashCode(proxy);
                    case "toString()" -> type.getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                    default -> answer.answer(member(method), args);
                }));
    }

    private static String member(Method method) {
        return method.getName() + Arrays.stream(method.getParameterTypes()).map(Class::getSimpleName)
                .collect(Collectors.joining(",", "(", ")"));
    }

    private static Entry entry(Node node) {
        return (Entry) Proxy.getInvocationHandler(node);
    }

    private static <T> CompletableFuture<T> completed(T value) {
        return CompletableFuture.completedFuture(value);
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }

    /** LuckPermsProvider's register and unregister are not public: LuckPerms itself calls them from its package. */
    private static void provider(String method, Object... args) {
        try {
            Method call = Arrays.stream(LuckPermsProvider.class.getDeclaredMethods())
                    .filter(candidate -> candidate.getName().equals(method)).findFirst().orElseThrow();
            call.setAccessible(true);
            call.invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
