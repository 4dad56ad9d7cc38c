/* Stand-in for the Bukkit server API: hands each event to the listener methods that take it. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			// Public methods only, and handler exceptions propagate; Bukkit also calls private
			// handlers and logs their failures.
			for (Method method : listener.getClass().getMethods()) {
				Class<?>[] takes = method.getParameterTypes();
				if (method.isAnnotationPresent(EventHandler.class) && takes.length == 1
						&& takes[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						throw new IllegalStateException(e.getCause());
					}
				}
			}
		}
	}

}
