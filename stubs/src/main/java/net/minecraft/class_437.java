package net.minecraft;

/** Stand-in for Minecraft's Screen. */
public abstract class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(MinecraftClient, int, int) */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    /** init() */
    protected void method_25426() {
    }

    /** removed */
    public void method_25432() {
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** handleTextClick: the stand-in acts on no click event of its own. */
    public boolean method_25430(class_2583 style) {
        return false;
    }
}
