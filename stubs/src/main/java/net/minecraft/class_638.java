package net.minecraft;

/** Stand-in for Minecraft's ClientWorld: set while the client is in a world. */
public class class_638 {
}
