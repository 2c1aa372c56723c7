package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

/** Stand-in for Minecraft's MutableText: the one Text the stand-in builds. */
public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** styled(UnaryOperator) */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    /** setStyle(Style) */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append(String) */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_10977(formatting));
    }

    /** formatted(Formatting...) */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) method_27692(formatting);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args).method_10862(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Visits this text's own content, then its siblings, each under this text's style over the parent's. */
    @Override
    public <T> Optional<T> method_27658(class_5348.class_5246<T> visitor, class_2583 parent) {
        class_2583 own = style.method_27702(parent);
        Optional<T> result = literal != null ? visitor.accept(own, literal) : visitTranslation(visitor, own);
        for (int i = 0; result.isEmpty() && i < siblings.size(); i++) {
            result = siblings.get(i).method_27658(visitor, own);
        }
        return result;
    }

    private <T> Optional<T> visitTranslation(class_5348.class_5246<T> visitor, class_2583 own) {
        String format = class_2477.get(key);
        int next = 0;
        int at;
        Optional<T> result = Optional.empty();
        // Only a plain %s placeholder is parsed here, filled from the arguments in order.
        // Minecraft's translatable text also handles positional placeholders such as %1$s and the
        // %% escape, and this loop treats neither specially.
        while (result.isEmpty() && (at = format.indexOf("%s")) >= 0) {
            result = visitor.accept(own, format.substring(0, at));
            Object arg = next < args.length ? args[next++] : "";
            if (result.isEmpty()) {
                result = arg instanceof class_5348 text ? text.method_27658(visitor, own) : visitor.accept(own, String.valueOf(arg));
            }
            format = format.substring(at + 2);
        }
        return result.isPresent() ? result : visitor.accept(own, format);
    }
}
