// Host stand-in (not Minecraft/Forge code): an advancement's frame (task, challenge, goal).
package net.minecraft.advancements;

public enum FrameType {
    TASK, CHALLENGE, GOAL;
    public static FrameType byName(String name) { return valueOf(name.toUpperCase(java.util.Locale.ROOT)); }
}
