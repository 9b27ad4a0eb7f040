package com.galberen.content.block;

import com.galberen.registry.ModBlockEntities;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

/**
 * Block entity of the better torch blocks: the placed torches ({@link TorchLayout layout}), the
 * flame dye per slot, the soul-flame slots (registered in {@link SoulTorchIndex}) and the model
 * data that hands the layout to the client's baked model.
 *
 * <p>Persisted under {@code Torches} as a list of {@code {Slot, Material, [Shaft]}} entries, one
 * per occupied slot, plus an int array {@code FlameColors} with one value per slot ({@code -1}
 * is undyed) and an optional {@code Soul} bitmask. Older saves may carry a per-entry
 * {@code Color}, or no {@code Torches} list at all but a {@code Slots} bitmask with the material
 * taken from the legacy block state; both are still read.
 */
public class BetterTorchBlockEntity extends BlockEntity {
    /** Model property carrying the placed layout to the baked model. */
    public static final ModelProperty<TorchLayout> LAYOUT = new ModelProperty<>();

    /** Flame dye value meaning "undyed": the item's default colour. */
    public static final int UNDYED = -1;

    private static final String TAG_TORCHES = "Torches";
    private static final String TAG_SLOT = "Slot";
    private static final String TAG_MATERIAL = "Material";
    private static final String TAG_SHAFT = "Shaft";
    private static final String TAG_FLAME_COLOURS = "FlameColors";
    private static final String TAG_SOUL = "Soul";

    /** Legacy keys: the old slot bitmask and the old per-entry flame colour. Read only. */
    private static final String LEGACY_TAG_SLOTS = "Slots";
    private static final String LEGACY_TAG_ENTRY_COLOUR = "Color";

    /**
     * One dye value per slot, indexed by TorchSlot.index(). A Java int array starts at 0, which
     * would read as a black dye rather than undyed, so the constructor fills it with UNDYED.
     */
    private final int[] flameColours = new int[TorchSlot.COUNT];
    /**
     * Bit slot.index() is set for each soul slot. Zero means no soul slot, and then the position
     * is not kept in SoulTorchIndex.
     */
    private int soulMask = 0;

    private TorchLayout layout = TorchLayout.EMPTY;
    /**
     * Cleared to null whenever the layout changes, and rebuilt lazily by getModelData. It is
     * volatile so a clear on one thread is seen by a reader on another.
     */
    private volatile ModelData modelData;

