package net.minecraft;

/** Stand-in for Minecraft's MinecraftClient: the one client, its player, world, HUD and screen; tasks run at once. */
public class class_310 {
    private static class_310 instance;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** inGameHud */
    public final class_329 field_1705 = new class_329();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** currentScreen */
    public class_437 field_1755;
    private final boolean singleplayer;

    public class_310(boolean singleplayer) {
        this.singleplayer = singleplayer;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** isInSingleplayer */
    public boolean method_1542() {
        return singleplayer;
    }

    /** getNetworkHandler */
    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }

    /** setScreen: the old screen is removed, the new one is initialised on a 320 x 240 window. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 320, 240);
    }

    public void execute(Runnable task) {
        task.run();
    }
}
