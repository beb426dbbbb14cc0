// Host stand-in (not Minecraft/Forge code): the event bus: listeners by event type, priority order, cancel, generic filter.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call, Map<Class<?>, Boolean> fits) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }
    @SuppressWarnings("unchecked")
    private void add(EventPriority p, boolean rc, Class<?> type, Type generic, Consumer<?> c) { add(new Listener(p, rc, type, generic, (Consumer<Event>) c, new HashMap<>())); }

    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, consumer); }
    /**
     * Forge works out the consumer's event type when the listener is added, and throws if it
     * cannot; this stub stores no type and learns it per event class in callUntyped during post.
     */
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) { add(priority, false, null, null, consumer); }
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) { add(priority, receiveCanceled, eventType, null, consumer); }

    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take one Event");
            m.setAccessible(true);
            Type generic = null;
            if (GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) && m.getGenericParameterTypes()[0] instanceof ParameterizedType pt) {
                Type a = pt.getActualTypeArguments()[0];
                generic = a instanceof ParameterizedType p ? p.getRawType() : a instanceof Class<?> ? a : null;
            }
            Object inst = statics ? null : target;
            add(s.priority(), s.receiveCanceled(), m.getParameterTypes()[0], generic, (Consumer<Event>) e -> {
                try { m.invoke(inst, e); }
                catch (InvocationTargetException x) { if (x.getCause() instanceof Error er) throw er; throw x.getCause() instanceof RuntimeException r ? r : new RuntimeException(x.getCause()); }
                catch (IllegalAccessException x) { throw new RuntimeException(x); }
            });
        }
    }

    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (l.generic != null && !(event instanceof GenericEvent<?> g && l.generic.equals(g.getGenericType()))) continue;
            if (l.type == null) callUntyped(l, event); else l.call.accept(event);
        }
        return event.isCanceled();
    }

    // addListener(Consumer) without a class: the consumer's event type is learnt by trying it (a wrong type fails the lambda's own cast).
    private void callUntyped(Listener l, Event event) {
        Boolean fits = l.fits.get(event.getClass());
        if (Boolean.FALSE.equals(fits)) return;
        try { l.call.accept(event); l.fits.put(event.getClass(), true); }
        catch (ClassCastException e) {
            StackTraceElement top = e.getStackTrace().length > 0 ? e.getStackTrace()[0] : null;
            if (fits == null && top != null && (top.getClassName().equals(EventBus.class.getName()) || top.getClassName().contains("$$Lambda"))) l.fits.put(event.getClass(), false);
            else throw e;
        }
    }
}
