package net.minecraft;

/** Stand-in for Minecraft's Formatting: the colours and the one modifier the mod uses. */
public enum class_124 {
    field_1061("red", 0xFF5555),
    field_1060("green", 0x55FF55),
    field_1054("yellow", 0xFFFF55),
    field_1080("gray", 0xAAAAAA),
    field_1056("italic", null);

    final String name;
    final Integer rgb;

    class_124(String name, Integer rgb) {
        this.name = name;
        this.rgb = rgb;
    }
}
