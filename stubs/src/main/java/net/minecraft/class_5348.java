package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's StringVisitable: text that hands its styled pieces to a visitor. */
public interface class_5348 {
    <T> Optional<T> method_27658(class_5246<T> visitor, class_2583 style);

    default String getString() {
        StringBuilder out = new StringBuilder();
        method_27658((style, string) -> {
            out.append(string);
            return Optional.empty();
        }, class_2583.field_24360);
        return out.toString();
    }

    /** Stand-in for StringVisitable.StyledVisitor. */
    interface class_5246<T> {
        Optional<T> accept(class_2583 style, String asString);
    }
}
