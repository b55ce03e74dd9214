// Stand-in for a Bukkit server: a command sender, the console or a player, that prints and keeps
// every message it is sent.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.CommandSender;

public class StandinSender implements CommandSender {
    private final String name;
    private final StandinServer server;
    private volatile boolean op;
    public final List<String> messages = new CopyOnWriteArrayList<String>();

    StandinSender(String name, StandinServer server, boolean op) {
        this.name = name;
        this.server = server;
        this.op = op;
    }

    public String getName() { return name; }
    public boolean isOp() { return op; }

    public void setOp(boolean value) {
        op = value;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    /** Ops have every permission; others only those that plugin.yml gives to everyone. */
    public boolean hasPermission(String node) {
        // Ops pass even nodes whose default is false, unlike in Bukkit.
        return op || server.isGrantedToAll(node);
    }
}
