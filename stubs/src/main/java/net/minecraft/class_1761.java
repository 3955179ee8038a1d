// Stand-in for Minecraft 1.20.1 (intermediary names): ItemGroup (only its registry key is used).
package net.minecraft;

public class class_1761 {
}
