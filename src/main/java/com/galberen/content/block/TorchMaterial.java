/*
 * Enumerates the torch materials, each fixed to an id, a sound type and its block names. Most
 * constants derive their names from the id through the short constructor. A lookup table keyed by
 * id lets byId turn a stored id back into a constant. Shaft names are not stored but built on
 * demand from the torch names.
 */
package com.galberen.content.block;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.SoundType;

/**
 * The torch materials. Each names a regular torch, a big torch, their shaft-only
 * continuations and, optionally, a stick.
 */
public enum TorchMaterial {
    // Original material: keeps its hand-named block ids and has no stick.
    CLASSIC("classic", "better_torch", "big_better_torch", null, SoundType.WOOD),

    /**
     * These and every group below use the short constructor, so their block names follow the id
     * pattern.
     */
    OAK("oak", SoundType.WOOD),
    SPRUCE("spruce", SoundType.WOOD),
    BIRCH("birch", SoundType.WOOD),
    JUNGLE("jungle", SoundType.WOOD),
    ACACIA("acacia", SoundType.WOOD),
    DARK_OAK("dark_oak", SoundType.WOOD),
    MANGROVE("mangrove", SoundType.WOOD),
    CHERRY("cherry", SoundType.CHERRY_WOOD),
    BAMBOO("bamboo", SoundType.BAMBOO_WOOD),
    CRIMSON("crimson", SoundType.NETHER_WOOD),
    WARPED("warped", SoundType.NETHER_WOOD),

    SCULK("sculk", SoundType.SCULK),
    NETHERRACK("netherrack", SoundType.NETHERRACK),

    STONE("stone", SoundType.STONE),
    DEEPSLATE("deepslate", SoundType.DEEPSLATE),
    GRANITE("granite", SoundType.STONE),
    DIORITE("diorite", SoundType.STONE),
    ANDESITE("andesite", SoundType.STONE),
    TUFF("tuff", SoundType.TUFF),
    CALCITE("calcite", SoundType.CALCITE),
    BLACKSTONE("blackstone", SoundType.STONE),
    BASALT("basalt", SoundType.BASALT),
    SANDSTONE("sandstone", SoundType.STONE),
    RED_SANDSTONE("red_sandstone", SoundType.STONE),
    QUARTZ("quartz", SoundType.STONE),
    END_STONE("end_stone", SoundType.STONE);

    /** Every material, in declaration order. */
    public static final TorchMaterial[] VALUES = values();

    /** Materials keyed by {@link #id()}. */
    private static final Map<String, TorchMaterial> BY_ID = Arrays.stream(VALUES)
            .collect(Collectors.toMap(TorchMaterial::id, material -> material));

    @Nullable
    public static TorchMaterial byId(String id) {
        // Returns null for an unknown id, so callers reading stored ids must handle a missing
        // material.
        return BY_ID.get(id);
    }

    private final String id;
    private final String torchName;
    private final String bigTorchName;
    @Nullable
    private final String stickName;
    private final SoundType soundType;

    /**
     * Derives every name from the id, e.g. "oak" gives "oak_torch", "big_oak_torch" and
     * "oak_stick".
     */
    TorchMaterial(String id, SoundType soundType) {
        this(id, id + "_torch", "big_" + id + "_torch", id + "_stick", soundType);
    }

    /**
     * Lets a constant name its blocks explicitly; passing a null stickName makes hasStick false.
     */
    TorchMaterial(String id, String torchName, String bigTorchName, @Nullable String stickName, SoundType soundType) {
        this.id = id;
        this.torchName = torchName;
        this.bigTorchName = bigTorchName;
        this.stickName = stickName;
        this.soundType = soundType;
    }

    public String id() {
        return id;
    }

    public String torchName() {
        return torchName;
    }

    public String bigTorchName() {
        return bigTorchName;
    }

    /** Name of the shaft-only continuation block of the regular torch. */
    public String shaftName() {
        // Appends a suffix to the torch name, so "oak_torch" yields "oak_torch_shaft" and CLASSIC
        // yields "better_torch_shaft".
        return torchName + "_shaft";
    }

    /** Name of the shaft-only continuation block of the big torch. */
    public String bigShaftName() {
        // Uses the same suffix on the big name, e.g. "big_oak_torch_shaft".
        return bigTorchName + "_shaft";
    }

    @Nullable
    public String stickName() {
        return stickName;
    }

    /**
     * False only when the full constructor received a null stick name; among the constants here,
     * that is CLASSIC.
     */
    public boolean hasStick() {
        return stickName != null;
    }

    public SoundType soundType() {
        return soundType;
    }
}
