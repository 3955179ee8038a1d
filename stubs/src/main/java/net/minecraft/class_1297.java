// Stand-in for Minecraft 1.20.1 (intermediary names): Entity, with a plain physics step: gravity, vertical
// collision against the blocks' collision shapes (asked through a ShapeContext), landing through onLandedUpon,
// onEntityCollision for the blocks it is in, and slowMovement.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 implements class_5568 {
    public int field_6012;
    public float field_6017;
    protected class_1937 world;
    private final class_1299<?> type;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.ZERO;
    private class_243 movementMultiplier = class_243.ZERO;
    private boolean onGround;
    private boolean removed;
    private int air = 300;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public float method_17681() {
        return type.getWidth();
    }

    public float method_17682() {
        return type.getHeight();
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public class_243 getPos() {
        return new class_243(x, y, z);
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public class_2338 method_24515() {
        return class_2338.method_49638(getPos());
    }

    public class_1923 method_31476() {
        return new class_1923(method_24515());
    }

    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public class_243 method_33571() {
        return new class_243(x, y + getEyeHeight(), z);
    }

    /**
     * Ignores tickDelta and uses the current yaw and pitch, unlike Minecraft, which interpolates
     * from the last tick's rotation.
     */
    public class_243 method_5828(float tickDelta) {
        double f = Math.toRadians(pitch);
        double g = Math.toRadians(-yaw);
        return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    /**
     * Casts the look ray from the eye: walks the blocks it crosses, nearest first, and hits the first block outline
     * on its way (or the fluid in a block, when asked), on the face the ray enters.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_33571();
        class_243 ray = method_5828(tickDelta).method_1021(maxDistance);
        double[] from = {eye.field_1352, eye.field_1351, eye.field_1350};
        double[] d = {ray.field_1352, ray.field_1351, ray.field_1350};
        int main = Math.abs(d[0]) >= Math.abs(d[1]) ? (Math.abs(d[0]) >= Math.abs(d[2]) ? 0 : 2) : (Math.abs(d[1]) >= Math.abs(d[2]) ? 1 : 2);
        class_2350 against = sideFacing(main, d[main] > 0.0D ? -1 : 1);
        int[] cell = new int[3];
        double[] next = new double[3];
        double[] across = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(from[a]);
            across[a] = d[a] == 0.0D ? Double.POSITIVE_INFINITY : Math.abs(1.0D / d[a]);
            next[a] = d[a] == 0.0D ? Double.POSITIVE_INFINITY : (d[a] > 0.0D ? cell[a] + 1 - from[a] : from[a] - cell[a]) * across[a];
        }
        while (true) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            class_2680 state = world.method_8320(pos);
            java.util.List<class_238> boxes = new java.util.ArrayList<>(state.getOutlineShape(world, pos).getBoxes());
            if (includeFluids && !state.method_26227().method_15769()) {
                // Any fluid counts as a full cube here, where Minecraft uses the fluid's own
                // height-based shape.
                boxes.add(new class_238(0, 0, 0, 1, 1, 1));
            }
            double nearest = Double.POSITIVE_INFINITY;
            class_2350 side = null;
            for (class_238 box : boxes) {
                double[] min = {pos.method_10263() + box.minX, pos.method_10264() + box.minY, pos.method_10260() + box.minZ};
                double[] max = {pos.method_10263() + box.maxX, pos.method_10264() + box.maxY, pos.method_10260() + box.maxZ};
                double enter = 0.0D;
                double exit = 1.0D;
                int enterAxis = -1;
                for (int a = 0; a < 3 && enter <= exit; a++) {
                    if (d[a] == 0.0D) {
                        if (from[a] < min[a] || from[a] > max[a]) {
                            exit = -1.0D;
                        }
                        continue;
                    }
                    double t1 = ((d[a] > 0.0D ? min[a] : max[a]) - from[a]) / d[a];
                    double t2 = ((d[a] > 0.0D ? max[a] : min[a]) - from[a]) / d[a];
                    if (t1 > enter) {
                        enter = t1;
                        enterAxis = a;
                    }
                    exit = Math.min(exit, t2);
                }
                if (enter <= exit && enter < nearest) {
                    nearest = enter;
                    side = enterAxis < 0 ? against : sideFacing(enterAxis, d[enterAxis] > 0.0D ? -1 : 1);
                }
            }
            if (side != null) {
                return new class_3965(new class_243(from[0] + d[0] * nearest, from[1] + d[1] * nearest, from[2] + d[2] * nearest), side, pos, false);
            }
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[a] > 1.0D) {
                class_243 end = eye.method_1019(ray);
                return new class_3965(end, against, class_2338.method_49638(end), true);
            }
            cell[a] += d[a] > 0.0D ? 1 : -1;
            next[a] += across[a];
        }
    }

    /** The side of a block facing along the given axis (0 x, 1 y, 2 z) in the given sign. */
    private static class_2350 sideFacing(int axis, int sign) {
        for (class_2350 direction : class_2350.values()) {
            int offset = axis == 0 ? direction.offsetX : axis == 1 ? direction.offsetY : direction.offsetZ;
            if (offset == sign) {
                return direction;
            }
        }
        throw new IllegalArgumentException("axis " + axis);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public void method_5844(class_2680 state, class_243 multiplier) {
        this.field_6017 = 0.0F;
        this.movementMultiplier = multiplier;
    }

    public boolean isOnGround() {
        return onGround;
    }

    /**
     * Always false in this stub, where Minecraft returns whether the entity is sneaking.
     */
    public boolean isDescending() {
        return false;
    }

    public class_238 getBoundingBox() {
        double half = type.getWidth() / 2.0D;
        return new class_238(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public boolean method_5799() {
        return anyBlockIn(getBoundingBox(), (pos, state) -> state.method_26227().method_15767(class_3486.field_15517));
    }

    /** One tick: age, air, gravity and movement, then collisions with the blocks the entity is in. */
    public void tick() {
        field_6012++;
        if (!method_5799() && air < method_5748()) {
            method_5855(Math.min(method_5748(), air + 4));
        }
        velocity = velocity.method_1019(new class_243(0.0D, -0.08D, 0.0D));
        move(velocity);
        velocity = new class_243(velocity.field_1352 * 0.91D, onGround ? 0.0D : velocity.field_1351 * 0.98D, velocity.field_1350 * 0.91D);
        anyBlockIn(getBoundingBox(), (pos, state) -> {
            state.onEntityCollision(world, pos, this);
            return false;
        });
    }

    /**
     * Only downward movement collides; x and z pass through walls and upward moves pass through
     * ceilings, unlike Minecraft, which collides on every axis.
     */
    public void move(class_243 movement) {
        if (movementMultiplier.method_10214() > 1.0E-7D || movementMultiplier.method_10216() > 1.0E-7D) {
            movement = movement.multiply(movementMultiplier);
            movementMultiplier = class_243.ZERO;
            velocity = class_243.ZERO;
        }
        double dy = movement.field_1351;
        double newY = y + dy;
        onGround = false;
        if (dy < 0.0D) {
            class_3726 context = class_3726.of(this);
            class_238 box = getBoundingBox();
            for (int by = (int) Math.floor(y); by >= (int) Math.floor(newY) - 1; by--) {
                for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX - 1.0E-7D); bx++) {
                    for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ - 1.0E-7D); bz++) {
                        class_2338 pos = new class_2338(bx, by, bz);
                        for (class_238 shape : world.method_8320(pos).getCollisionShape(world, pos, context).getBoxes()) {
                            double top = by + shape.maxY;
                            if (top <= y + 1.0E-7D && top > newY) {
                                newY = top;
                                onGround = true;
                            }
                        }
                    }
                }
            }
        }
        x += movement.field_1352;
        z += movement.field_1350;
        if (onGround) {
            y = newY;
            class_2338 landing = class_2338.method_49638(new class_243(x, y - 0.2D, z));
            class_2680 state = world.method_8320(landing);
            if (field_6017 > 0.0F) {
                state.method_26204().method_9554(world, state, landing, this, field_6017);
            }
            field_6017 = 0.0F;
        } else {
            if (newY < y) {
                field_6017 += (float) (y - newY);
            }
            y = newY;
        }
    }

    private boolean anyBlockIn(class_238 box, java.util.function.BiPredicate<class_2338, class_2680> test) {
        for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX - 1.0E-7D); bx++) {
            for (int by = (int) Math.floor(box.minY); by <= (int) Math.floor(box.maxY - 1.0E-7D); by++) {
                for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ - 1.0E-7D); bz++) {
                    class_2338 pos = new class_2338(bx, by, bz);
                    if (test.test(pos, world.method_8320(pos))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Any entity takes fall damage in this stub, where Minecraft's base Entity takes none and
     * living entities also subtract Jump Boost.
     */
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) {
            return false;
        }
        method_5643(source, damage);
        return true;
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Plays at the block position in the neutral category, where Minecraft plays at the exact
        // position in the entity's own category and skips silent entities.
        world.method_8396(null, method_24515(), sound, class_3419.NEUTRAL, volume, pitch);
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public void method_5650(class_5529 reason) {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_7325() {
        return false;
    }

    public int method_5669() {
        return air;
    }

    public void method_5855(int air) {
        this.air = air;
    }

    public int method_5748() {
        return 300;
    }

    public enum class_5529 {
        field_26998,
        field_26999
    }
}
