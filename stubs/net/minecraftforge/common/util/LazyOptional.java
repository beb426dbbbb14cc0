// Host stand-in (not Minecraft/Forge code): a lazily resolved, invalidatable optional value.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<? extends T> supplier;
    private T value;
    private boolean valid = true;
    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
    private T getValue() {
        if (!valid || supplier == null) return null;
        if (value == null) value = supplier.get();
        return value;
    }
    public boolean isPresent() { return getValue() != null; }
    public void ifPresent(Consumer<? super T> consumer) { T v = getValue(); if (v != null) consumer.accept(v); }
    public T orElse(T other) { T v = getValue(); return v != null ? v : other; }
    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exception) throws X { T v = getValue(); if (v == null) throw exception.get(); return v; }
    public Optional<T> resolve() { return Optional.ofNullable(getValue()); }
    /**
     * Only clears the flag here; Forge's invalidate also notifies the listeners added with
     * addListener.
     */
    public void invalidate() { valid = false; }
}
