// Stand-in for Minecraft 1.20.1 (intermediary names): CommandRegistryAccess (nothing is read from it here).
package net.minecraft;

public interface class_7157 {
}
