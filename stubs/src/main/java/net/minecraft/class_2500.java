// Stand-in for Minecraft 1.20.1 (intermediary names): SpreadableBlock (spreading is not modelled).
package net.minecraft;

public abstract class class_2500 extends class_2493 {
    protected class_2500(class_4970.class_2251 settings) {
        super(settings);
    }
}
