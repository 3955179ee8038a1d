// Stand-in for Minecraft 1.20.1 (intermediary names): PlayerEntity, with its game mode.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    private GameMode gameMode = GameMode.SURVIVAL;

    protected class_1657(class_1937 world) {
        super(class_1299.PLAYER, world);
    }

    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean method_7337() {
        return gameMode == GameMode.CREATIVE;
    }

    @Override
    public boolean method_7325() {
        return gameMode == GameMode.SPECTATOR;
    }

    @Override
    protected boolean isInvulnerableTo(class_1282 source) {
        // Blocks every source, even the void, which Minecraft's creative players still take.
        return gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
    }

    public enum GameMode {
        SURVIVAL,
        CREATIVE,
        ADVENTURE,
        SPECTATOR
    }
}
