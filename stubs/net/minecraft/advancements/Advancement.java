// Host stand-in (not Minecraft/Forge code): an advancement (id, parent, display, criteria requirements).
package net.minecraft.advancements;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    @Nullable private final ResourceLocation parent;
    @Nullable private final DisplayInfo display;
    private final String[][] requirements;
    public Advancement(ResourceLocation id, @Nullable ResourceLocation parent, @Nullable DisplayInfo display, String[][] requirements) {
        this.id = id; this.parent = parent; this.display = display; this.requirements = requirements;
    }
    public ResourceLocation m_138327_() { return id; }
    @Nullable public ResourceLocation getParentId() { return parent; }
    @Nullable public DisplayInfo m_138320_() { return display; }
    /** Groups of criteria: done when each group has one criterion done. */
    public String[][] getRequirements() { return requirements; }
    @Override public String toString() { return id.toString(); }
}
