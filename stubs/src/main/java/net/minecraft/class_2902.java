// Stand-in for Minecraft 1.20.1 (intermediary names): Heightmap and its types; heights are computed from the
// chunk's blocks when asked.
package net.minecraft;

public class class_2902 {
    public enum class_2903 {
        field_13202,
        MOTION_BLOCKING;

        public boolean counts(class_2680 state) {
            return this == field_13202 ? !state.method_26215() : state.method_51366() || !state.method_26227().method_15769();
        }
    }
}
