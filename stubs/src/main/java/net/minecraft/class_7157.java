package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess, handed to command registration; the mod reads nothing from it. */
public class class_7157 {
}
