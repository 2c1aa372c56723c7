/*
 * Shortens long incoming messages and lets their full text be read later in a paged book screen.
 * processMessage returns messages of up to 256 characters unchanged. For longer ones it stores the
 * plain full text under a random id, keeps the first 20 characters with their styles, and appends
 * a clickable read-more suffix whose command carries the id. ScreenMixin catches that click and
 * calls openBook, which wraps the stored text into pages. The id cache is the only state the two
 * steps share.
 */
package com.jalvitor.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_3872;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5348;

@Environment(EnvType.CLIENT)
public final class ReadMoreHandler {
    /**
     * Maps ids to full texts in insertion order. Adding a 101st entry drops the oldest, so only
     * the 100 latest long messages can still be opened, and clicks on older ones do nothing.
     */
    private static final Map<String, String> cache = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 100;
        }
    };

    private ReadMoreHandler() {}

    public static class_2561 processMessage(class_2561 message) {
        if (message == null) return null;
        // Length is measured on the flattened string, so styles add nothing. Only this plain text
        // is cached, so the book shows none of the original formatting.
        String fullText = message.getString();
        if (fullText.length() <= 256) return message;

        String id = UUID.randomUUID().toString();
        cache.put(id, fullText);

        class_5250 newMsg = class_2561.method_43473();
        // A one-element array lets the lambda update the count. Pieces "Hello " and "world, this
        // is long" take 6 and then 14 characters, leaving 0, so any later pieces are skipped.
        int[] charsLeft = {20};
        message.method_27658((style, string) -> {
            if (charsLeft[0] <= 0) return Optional.empty();
            if (string.length() <= charsLeft[0]) {
                class_5250 chunk = class_2561.method_43470(string).method_10862(style);
                newMsg.method_10852(chunk);
                charsLeft[0] -= string.length();
            } else {
                class_5250 chunk = class_2561.method_43470(string.substring(0, charsLeft[0])).method_10862(style);
                newMsg.method_10852(chunk);
                charsLeft[0] = 0;
            }
            return Optional.empty();
        }, class_2583.field_24360);

        // Click and hover both point back to this message's cache id. The click uses the same
        // class_2558.class_2559.field_11750 action that ScreenMixin checks for.
        class_2583 suffixStyle = class_2583.field_24360
                .method_27703(class_5251.method_27717(0x55FF55)) // Green
                .method_10978(true)
                .method_30938(true)
                .method_10982(true)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, "/limitless_readmore " + id))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("limitless_chat.read_more.tooltip")));

        class_5250 suffix = class_2561.method_43471("limitless_chat.read_more.button").method_10862(suffixStyle);
        
        class_2583 bracketStyle = class_2583.field_24360.method_27703(class_5251.method_27717(0x00AA00)).method_10978(true);
        class_5250 fullSuffix = class_2561.method_43470("... ")
                .method_10862(bracketStyle)
                .method_10852(class_2561.method_43470("[").method_10862(bracketStyle))
                .method_10852(suffix)
                .method_10852(class_2561.method_43470("]").method_10862(bracketStyle));

        newMsg.method_10852(fullSuffix);
        return newMsg;
    }

    public static void openBook(String id) {
        String fullText = cache.get(id);
        if (fullText == null) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        // The cached text is wrapped into lines at a width of 114, and 14 lines make one page, so
        // 30 lines give pages of 14, 14 and 2.
        List<class_5348> lines = mc.field_1772.method_27527()
                .method_27495(class_2561.method_43470(fullText), 114, class_2583.field_24360);

        List<class_2561> pages = new ArrayList<>();

        int linesPerPage = 14;
        for (int i = 0; i < lines.size(); i += linesPerPage) {
            int end = Math.min(i + linesPerPage, lines.size());
            List<class_5348> pageLines = lines.subList(i, end);
            
            class_5250 page = class_2561.method_43473();
            for (int j = 0; j < pageLines.size(); j++) {
                if (j > 0) page.method_27693("\n");
                // Each wrapped line is copied back as plain text and joined with newlines, so no
                // styling survives into the page.
                page.method_10852(class_2561.method_43470(pageLines.get(j).getString()));
            }
            pages.add(page);
        }
        
        // Empty text yields no lines, so a single blank page keeps the page count above zero.
        if (pages.isEmpty()) {
            pages.add(class_2561.method_43473());
        }

        // Open the book screen using the provider pattern
        mc.method_1507(new class_3872(new class_3872.class_3931() {
            @Override
            public int method_17560() {
                return pages.size();
            }

            @Override
            public class_5348 method_17563(int index) {
                return pages.get(index);
            }
            
            @Override
            public class_5348 method_17561(int index) {
                return pages.get(index);
            }
        }));
    }
}
