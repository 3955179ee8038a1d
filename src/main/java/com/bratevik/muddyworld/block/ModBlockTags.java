/*
 * Holds two block tag keys in the block registry: one in this mod's own namespace and one pointing
 * at minecraft:supports_crops. The private constructor keeps the class from being instantiated.
 */
package com.bratevik.muddyworld.block;

import com.bratevik.muddyworld.Muddyworld;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class ModBlockTags {
    public static final class_6862<class_2248> CONVERSION_PROTECTED_ABOVE = class_6862.method_40092(
            class_7924.field_41254,
            Muddyworld.id("conversion_protected_above")
    );
    public static final class_6862<class_2248> SUPPORTS_CROPS = class_6862.method_40092(
            class_7924.field_41254,
            class_2960.method_43902("minecraft", "supports_crops")
    );

    private ModBlockTags() {
    }
}
