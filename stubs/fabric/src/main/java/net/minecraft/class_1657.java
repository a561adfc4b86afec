// Stand-in for Minecraft, not the real one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** PlayerEntity: the messages sent to it are kept in order. */
public class class_1657 extends class_1309 {
    public final List<String> messages = new ArrayList<>();

    public class_1657(class_1937 world) {
        super(world);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
        System.out.println("[to player] " + message.getString());
    }
}
