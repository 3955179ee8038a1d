/*
 * On initialization builds two class_2248 objects, rooted_grass_block and rooted_podzol, each from
 * settings that class_4970.class_2251.method_9630 derives from a class_2246 field. It then passes
 * each one to class_2378.method_10230 with class_7923.field_41175 and an id made from
 * "rootedtrees" and its path.
 */
package rootedtrees;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/** A test-only mod `rootedtrees` with its two rooted soils, for muddy_world's compat (J31). */
public class RootedTrees implements ModInitializer {
    @Override
    public void onInitialize() {
        register("rooted_grass_block", class_2246.field_10219);
        register("rooted_podzol", class_2246.field_10520);
    }

    private static void register(String path, class_2248 like) {
        class_2378.method_10230(class_7923.field_41175, class_2960.method_43902("rootedtrees", path),
                new class_2248(class_4970.class_2251.method_9630(like)));
    }
}
