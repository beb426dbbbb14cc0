// Host stand-in (not Minecraft/Forge code): the client's side of game packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
