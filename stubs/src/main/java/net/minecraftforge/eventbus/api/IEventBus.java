// Stand-in for Forge's IEventBus: listeners by event type and priority; a cancelled event reaches
// no later listener.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public final class IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Object> action) {}

    private final List<Listener> listeners = new ArrayList<>();

    /** Subscribes the class's static @SubscribeEvent methods, by the type of their one parameter. */
    public void register(Class<?> owner) {
        for (Method method : owner.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            method.setAccessible(true);
            // The method's parameters are not checked here, whereas Forge rejects a subscriber
            // method that does not take exactly one Event parameter.
            addListener(method.getParameterTypes()[0], subscribe.priority(), event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** The event type is the lambda's parameter type. */
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), EventPriority.NORMAL, listener);
    }

    @SuppressWarnings("unchecked")
    public <T> void addListener(Class<?> type, EventPriority priority, Consumer<T> listener) {
        listeners.add(new Listener(type, priority, (Consumer<Object>) listener));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** True when the event was cancelled. */
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            // The loop ends at cancellation, so no later listener sees a cancelled event, whereas
            // Forge still hands it to listeners subscribed with receiveCanceled.
            if (event.isCanceled()) break;
            if (listener.type.isInstance(event)) listener.action.accept(event);
        }
        return event.isCanceled();
    }

    public void clear() { listeners.clear(); }
}
