// Stand-in for Minecraft 1.20.1 (intermediary names): Blocks, the vanilla blocks the mod names plus a few the
// stand-in world and its commands need.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(settings().air().shape(class_259.method_1073())));
    public static final class_2248 STONE = register("stone", new class_2248(settings()));
    public static final class_2248 BEDROCK = register("bedrock", new class_2248(settings()));
    /**
     * Sand is a plain block here and does not fall as the game's does.
     */
    public static final class_2248 SAND = register("sand", new class_2248(settings()));
    public static final class_2248 field_10566 = register("dirt", new class_2248(settings().method_9626(class_2498.GRAVEL)));
    public static final class_2248 field_10253 = register("coarse_dirt", new class_2248(settings().method_9626(class_2498.GRAVEL)));
    public static final class_2248 field_28685 = register("rooted_dirt", new class_2248(settings().method_9626(class_2498.GRAVEL)));
    public static final class_2248 field_10219 = register("grass_block", new class_2372(settings().method_9640().method_9626(class_2498.GRASS)));
    public static final class_2248 field_10402 = register("mycelium", new class_2418(settings().method_9640().method_9626(class_2498.GRASS)));
    public static final class_2248 field_10520 = register("podzol", new class_2493(settings().method_9626(class_2498.GRAVEL)));
    public static final class_2248 field_10194 = register("dirt_path", new class_2369(settings().shape(class_259.method_1081(0, 0, 0, 1, 0.9375D, 1))));
    public static final class_2248 field_10362 = register("farmland", new class_2344(settings().method_9640().shape(class_259.method_1081(0, 0, 0, 1, 0.9375D, 1))));
    public static final class_2248 field_37576 = register("mud", new class_2248(settings().method_9626(class_2498.field_37640)));
    public static final class_2248 field_10251 = register("brown_mushroom", new class_2420(plant()));
    public static final class_2248 field_10559 = register("red_mushroom", new class_2420(plant()));
    /**
     * Sugar cane and bamboo share one plant class here instead of the game's own sugar cane and
     * bamboo blocks.
     */
    public static final class_2248 SUGAR_CANE = register("sugar_cane", new SupportedPlantBlock(true, plant()));
    public static final class_2248 field_10211 = register("bamboo", new SupportedPlantBlock(false, settings().shape(class_259.method_1081(0.4D, 0, 0.4D, 0.6D, 1, 0.6D))));
    public static final class_2248 field_10382 = register("water", new FluidBlock(class_3612.WATER, settings().noCollision().replaceable().shape(class_259.method_1073())));
    public static final class_2248 field_10164 = register("lava", new FluidBlock(class_3612.LAVA, settings().noCollision().replaceable().shape(class_259.method_1073())));
    /**
     * Snow is a plain block with one fixed shape here, without the game's layers property.
     */
    public static final class_2248 field_10477 = register("snow", new class_2248(settings().noCollision().replaceable().shape(class_259.method_1081(0, 0, 0, 1, 0.125D, 1))));
    public static final class_2248 field_10491 = register("snow_block", new class_2248(settings()));
    /**
     * Powder snow is a plain non-colliding block here, without the game's sinking and freezing.
     */
    public static final class_2248 POWDER_SNOW = register("powder_snow", new class_2248(settings().noCollision()));
    public static final class_2248 field_28048 = register("pointed_dripstone", new class_2248(settings().nonOpaque().shape(class_259.method_1081(0.3125D, 0, 0.3125D, 0.6875D, 1, 0.6875D))));
    public static final class_2248 field_10545 = register("melon", new class_2248(settings()));
    public static final class_2248 field_10261 = register("pumpkin", new class_2248(settings()));
    public static final class_2248 field_10597 = register("vine", new class_2248(settings().noCollision().replaceable()));
    public static final class_2248 NETHERRACK = register("netherrack", new class_2248(settings()));
    /**
     * Log and leaves are plain blocks here, with no axis, distance or decay as in the game.
     */
    public static final class_2248 OAK_LOG = register("oak_log", new class_2248(settings()));
    public static final class_2248 OAK_LEAVES = register("oak_leaves", new class_2248(settings().nonOpaque()));

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.create();
    }

    private static class_4970.class_2251 plant() {
        return settings().noCollision().shape(class_259.method_1081(0.3125D, 0, 0.3125D, 0.6875D, 0.375D, 0.6875D));
    }

    private static class_2248 register(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.parse(path), block);
    }
}
