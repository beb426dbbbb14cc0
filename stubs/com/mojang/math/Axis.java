// Host stand-in (not Minecraft/Forge code): rotations about the axes.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    Axis YP = rad -> new Quaternionf().rotationY(rad);

    Quaternionf rotation(float radians);
    default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
