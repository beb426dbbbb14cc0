// Host stand-in (not Minecraft/Forge code): an interaction outcome with the resulting object.
package net.minecraft.world;

public record InteractionResultHolder<T>(InteractionResult getResult, T getObject) {
    public static <T> InteractionResultHolder<T> m_19092_(T obj, boolean clientSide) { return new InteractionResultHolder<>(InteractionResult.m_19078_(clientSide), obj); }
    public static <T> InteractionResultHolder<T> pass(T obj) { return new InteractionResultHolder<>(InteractionResult.PASS, obj); }
}
