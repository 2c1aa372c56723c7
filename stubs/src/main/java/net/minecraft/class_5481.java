package net.minecraft;

/** Stand-in for Minecraft's OrderedText: styled code points handed one by one to a visitor. */
@FunctionalInterface
public interface class_5481 {
    boolean accept(class_5224 visitor);
}
