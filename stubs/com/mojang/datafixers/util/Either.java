// Host stand-in (not Minecraft/Forge code): one of two values.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

public final class Either<L, R> {
    private final L l;
    private final R r;
    private Either(L l, R r) { this.l = l; this.r = r; }
    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null); }
    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value); }
    public Optional<L> left() { return Optional.ofNullable(l); }
    public Optional<R> right() { return Optional.ofNullable(r); }
    /**
     * A right holding null maps as left here; DataFixerUpper's Either keeps its side.
     */
    public <T> T map(Function<? super L, ? extends T> fl, Function<? super R, ? extends T> fr) { return r == null ? fl.apply(l) : fr.apply(r); }
    @Override public String toString() { return r == null ? "Left[" + l + "]" : "Right[" + r + "]"; }
}
