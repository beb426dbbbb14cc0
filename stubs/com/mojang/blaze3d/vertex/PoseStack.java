// Host stand-in (not Minecraft/Forge code): a stack of transforms (kept, though nothing is drawn).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>(java.util.List.of(new Matrix4f()));

    /**
     * Gives the bare matrix; Minecraft's last() gives a Pose with pose and normal matrices.
     */
    public Matrix4f last() { return stack.getLast(); }
    public void m_85836_() { stack.addLast(new Matrix4f(last())); }
    public void m_85849_() { if (stack.size() == 1) throw new IllegalStateException("pose stack underflow"); stack.removeLast(); }
    public void m_252880_(float x, float y, float z) { last().translate(x, y, z); }
    public void translate(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_85841_(float x, float y, float z) { last().scale(x, y, z); }
    public void mulPose(Quaternionf q) { last().rotate(q); }
}
