package com.mojang.brigadier.arguments;

/** Stand-in for Brigadier's ArgumentType: the kind of value an argument node takes. */
public interface ArgumentType<T> {
}
