// Stand-in for Minecraft 1.20.1 (intermediary names): FluidTags.
package net.minecraft;

public final class class_3486 {
    public static final class_6862<class_3611> field_15517 = class_6862.method_40092(class_7924.FLUID, class_2960.parse("water"));
    public static final class_6862<class_3611> field_15518 = class_6862.method_40092(class_7924.FLUID, class_2960.parse("lava"));

    private class_3486() {
    }
}
