package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Stand-in for Paper's PluginManager: the plug-ins present by name, and the listeners' @EventHandler
 * methods, called in the order they were registered.
 */
public class PluginManager {

    private record Handler(Listener listener, Method method, Class<?> type, boolean ignoreCancelled) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so non-public handlers are skipped here; Bukkit also
        // takes declared non-public ones.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler annotation = m.getAnnotation(EventHandler.class);
            if (annotation == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            handlers.add(new Handler(listener, m, m.getParameterTypes()[0], annotation.ignoreCancelled()));
        }
    }

    /** Hands the event to each handler of its type; a handler that throws is reported and the others still run. */
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.type().isInstance(event) || (h.ignoreCancelled() && event.isCancelled())) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + h.listener().getClass().getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
