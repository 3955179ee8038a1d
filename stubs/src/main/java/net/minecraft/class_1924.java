// Stand-in for Minecraft 1.20.1 (intermediary names): EntityView.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

/**
 * Lacks the game's other entity queries.
 */
public interface class_1924 {
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    List<? extends class_1657> method_18456();
}
