// Host stand-in (not Minecraft/Forge code): a packet buffer over a growable byte array (no Netty).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private byte[] data;
    private int writerIndex, readerIndex;
    public FriendlyByteBuf() { data = new byte[64]; }
    public FriendlyByteBuf(byte[] bytes) { data = bytes.clone(); writerIndex = bytes.length; }
    public byte[] array() { return Arrays.copyOf(data, writerIndex); }
    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2 + 16);
        data[writerIndex++] = (byte) b; return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }
    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeShort(int v) { return writeByte(v >> 8).writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public FriendlyByteBuf writeInt(int v) { return writeShort(v >> 16).writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public FriendlyByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public FriendlyByteBuf writeBytes(byte[] b) { for (byte x : b) writeByte(x); return this; }
    public byte[] readBytes(int n) { byte[] b = new byte[n]; for (int i = 0; i < n; i++) b[i] = readByte(); return b; }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int m_130242_() {
        int v = 0, shift = 0; byte b;
        do { b = readByte(); v |= (b & 0x7F) << shift; shift += 7; if (shift > 35) throw new RuntimeException("VarInt too big"); } while ((b & 0x80) != 0);
        return v;
    }
    public FriendlyByteBuf m_130070_(String s) { byte[] b = s.getBytes(StandardCharsets.UTF_8); m_130130_(b.length); return writeBytes(b); }
    public String m_130277_() {
        int n = m_130242_();
        if (n < 0 || n > readableBytes()) throw new IndexOutOfBoundsException("String length " + n + " exceeds readable bytes");
        String s = new String(readBytes(n), StandardCharsets.UTF_8);
        if (s.length() > 32767) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > 32767)");
        return s;
    }
    /**
     * Writes three separate ints, where Minecraft packs the position into one long.
     */
    public FriendlyByteBuf m_130064_(BlockPos p) { return writeInt(p.m_123341_()).writeInt(p.m_123342_()).writeInt(p.m_123343_()); }
    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }
    public FriendlyByteBuf writeUUID(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return m_130070_(id.toString()); }
    public ResourceLocation readResourceLocation() { return new ResourceLocation(m_130277_()); }
    /**
     * Only the plain string goes out, so style, siblings and translation keys are lost and the
     * reader gets a literal, where Minecraft sends the component as JSON.
     */
    public FriendlyByteBuf writeComponent(Component c) { return m_130070_(c.getString()); }
    public Component readComponent() { return Component.m_237113_(m_130277_()); }
    /**
     * The whole saved item tag goes out as NBT, where Minecraft writes a present flag, the item's
     * numeric id, the count and then the tag.
     */
    public FriendlyByteBuf writeItem(ItemStack stack) {
        return writeNbt(stack.m_41619_() ? null : stack.m_41739_(new CompoundTag()));
    }
    public ItemStack readItem() { CompoundTag t = readNbt(); return t == null ? ItemStack.f_41583_ : ItemStack.m_41712_(t); }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        if (tag == null) return writeByte(Tag.TAG_END);
        writeByte(Tag.TAG_COMPOUND); writeTag(tag); return this;
    }
    public CompoundTag readNbt() { byte id = readByte(); return id == Tag.TAG_END ? null : (CompoundTag) readTag(id); }
    private void writeTag(Tag t) {
        switch (t.getId()) {
            // Keys use this buffer's VarInt-prefixed UTF-8 strings, where Minecraft's NBT uses a
            // two-byte length with modified UTF-8, so the bytes differ from the game's.
            case Tag.TAG_COMPOUND -> { CompoundTag c = (CompoundTag) t; for (String k : c.m_128431_()) { Tag v = c.get(k); writeByte(v.getId()); m_130070_(k); writeTag(v); } writeByte(Tag.TAG_END); }
            case Tag.TAG_LIST -> { ListTag l = (ListTag) t; writeByte(l.getElementType()); writeInt(l.size()); for (Tag v : l) writeTag(v); }
            case Tag.TAG_STRING -> m_130070_(t.getAsString());
            case Tag.TAG_INT_ARRAY -> { int[] a = ((IntArrayTag) t).getAsIntArray(); writeInt(a.length); for (int v : a) writeInt(v); }
            case Tag.TAG_BYTE -> writeByte(((NumericTag) t).getAsNumber().byteValue());
            case Tag.TAG_SHORT -> writeShort(((NumericTag) t).getAsNumber().shortValue());
            case Tag.TAG_INT -> writeInt(((NumericTag) t).getAsNumber().intValue());
            case Tag.TAG_LONG -> writeLong(((NumericTag) t).getAsNumber().longValue());
            case Tag.TAG_FLOAT -> writeFloat(((NumericTag) t).getAsNumber().floatValue());
            case Tag.TAG_DOUBLE -> writeDouble(((NumericTag) t).getAsNumber().doubleValue());
            // Byte arrays, long arrays and end tags are refused here, though Minecraft's NBT
            // writes both array types.
            default -> throw new IllegalArgumentException("Unsupported tag type " + t.getId());
        }
    }
    private Tag readTag(byte id) {
        return switch (id) {
            case Tag.TAG_COMPOUND -> { CompoundTag c = new CompoundTag(); for (byte t; (t = readByte()) != Tag.TAG_END; ) { String k = m_130277_(); c.m_128365_(k, readTag(t)); } yield c; }
            case Tag.TAG_LIST -> { ListTag l = new ListTag(); byte t = readByte(); for (int n = readInt(); n > 0; n--) l.add(readTag(t)); yield l; }
            case Tag.TAG_STRING -> StringTag.m_129297_(m_130277_());
            case Tag.TAG_INT_ARRAY -> { int[] a = new int[readInt()]; for (int i = 0; i < a.length; i++) a[i] = readInt(); yield new IntArrayTag(a); }
            case Tag.TAG_BYTE -> new NumericTag(id, readByte());
            case Tag.TAG_SHORT -> new NumericTag(id, readShort());
            case Tag.TAG_INT -> new NumericTag(id, readInt());
            case Tag.TAG_LONG -> new NumericTag(id, readLong());
            case Tag.TAG_FLOAT -> new NumericTag(id, readFloat());
            case Tag.TAG_DOUBLE -> new NumericTag(id, readDouble());
            default -> throw new IllegalArgumentException("Unsupported tag type " + id);
        };
    }
}
