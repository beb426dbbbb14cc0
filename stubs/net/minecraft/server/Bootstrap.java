// Host stand-in (not Minecraft/Forge code): registers the vanilla blocks, items, attributes and entity types once.
package net.minecraft.server;

import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.bootstrap();
        try {
            for (String c : new String[]{"net.minecraft.world.item.Items", "net.minecraft.world.entity.ai.attributes.Attributes",
                    "com.talvevio.attributecore.init.AttributeInit", "net.minecraft.world.entity.EntityType"}) Class.forName(c, true, Bootstrap.class.getClassLoader());
        } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }
}
