package com.galberen.content;

import com.galberen.content.particle.ColoredFlameParticleOptions;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.ItemLike;

/**
 * Flame tint helpers: a flame colour is a packed 24-bit RGB value, or -1 for a flame that has
 * never been dyed. Also reads and writes the soul marker on torch item stacks.
 */
public final class TorchFlame {
    /** Tint used for an undyed flame, {@code #FFB733}. */
    public static final int DEFAULT_RGB = 0xFFB733;

    /** Custom-data key marking a soul torch stack. */
    private static final String TAG_SOUL = "BetterTorchSoul";

    private TorchFlame() {}

    /** Packed 24-bit RGB of {@code dye}. */
    public static int rgbOf(DyeColor dye) {
        // The mask keeps only the low 24 bits, so the result lies in 0..0xFFFFFF and can never
        // equal the undyed marker -1.
        return dye.getTextureDiffuseColor() & 0xFFFFFF;
    }

    /** Neutral flame tint: substitutes {@link #DEFAULT_RGB} if the flame was never dyed. */
    public static int tintFor(int rgb) {
        return rgb == -1 ? DEFAULT_RGB : rgb;
    }

    /**
     * A particle variant in the given RGB. Untinted (-1) yields vanilla {@code minecraft:flame}
     * particles, so undyed torches burn like vanilla torches.
     */
    public static ParticleOptions particleFor(int rgb) {
        return rgb == -1 ? ParticleTypes.FLAME : new ColoredFlameParticleOptions(rgb);
    }

    /** A sized coloured particle; an untinted flame uses {@link #DEFAULT_RGB}. */
    public static ParticleOptions sizedParticleFor(int rgb, float scale) {
        // The sized variant always builds the coloured particle, so an undyed flame shows
        // DEFAULT_RGB here rather than the vanilla flame that particleFor gives.
        return new ColoredFlameParticleOptions(tintFor(rgb), scale);
    }

    /** An item stack of {@code torch} whose flame is tinted {@code rgb}; the 'dyed_color' component
     *  is skipped when {@code rgb} is -1. */
    public static ItemStack createTorch(ItemLike torch, int rgb) {
        return withColour(new ItemStack(torch), rgb);
    }

    /** {@link #createTorch(ItemLike, int)}, marked as a soul torch when {@code soul} is set. */
    public static ItemStack createTorch(ItemLike torch, int rgb, boolean soul) {
        return withSoul(createTorch(torch, rgb), soul);
    }

    /** Tints {@code stack}'s flame to {@code rgb}; an untinted (-1) flame leaves the stack unchanged. */
    public static ItemStack withColour(ItemStack stack, int rgb) {
        // -1 adds no component, so colourOf still reads the stack back as undyed.
        if (rgb == -1) return stack;
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb, true));
        return stack;
    }

    /** Marks {@code stack} as a soul torch; a non-soul flame leaves the stack unchanged. */
    public static ItemStack withSoul(ItemStack stack, boolean soul) {
        if (!soul) return stack;
        // Only ever writes true; a stack that is not a soul torch simply lacks the key.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(TAG_SOUL, true));
        return stack;
    }

    /** Whether the stack carries the soul marker. */
    public static boolean isSoul(ItemStack stack) {
        // Only the key's presence is tested; its stored boolean value is never read.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).contains(TAG_SOUL);
    }

    /** The packed RGB if {@code stack}'s flame was dyed, otherwise -1. */
    public static int colourOf(ItemStack stack) {
        DyedItemColor dyed = stack.get(DataComponents.DYED_COLOR);
        // Masked like rgbOf, so a dyed stack never reads back as -1, whatever sits in the high
        // byte.
        return dyed == null ? -1 : dyed.rgb() & 0xFFFFFF;
    }
}
