// Stand-in for the host's type: where block colour handlers are registered; it keeps them.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.color.block.BlockColor;
import net.neoforged.bus.api.Event;

public abstract class RegisterColorHandlersEvent extends Event {
    public static class Block extends RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.level.block.Block, BlockColor> colors = new HashMap<>();

        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) colors.put(block, color);
        }

        @Nullable
        public BlockColor getColor(net.minecraft.world.level.block.Block block) {
            return colors.get(block);
        }
    }
}
