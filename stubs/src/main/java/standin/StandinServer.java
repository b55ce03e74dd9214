// Stand-in for a Bukkit server: it loads one plug-in the way the real server does and lets a person
// at its console act as players. It is not the real server; see README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandinServer implements Server, PluginManager, BukkitScheduler {
    private static final String MAIN_THREAD = "Server thread";
    private final File folder;
    private final StandinWorld world = new StandinWorld();
    private final StandinSender console = new StandinSender("console", this, true);
    private final Map<String, StandinPlayer> players = new ConcurrentHashMap<String, StandinPlayer>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<String, PluginCommand>();
    private final Set<String> grantedToAll = new HashSet<String>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<Integer, Task>();
    private final AtomicInteger lastTaskId = new AtomicInteger();
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, MAIN_THREAD));
    private JavaPlugin plugin;

    private record Handler(Listener listener, Method method) {
    }

    private record Task(JavaPlugin owner, ScheduledFuture<?> future) {
    }

    public StandinServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        StandinServer server = new StandinServer(new File("."));
        if (args.length > 0) {
            server.load(new File(args[0]));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                server.console(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Reads plugin.yml from a jar or classes folder, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Map<String, Object> values = entry.getValue() == null ? Map.of() : entry.getValue();
            Object aliases = values.getOrDefault("aliases", List.of());
            List<String> aliasList = aliases instanceof List ? (List<String>) aliases : List.of(aliases.toString());
            PluginCommand command = new PluginCommand(entry.getKey(), (String) values.get("usage"), aliasList);
            for (String label : aliasList) {
                commands.put(label.toLowerCase(), command);
            }
            commands.put(entry.getKey().toLowerCase(), command);
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getPermissions().entrySet()) {
            // Only a default of true opens a node to everyone; Bukkit also gives notop nodes to
            // non-ops and passes granted nodes on to their children, which this server does not.
            if (entry.getValue() != null && "true".equals(String.valueOf(entry.getValue().get("default")))) {
                grantedToAll.add(entry.getKey());
            }
        }
        JavaPlugin loaded = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        loaded.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        plugin = loaded;
        // onEnable runs without onLoad before it and without a PluginEnableEvent, whereas Bukkit
        // calls onLoad first and fires that event on enabling.
        onMainThread(loaded::onEnable);
        System.out.println("Enabled " + description.getName() + " " + description.getVersion());
        return loaded;
    }

    /** Runs one console line: each is a thin call of a public method below. */
    public void console(String line) {
        String[] a = line.trim().split(" +");
        switch (a[0]) {
            case "":
                break;
            case "join":
                join(a[1]);
                break;
            case "op":
                op(a[1]);
                break;
            case "hold":
                hold(a[1], Integer.parseInt(a[2]));
                break;
            case "block":
                int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]), z = Integer.parseInt(a[3]);
                if (a.length > 4) {
                    setBlock(x, y, z, Integer.parseInt(a[4]));
                } else {
                    System.out.println("block " + x + "," + y + "," + z + " is " + world.getTypeId(x, y, z));
                }
                break;
            case "as":
                as(a[1], line.trim().split(" +", 3)[2]);
                break;
            case "click":
                click(a[1], a[2], Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
                break;
            case "move":
                move(a[1], Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                break;
            case "stop":
                stop();
                break;
            default:
                onMainThread(() -> dispatchCommand(console, line.trim()));
        }
    }

    public StandinPlayer join(String name) {
        StandinPlayer player = new StandinPlayer(name, this, world);
        players.put(name, player);
        System.out.println(name + " joined at " + player.getLocation());
        return player;
    }

    public void op(String name) {
        player(name).setOp(true);
        System.out.println(name + " is op");
    }

    public void hold(String name, int type) {
        player(name).itemInHand = type;
        System.out.println(name + " holds " + type);
    }

    public void setBlock(int x, int y, int z, int type) {
        onMainThread(() -> world.setTypeId(x, y, z, type));
    }

    /** The player types a command line, such as "/vt list". */
    public void as(String name, String message) {
        onMainThread(() -> {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player(name), message);
            callEvent(event);
            if (!event.isCancelled()) {
                // The message as first typed is dispatched, so a listener that rewrites it with
                // setMessage changes nothing here, while Bukkit runs the rewritten line.
                dispatchCommand(event.getPlayer(), message.startsWith("/") ? message.substring(1) : message);
            }
        });
    }

    /** The player left or right clicks the block at x, y, z. */
    public void click(String name, String side, int x, int y, int z) {
        Action action = Action.valueOf(side.toUpperCase() + "_CLICK_BLOCK");
        onMainThread(() -> callEvent(new PlayerInteractEvent(player(name), action, world.getBlockAt(x, y, z))));
    }

    /** The player moves to x, y, z, unless a listener cancels the move. */
    public void move(String name, double x, double y, double z) {
        onMainThread(() -> {
            StandinPlayer player = player(name);
            Location from = player.getLocation();
            PlayerMoveEvent event = new PlayerMoveEvent(player, from, new Location(world, x, y, z, from.getYaw(), from.getPitch()));
            callEvent(event);
            if (!event.isCancelled()) {
                player.location = event.getTo();
            }
        });
    }

    /** Disables the plug-in and stops the main thread with its tasks. */
    public void stop() {
        if (plugin != null) {
            onMainThread(plugin::onDisable);
            plugin = null;
        }
        main.shutdown();
    }

    private StandinPlayer player(String name) {
        StandinPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player named " + name);
        }
        return player;
    }

    boolean isGrantedToAll(String node) {
        return grantedToAll.contains(node);
    }

    private void onMainThread(Runnable work) {
        if (Thread.currentThread().getName().equals(MAIN_THREAD)) {
            work.run();
            return;
        }
        try {
            main.submit(work).get();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
    }

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    /**
     * Names must match in case here, whereas Bukkit finds a player by exact name ignoring case.
     */
    public Player getPlayerExact(String name) { return players.get(name); }
    /**
     * Only the one world is known, and its name must match in case, whereas Bukkit looks worlds up
     * ignoring case.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    public CommandSender getConsoleSender() { return console; }
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // The executor runs with no permission or enabled check, unlike Bukkit's
            // PluginCommand, which refuses a sender that fails the command's permission and does
            // nothing for a disabled plug-in.
            if (!command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))
                    && command.getUsage() != null) {
                for (String usage : command.getUsage().replace("<command>", parts[0]).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    public void registerEvents(Listener listener, JavaPlugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            // Priority and ignoreCancelled are not read, so handlers run in registration order and
            // also receive cancelled events, unlike Bukkit, which orders by priority and can skip
            // cancelled ones.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    /** Calls each handler that takes the event's type; one that throws does not stop the rest. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int scheduleSyncRepeatingTask(JavaPlugin owner, Runnable task, long delay, long period) {
        int id = lastTaskId.incrementAndGet();
        // Each tick counts as a fixed 50 ms of wall-clock time, whereas Bukkit counts real server
        // ticks, which stretch when the server lags.
        ScheduledFuture<?> future = main.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        tasks.put(id, new Task(owner, future));
        return id;
    }

    public void cancelTasks(JavaPlugin owner) {
        for (Task task : tasks.values()) {
            if (task.owner() == owner) {
                task.future().cancel(false);
            }
        }
        tasks.values().removeIf(task -> task.owner() == owner);
    }
}