    public BetterTorchBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BETTER_TORCH.get(), pos, state);
        // Without this fill every slot would start as a 0x000000 dye.
        Arrays.fill(flameColours, UNDYED);
    }

    /**
     * The placement contents of the torch at {@code pos} — the empty layout for any other (or
     * absent) block entity, so renderers can ask about any position without type-checking.
     *
     * @param level any level or render view
     * @param pos   the queried position
     * @return the placed layout
     */
    public static TorchLayout layoutAt(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torches
                ? torches.layout() : TorchLayout.EMPTY;
    }

    /** @return the placement contents */
    public TorchLayout layout() {
        return layout;
    }

    /** @param slot the queried slot
     *  @return whether the slot carries a torch */
    public boolean hasTorch(TorchSlot slot) {
        return layout.has(slot);
    }

    /** @param slot the queried slot
     *  @return the material mounted there, or {@code null} for an empty slot */
    @Nullable
    public TorchMaterial material(TorchSlot slot) {
        return layout.material(slot);
    }

    /**
     * Replaces the layout wholesale. No-op when nothing would change, so callers never dirty the
     * entity into a needless save and render rebuild.
     *
     * @param layout the new contents
     * @return whether anything changed
     */
    public boolean setLayout(TorchLayout layout) {
        if (this.layout.equals(layout)) {
            return false;
        }
        this.layout = layout;
        // The cache is dropped before syncToClients, so the client rebuild that call triggers
        // builds model data from the new layout, not the cached old one.
        this.modelData = null;
        setChanged();
        syncToClients();
        // This runs last because it may call setBlock here and setLayout on the torch below, and
        // both should see the layout already stored and synced.
        followUpOnLayoutChange();
        return true;
    }

    /**
     * Mounts (or replaces) the torch in {@code slot}, keeping every other torch where it is.
     *
     * @param slot     the target slot
     * @param material the torch to mount
     * @return whether anything changed
     */
    public boolean addTorch(TorchSlot slot, TorchMaterial material) {
        return setLayout(layout.withTorch(slot, material));
    }

    /**
     * Removes the torch in {@code slot}, clearing its dye and soul flame and leaving its siblings
     * in place.
     *
     * @param slot the target slot
     * @return whether the slot held a torch
     */
    public boolean removeTorch(TorchSlot slot) {
        if (!layout.has(slot)) {
            return false;
        }
        // These changes call neither setChanged nor syncToClients themselves. They reach the save
        // and the clients through the setLayout call below.
        flameColours[slot.index()] = UNDYED;
        soulMask = SlotMask.without(soulMask, slot);
        // Drops the position from SoulTorchIndex when the last soul slot goes.
        indexSoul();
        return setLayout(layout.withoutTorch(slot));
    }

    /**
     * Keeps the world in step with a layout change: the {@code lit} flag, the shapes of the
     * neighbours and the shaft flags of the torch below. Server-side only; the client follows the
     * resulting block updates.
     */
    private void followUpOnLayoutChange() {
        // The level is null before the entity is placed in a level. The client skips this work
        // because the server's block changes reach it as block updates.
        if (level == null || level.isClientSide) {
            return;
        }
        refreshLitState();
        restackNeighbours();
        recomputeShaftsBelow();
    }

    /** Recomputes the shaft flags of this layout from its surroundings. Server-side only. */
    public void recomputeShafts() {
        if (level == null || level.isClientSide) {
            return;
        }
        // setLayout runs followUpOnLayoutChange, which recomputes the torch below in turn, so the
        // update walks down the column. The walk stops at the first torch whose shafts do not
        // change, because setLayout does nothing on an equal layout.
        int shafts = TorchStacking.shaftsUnder(layout, level, worldPosition, getBlockState());
        setLayout(layout.withShafts(shafts));
    }

    /** A change to our column can alter the shaft flags of the torch below. */
    private void recomputeShaftsBelow() {
        if (level.getBlockEntity(worldPosition.below()) instanceof BetterTorchBlockEntity lower) {
            lower.recomputeShafts();
        }
    }

    /** Keeps the block's {@code lit} flag in step with the layout. */
    private void refreshLitState() {
        BlockState state = level.getBlockState(worldPosition);
        // Not every state carrying this entity has LIT. setBlock is called only on a real
        // mismatch, so neighbours are not updated for nothing.
        if (state.hasProperty(BetterTorchBlock.LIT)
                && state.getValue(BetterTorchBlock.LIT) != layout.anyLit()) {
            level.setBlock(worldPosition, state.setValue(BetterTorchBlock.LIT, layout.anyLit()),
                    Block.UPDATE_ALL);
        }
    }

    /** Lets the neighbours re-check their shapes against the changed layout. */
    private void restackNeighbours() {
        BlockState state = level.getBlockState(worldPosition);
        // Runs updateShape on each neighbour; this is how a floor BigTorchBlock below turns into a
        // shaft.
        state.updateNeighbourShapes(level, worldPosition, Block.UPDATE_ALL);
    }

    /**
     * @param slot the queried slot
     * @return the dye packed 0xRRGGBB, or {@link #UNDYED} for plain flame
     */
    public int flameColour(TorchSlot slot) {
        return flameColours[slot.index()];
    }

    /** @param slot the queried slot
     *  @return whether the slot's flame carries a dye */
    public boolean isDyed(TorchSlot slot) {
        return flameColours[slot.index()] != UNDYED;
    }

    /**
     * Sets the flame dye of a slot.
     *
     * @param slot the target slot
     * @param rgb  the dye packed 0xRRGGBB, or {@link #UNDYED}
     * @return whether anything changed
     */
    public boolean setFlameColour(TorchSlot slot, int rgb) {
        // rgb is not validated. A packed 0xRRGGBB value fits in 24 bits and is never negative, so
        // it cannot be mistaken for UNDYED (-1).
        if (flameColours[slot.index()] == rgb) {
            return false;
        }
        flameColours[slot.index()] = rgb;
        setChanged();
        syncToClients();
        return true;
    }

    /** Strips any dye from the slot. */
    public void clearFlameColour(TorchSlot slot) {
        setFlameColour(slot, UNDYED);
    }

    /** @param slot the queried slot
     *  @return whether the slot's flame should be soul fire */
    public boolean isSoul(TorchSlot slot) {
        return SlotMask.has(soulMask, slot);
    }

    /** @return the soul-flame bitmask (bit {@code slot.index()} set for each soul slot) */
    public int soulMask() {
        return soulMask;
    }

    /**
     * Sets or clears the soul flame on a slot, whether or not it is lit, and updates the
     * {@link SoulTorchIndex}.
     *
     * @param slot the target slot
     * @param soul whether the flame should be soul
     * @return whether anything changed
     */
    public boolean setSoul(TorchSlot slot, boolean soul) {
        int next = soul ? SlotMask.with(soulMask, slot)
                : SlotMask.without(soulMask, slot);
        if (next == soulMask) {
            return false;
        }
        soulMask = next;
        indexSoul();
        setChanged();
        syncToClients();
        return true;
    }

    /** Syncs the {@link SoulTorchIndex} for this position: register if any slot is soul, remove if
     *  none are. Server-side only. */
    private void indexSoul() {
        if (level == null || level.isClientSide) {
            return;
        }
        // Any non-zero mask keeps the position registered.
        if (soulMask != 0) {
            SoulTorchIndex.add(level, getBlockPos());
        } else {
            SoulTorchIndex.remove(level, getBlockPos());
        }
    }

    @Override
    public void onLoad() {
        // loadAdditional can run before the level is set, and indexSoul then returns early. This
        // call registers the soul slots once the level is known.
        super.onLoad();
        // Register soul slots again once the level is known.
        indexSoul();
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Unregisters whatever the mask, because the position no longer holds this entity.
        if (level != null && !level.isClientSide) {
            SoulTorchIndex.remove(level, getBlockPos());
        }
    }

    /** @return the cached model data exposing the layout — stable until contents change */
    public ModelData getModelData() {
        // The volatile field is read once into a local, so a clear between the null check and the
        // return cannot hand back null.
        ModelData data = modelData;
        if (data == null) {
            data = ModelData.builder().with(LAYOUT, layout).build();
            modelData = data;
        }
        return data;
    }

    /** Rebuilds locally on the client, sends a block update on the server. */
    private void syncToClients() {
        if (level == null) {
            return;
        }
        // The client has nobody to send to; it only redraws its own copy.
        if (level.isClientSide) {
            requestChunkRebuild();
            return;
        }
        // Old and new state are the same: the block does not change, and the server only sends
        // this entity's update packet to clients watching the chunk.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /** Refreshes the model data and asks the level to redraw; client-side only. */
    private void requestChunkRebuild() {
        if (level == null || !level.isClientSide) {
            return;
        }
        // Refreshes the NeoForge model data before the redraw, so the rebuilt chunk uses the
        // current layout.
        requestModelDataUpdate();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Only occupied slots get an entry. Shaft is written only when set, and Soul only when
     * non-zero, so an absent key reads back as false or 0.
     */
    private void writeTorches(CompoundTag tag) {
        ListTag torches = new ListTag();
        for (TorchSlot slot : TorchSlot.VALUES) {
            TorchMaterial material = layout.material(slot);
            if (material == null) {
                continue;
            }
            CompoundTag entry = new CompoundTag();
            entry.putByte(TAG_SLOT, (byte) slot.index());
            entry.putString(TAG_MATERIAL, material.id());
            if (layout.isShaft(slot)) {
                entry.putBoolean(TAG_SHAFT, true);
            }
            torches.add(entry);
        }
        tag.put(TAG_TORCHES, torches);
        // Written at full length, empty slots included, so the indices line up with
        // TorchSlot.index() on reload.
        tag.putIntArray(TAG_FLAME_COLOURS, flameColours);
        if (soulMask != 0) {
            tag.putInt(TAG_SOUL, soulMask);
        }
    }

    private void readTorches(CompoundTag tag) {
        // Colours are read before the layout, so a legacy per-entry Color read in readLayout
        // overrides the FlameColors array.
        readColours(tag);
        // A missing Soul key reads as 0: no soul slots.
        soulMask = SlotMask.sanitise(tag.getInt(TAG_SOUL));
        indexSoul();
        // A save without a Torches list takes the legacy Slots bitmask path.
        layout = tag.contains(TAG_TORCHES) ? readLayout(tag) : readLegacyLayout(tag);
        // Forces getModelData to rebuild from the loaded layout.
        modelData = null;
    }

    /** Fills the colour array with the undyed sentinel, then overlays what was stored — missing
     * or short arrays leave the remaining slots undyed. */
    private void readColours(CompoundTag tag) {
        Arrays.fill(flameColours, UNDYED);
        int[] stored = tag.getIntArray(TAG_FLAME_COLOURS);
        // Math.min also covers arrays longer than TorchSlot.COUNT: extra values are dropped. A
        // missing key gives length 0, so every slot stays undyed.
        System.arraycopy(stored, 0, flameColours, 0, Math.min(stored.length, flameColours.length));
    }

    private TorchLayout readLayout(CompoundTag tag) {
        TorchLayout read = TorchLayout.EMPTY;
        int shafts = 0;
        ListTag torches = tag.getList(TAG_TORCHES, Tag.TAG_COMPOUND);
        for (int i = 0; i < torches.size(); i++) {
            CompoundTag entry = torches.getCompound(i);
            // getByte is signed, so only indices 0 to 127 survive the byte round trip. An entry
            // without a Slot key reads as slot 0.
            int index = entry.getByte(TAG_SLOT);
            TorchMaterial material = TorchMaterial.byId(entry.getString(TAG_MATERIAL));
            if (index < 0 || index >= TorchSlot.COUNT || material == null) {
                continue;  // defend against damaged or hand-edited saves
            }
            TorchSlot slot = TorchSlot.VALUES[index];
            // When two entries name the same slot, the later one replaces the earlier.
            read = read.withTorch(slot, material);
            if (entry.getBoolean(TAG_SHAFT)) {
                // Shaft flags are gathered into a mask and applied once after every torch is
                // placed.
                shafts = SlotMask.with(shafts, slot);
            }
            if (entry.contains(LEGACY_TAG_ENTRY_COLOUR)) {
                // Overrides the value readColours took from FlameColors.
                flameColours[index] = entry.getInt(LEGACY_TAG_ENTRY_COLOUR);
            }
        }
        return read.withShafts(shafts);
    }

    private TorchLayout readLegacyLayout(CompoundTag tag) {
        // Legacy blocks held a single material for all slots. It comes from the block state, and
        // the shaft flag applies to every slot or none.
        TorchMaterial material = LegacyTorchBlock.materialOf(getBlockState());
        if (material == null || !tag.contains(LEGACY_TAG_SLOTS)) {
            return TorchLayout.EMPTY;
        }
        int mask = SlotMask.sanitise(tag.getInt(LEGACY_TAG_SLOTS));
        return TorchLayout.uniform(mask, material,
                LegacyTorchBlock.isShaft(getBlockState()) ? mask : 0);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        writeTorches(tag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        readTorches(tag);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // The client's initial chunk data carries the full saved contents: layout, dyes and soul
        // mask.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet,
            HolderLookup.Provider registries) {
        super.onDataPacket(connection, packet, registries);
        // super applies the received tag through loadAdditional; the redraw then shows the new
        // contents.
        requestChunkRebuild();
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create builds the packet from getUpdateTag, so block updates carry the same data as the
        // initial chunk load.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
