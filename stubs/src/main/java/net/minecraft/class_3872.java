package net.minecraft;

import standin.game.Out;

/** Stand-in for Minecraft's BookScreen: prints every page when it opens, lines parted by " | ". */
public class class_3872 extends class_437 {
    private final class_3931 contents;

    public class_3872(class_3931 contents) {
        super(class_2561.method_43473());
        this.contents = contents;
    }

    @Override
    protected void method_25426() {
        int count = contents.method_17560();
        for (int i = 0; i < count; i++) {
            Out.line("book", "page " + (i + 1) + "/" + count + ": " + contents.method_17561(i).getString().replace("\n", " | "));
        }
    }

    /** Stand-in for BookScreen.Contents. */
    public interface class_3931 {
        /** getPageCount */
        int method_17560();

        /** getPageUnchecked */
        class_5348 method_17563(int index);

        /** getPage */
        default class_5348 method_17561(int index) {
            return method_17563(index);
        }
    }
}
