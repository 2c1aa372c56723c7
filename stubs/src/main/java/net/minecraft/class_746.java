package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity: the local player, whose own messages go straight to the chat. */
public class class_746 {
    /** networkHandler */
    public final class_634 field_3944;

    public class_746(class_634 networkHandler) {
        this.field_3944 = networkHandler;
    }

    /** sendMessage(Text, boolean) */
    public void method_7353(class_2561 message, boolean overlay) {
        method_43496(message);
    }

    /** sendMessage(Text) */
    public void method_43496(class_2561 message) {
        class_310.method_1551().field_1705.method_1743().method_1812(message);
    }
}
