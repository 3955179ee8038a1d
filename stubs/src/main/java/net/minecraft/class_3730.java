// Stand-in for Minecraft 1.20.1 (intermediary names): SpawnReason.
package net.minecraft;

public enum class_3730 {
    field_16459,
    field_16472,
    field_16474,
    field_16527,
    field_16463,
    field_16462
}
