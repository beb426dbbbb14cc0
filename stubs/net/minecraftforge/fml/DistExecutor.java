// Host stand-in (not Minecraft/Forge code): runs side-only code; this process is the client (with its integrated server).
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    /**
     * Only CLIENT ever runs, whatever the process.
     */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (dist == Dist.CLIENT) toRun.get().run(); }
}
