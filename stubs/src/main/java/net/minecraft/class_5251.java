package net.minecraft;

/** Stand-in for Minecraft's TextColor: an RGB value, named when it comes from a Formatting. */
public record class_5251(int rgb, String name) {
    /** fromRgb(int) */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF, null);
    }

    @Override
    public String toString() {
        return name != null ? name : String.format("#%06X", rgb);
    }
}
