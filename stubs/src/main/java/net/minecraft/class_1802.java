// Stand-in for Minecraft 1.20.1 (intermediary names): Items: the items the mod names, the tools and containers
// the stand-in host needs, and a block item for each vanilla block.
package net.minecraft;

public class class_1802 {
    public static final class_1792 AIR;
    public static final class_1792 field_8550;
    public static final class_1792 WATER_BUCKET;
    public static final class_1792 LAVA_BUCKET;
    public static final class_1792 field_27876;
    public static final class_1792 field_8370;
    public static final class_1792 field_8574;
    public static final class_1792 field_8469;
    public static final class_1792 WOODEN_HOE;
    public static final class_1792 WOODEN_SHOVEL;

    static {
        class_2248 air = class_2246.field_10124;
        AIR = register("air", new class_1747(air, new class_1792.class_1793()));
        // Unlike the game's item list, every registered vanilla block other than air and fluid
        // blocks gets a plain block item here.
        for (class_2960 id : new java.util.ArrayList<>(class_7923.field_41175.getIds())) {
            class_2248 block = class_7923.field_41175.method_10223(id);
            if (id.getNamespace().equals("minecraft") && block != air && !(block instanceof FluidBlock)) {
                register(id.getPath(), new class_1747(block, new class_1792.class_1793()));
            }
        }
        field_8550 = register("bucket", new BucketItem(new class_1792.class_1793().method_7889(16)));
        // Water and lava buckets are plain items here, without the game's bucket behaviour of
        // placing their fluid.
        WATER_BUCKET = register("water_bucket", new class_1792(new class_1792.class_1793().method_7889(1)));
        LAVA_BUCKET = register("lava_bucket", new class_1792(new class_1792.class_1793().method_7889(1)));
        field_27876 = register("powder_snow_bucket", new class_5634(class_2246.POWDER_SNOW, class_3417.field_27847, new class_1792.class_1793().method_7889(1)));
        field_8370 = register("leather_boots", new class_1792(new class_1792.class_1793().method_7889(1)));
        field_8574 = register("potion", new class_1792(new class_1792.class_1793().method_7889(1)));
        field_8469 = register("glass_bottle", new class_1792(new class_1792.class_1793()));
        WOODEN_HOE = register("wooden_hoe", new class_1794(new class_1792.class_1793().method_7889(1)));
        WOODEN_SHOVEL = register("wooden_shovel", new ShovelItem(new class_1792.class_1793().method_7889(1)));
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.parse(path), item);
    }

    public static class_1792 forBlock(class_2248 block) {
        return class_1747.BLOCK_ITEMS.getOrDefault(block, AIR);
    }
}
