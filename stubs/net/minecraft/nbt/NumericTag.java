// Host stand-in (not Minecraft/Forge code): a numeric NBT tag (byte, short, int, long, float, double).
package net.minecraft.nbt;

/**
 * One class, told apart by id, stands in for Minecraft's six separate number tag classes.
 */
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;
    public NumericTag(byte id, Number value) { this.id = id; this.value = value; }
    public byte getId() { return id; }
    public Tag copy() { return this; }
    public Number getAsNumber() { return value; }
    public String getAsString() { return String.valueOf(value); }
    @Override public String toString() { return value + (id == TAG_BYTE ? "b" : id == TAG_SHORT ? "s" : id == TAG_LONG ? "L" : id == TAG_FLOAT ? "f" : id == TAG_DOUBLE ? "d" : ""); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode() * 31 + id; }
}
