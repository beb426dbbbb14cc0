// Host stand-in (not Minecraft/Forge code): a game packet addressed to a listener type.
package net.minecraft.network.protocol;

/**
 * Lacks the game's write and handle methods.
 */
public interface Packet<T> {}
