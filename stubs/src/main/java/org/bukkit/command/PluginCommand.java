// Stand-in for the Bukkit API: only what the plug-in calls.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private final String usage;
    private final List<String> aliases;
    /**
     * Null until set; Bukkit starts it as the owning plugin.
     */
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, List<String> aliases) {
        super(name);
        this.usage = usage;
        this.aliases = aliases;
    }

    public String getUsage() { return usage; }
    public List<String> getAliases() { return aliases; }
    public CommandExecutor getExecutor() { return executor; }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
