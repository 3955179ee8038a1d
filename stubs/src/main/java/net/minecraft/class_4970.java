// Stand-in for Minecraft 1.20.1 (intermediary names): AbstractBlock, its Settings, its context predicates and
// AbstractBlockState. The behaviour is plain vanilla-like defaults that blocks override.
package net.minecraft;

import java.util.Map;

/**
 * Defaults here are simpler than vanilla AbstractBlock: Settings carry their own outline shape,
 * solidity comes from flags instead of the collision shape, and blocks have no light level.
 */
public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    public abstract class_1792 method_8389();

    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    public boolean method_9522(class_2680 state, class_2680 stateFrom, class_2350 direction) {
        return false;
    }

    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    public boolean method_22358(class_2680 state, class_3611 fluid) {
        return state.method_45474() || !state.method_51366();
    }

    public boolean method_9616(class_2680 state, class_1750 context) {
        return state.method_45474() && (context.method_8041().isEmpty() || !context.method_8041().method_31574(method_8389()));
    }

    public class_3610 method_9545(class_2680 state) {
        return class_3612.field_15906.method_15785();
    }

    public class_265 getOutlineShape(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.shape;
    }

    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? getOutlineShape(state, world, pos, context) : class_259.method_1073();
    }

    public class_265 method_26159(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return method_9549(state, world, pos, context);
    }

    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
    }

    /**
     * Always false here, whereas vanilla lets mobs path through blocks that are not full cubes on
     * land and in air, and through water blocks.
     */
    public boolean method_9516(class_2680 state, class_1922 world, class_2338 pos, class_10 type) {
        return false;
    }

    public void onBlockAdded(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
    }

    public void neighborUpdate(class_2680 state, class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
    }

    public class_1269 onUse(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public static class class_2251 {
        boolean collidable = true;
        boolean ticksRandomly;
        boolean forceSolid;
        boolean replaceable;
        boolean air;
        boolean opaque = true;
        class_265 shape = class_259.method_1077();
        class_2498 sounds = class_2498.STONE;
        /**
         * Vanilla's default also needs the block's light level to be below 14.
         */
        class_4972<class_1299<?>> allowsSpawning = (state, world, pos, type) -> state.method_26206(world, pos, class_2350.field_11036);
        class_4973 suffocates = (state, world, pos) -> state.method_51366() && state.method_26212(world, pos);
        class_4973 blockVision = (state, world, pos) -> state.method_51366() && state.method_26212(world, pos);

        public static class_2251 create() {
            return new class_2251();
        }

        public static class_2251 method_9630(class_4970 block) {
            class_2251 from = block.settings;
            class_2251 copy = new class_2251();
            copy.collidable = from.collidable;
            copy.ticksRandomly = from.ticksRandomly;
            copy.forceSolid = from.forceSolid;
            copy.replaceable = from.replaceable;
            copy.air = from.air;
            copy.opaque = from.opaque;
            copy.shape = from.shape;
            copy.sounds = from.sounds;
            copy.allowsSpawning = from.allowsSpawning;
            copy.suffocates = from.suffocates;
            copy.blockVision = from.blockVision;
            return copy;
        }

        public class_2251 method_9626(class_2498 sounds) {
            this.sounds = sounds;
            return this;
        }

        public class_2251 method_9640() {
            this.ticksRandomly = true;
            return this;
        }

        public class_2251 method_51369() {
            this.forceSolid = true;
            return this;
        }

        public class_2251 method_26235(class_4972<class_1299<?>> predicate) {
            this.allowsSpawning = predicate;
            return this;
        }

        public class_2251 method_26243(class_4973 predicate) {
            this.suffocates = predicate;
            return this;
        }

        public class_2251 method_26245(class_4973 predicate) {
            this.blockVision = predicate;
            return this;
        }

        public class_2251 noCollision() {
            this.collidable = false;
            this.opaque = false;
            return this;
        }

        public class_2251 replaceable() {
            this.replaceable = true;
            return this;
        }

        /**
         * Vanilla's air() only marks the block as air; here it also removes collision, clears
         * opacity and makes the block replaceable.
         */
        public class_2251 air() {
            this.air = true;
            return noCollision().replaceable();
        }

        public class_2251 shape(class_265 shape) {
            this.shape = shape;
            this.opaque = shape.isFullCube() && opaque;
            return this;
        }

        public class_2251 nonOpaque() {
            this.opaque = false;
            return this;
        }
    }

    @FunctionalInterface
    public interface class_4972<A> {
        boolean test(class_2680 state, class_1922 world, class_2338 pos, A value);
    }

    @FunctionalInterface
    public interface class_4973 {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        private class_2680 self() {
            return (class_2680) this;
        }

        public class_2248 method_26204() {
            return owner;
        }

        public boolean method_27852(class_2248 block) {
            return owner == block;
        }

        public boolean method_26164(class_6862<class_2248> tag) {
            return tag.contains(class_7923.field_41175.method_10221(owner));
        }

        public boolean method_26184(class_4538 world, class_2338 pos) {
            return owner.method_9558(self(), world, pos);
        }

        public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
            return owner.method_9549(self(), world, pos, class_3726.absent()).coversFace(direction);
        }

        public boolean method_26212(class_1922 world, class_2338 pos) {
            return owner.settings.opaque && owner.method_9549(self(), world, pos, class_3726.absent()).isFullCube();
        }

        public boolean method_26215() {
            return owner.settings.air;
        }

        public class_3610 method_26227() {
            return owner.method_9545(self());
        }

        public boolean method_45474() {
            return owner.settings.replaceable;
        }

        /**
         * Vanilla works this out from the size of the collision shape unless the block is forced
         * to be solid or not solid.
         */
        public boolean method_51366() {
            return owner.settings.forceSolid || (owner.settings.collidable && !owner.settings.replaceable);
        }

        public boolean hasRandomTicks() {
            return owner.settings.ticksRandomly;
        }

        public boolean allowsSpawning(class_1922 world, class_2338 pos, class_1299<?> type) {
            return owner.settings.allowsSpawning.test(self(), world, pos, type);
        }

        public class_265 getCollisionShape(class_1922 world, class_2338 pos, class_3726 context) {
            return owner.method_9549(self(), world, pos, context);
        }

        public class_265 getOutlineShape(class_1922 world, class_2338 pos) {
            return owner.getOutlineShape(self(), world, pos, class_3726.absent());
        }

        public void randomTick(class_3218 world, class_2338 pos, class_5819 random) {
            owner.method_9514(self(), world, pos, random);
        }

        public void scheduledTick(class_3218 world, class_2338 pos, class_5819 random) {
            owner.method_9588(self(), world, pos, random);
        }

        public class_2680 getStateForNeighborUpdate(class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
            return owner.method_9559(self(), direction, neighborState, world, pos, neighborPos);
        }

        public void onEntityCollision(class_1937 world, class_2338 pos, class_1297 entity) {
            owner.method_9548(self(), world, pos, entity);
        }

        public void method_26181(class_1937 world, class_2338 pos, class_2248 sourceBlock, class_2338 sourcePos, boolean notify) {
            owner.neighborUpdate(self(), world, pos, sourceBlock, sourcePos, notify);
        }

        public void method_26182(class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
            owner.onBlockAdded(self(), world, pos, oldState, notify);
        }
    }
}
