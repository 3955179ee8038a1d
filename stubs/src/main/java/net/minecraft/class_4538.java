// Stand-in for Minecraft 1.20.1 (intermediary names): WorldView.
package net.minecraft;

public interface class_4538 extends class_1920 {
    boolean method_22340(class_2338 pos);

    class_2791 method_8402(int chunkX, int chunkZ, class_2806 status, boolean create);

    class_6880<class_1959> method_23753(class_2338 pos);

    int method_8624(class_2902.class_2903 heightmap, int x, int z);

    int method_8615();

    int method_22346(class_2338 pos, int ambientDarkness);

    boolean method_8608();
}
