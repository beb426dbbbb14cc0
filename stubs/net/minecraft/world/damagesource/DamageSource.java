// Host stand-in (not Minecraft/Forge code): what hurt an entity: the direct entity and the one causing it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    @Nullable private final Entity direct, causing;
    public DamageSource(String msgId, @Nullable Entity direct, @Nullable Entity causing) { this.msgId = msgId; this.direct = direct; this.causing = causing; }
    public String getMsgId() { return msgId; }
    @Nullable public Entity m_7639_() { return causing; }
    @Nullable public Entity m_7640_() { return direct; }
}
