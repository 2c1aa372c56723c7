package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API's PacketSender, handed to listeners; the mod sends nothing through it. */
public interface PacketSender {
}
