/*
 * Runs in-game tests for the mod's torch blocks on a small stone platform, covering placement,
 * stacking, dye sync, crafting and soul fire. Most tests find the stone floor with base, place
 * torches through the real BlockItem placement with placeTorch, then read the result back from the
 * block entity's TorchLayout or the block state. Crafting tests build a CraftingInput and ask the
 * server's RecipeManager for a match. Mob tests spawn a zombie beside a torch and inspect its goal
 * selector. Checks go through the local assertTrue, whose helper.fail throws, so a test stops at
 * its first failed check.
 */
package com.galberen.gametest;

import com.galberen.content.TorchFlame;
import com.galberen.content.block.BetterTorchBlock;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.BigTorchBlock;
import com.galberen.content.block.SoulTorchIndex;
import com.galberen.content.block.TorchGeometry;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;
import com.galberen.content.entity.AvoidSoulFireGoal;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for torch placement, stacking, dye sync, crafting and soul fire,
 * run in the real game on a small stone platform.
 *
 * <p>Torches are placed through the real {@link BlockItem} placement path,
 * clicked at the floor mount point of their own slot.
 */
@GameTestHolder("galberen")
@PrefixGameTestTemplate(false)
public class TorchGameTests {
    private static final String PLATFORM = "torch_test_platform";

    /** The column at the centre of the platform where the floor is searched for. */
    private static final int CENTRE_X = 2;
    private static final int CENTRE_Z = 2;
    /** How many layers up to look for the stone floor. */
    private static final int FLOOR_SEARCH_HEIGHT = 3;

    /** Height above a torch block at which a click lands on the torch's tip and stacks. */
    private static final double TIP = 0.625;

    /** Recipes here hand out four sticks and four torches. */
    private static final int STICKS_PER_CRAFT = 4;
    private static final int TORCHES_PER_CRAFT = 4;

    /**
     * Walks up the centre column from y 0 and returns the first stone block it meets, so the tests
     * work whether the template's floor sits at layer 0, 1 or 2. Each call reads the world again,
     * so it only works while that floor is still stone.
     */
    private static BlockPos base(GameTestHelper helper) {
        for (int y = 0; y < FLOOR_SEARCH_HEIGHT; y++) {
            BlockPos relative = new BlockPos(CENTRE_X, y, CENTRE_Z);
            if (helper.getBlockState(relative).is(Blocks.STONE)) {
                return relative;
            }
        }
        // Failing here gives a clear message rather than letting later placements act on whatever
        // block happens to be there.
        throw new IllegalStateException(
            "the test platform has no stone floor in its first " + FLOOR_SEARCH_HEIGHT + " layers");
    }

    /**
     * The cell just over the floor, where a floor-mounted torch ends up; a stacked torch goes one
     * cell higher, to aboveBase(helper).above().
     */
    private static BlockPos aboveBase(GameTestHelper helper) {
        return base(helper).above();
    }

    /**
     * Places one torch by running the item's own placement. The hit lands
     * {@code eyesAbove} blocks over the support at the floor mount point of
     * {@code slot}, so the slot is exercised by placement and not merely by
     * being stored.
     */
    private static String placeTorch(GameTestHelper helper, TorchMaterial material, BlockPos support,
                                     TorchSlot slot, double eyesAbove) {
        ServerLevel level = helper.getLevel();
        BlockPos absolute = helper.absolutePos(support);
        // Only the anchor's x and z are used, as fractions inside the support block; the height
        // comes from eyesAbove instead.
        Vec3 mount = TorchGeometry.anchor(TorchMount.FLOOR, slot);
        // Worked example: for a support at absolute (10, 64, 10), an anchor with x 0.25 and z
        // 0.75, and eyesAbove 1.0, the hit lands at (10.25, 65.0, 10.75), on the support's top
        // face over that slot.
        Vec3 eyes = new Vec3(absolute.getX() + mount.x, absolute.getY() + eyesAbove, absolute.getZ() + mount.z);
        // Each call builds its own one-item stack, so repeated placements never depend on an
        // earlier one's leftovers.
        ItemStack stack = new ItemStack(ModItems.torch(material).get());

        // Facing UP on the support makes vanilla's context aim at the cell above the support,
        // unless the support itself reports that it can be replaced; false marks the hit as not
        // inside a block.
        BlockHitResult ray = new BlockHitResult(eyes, Direction.UP, absolute, false);
        // Passing no player keeps placement independent of any player entity.
        BlockPlaceContext context = new BlockPlaceContext(level, null, InteractionHand.MAIN_HAND, stack, ray);

        // The InteractionResult is turned into text only so callers can put it in a failure
        // message.
        return String.valueOf(((BlockItem) stack.getItem()).place(context));
    }

    /**
     * Clicks exactly on the floor's top face (1.0 above base), which puts the torch into
     * aboveBase.
     */
    private static String placeOfBase(GameTestHelper helper, TorchMaterial material, TorchSlot slot) {
        return placeTorch(helper, material, base(helper), slot, 1.0);
    }

    /**
     * Helper coordinates are relative to the test structure, so they are converted to absolute
     * ones before the block entity is asked.
     */
    private static TorchLayout layoutAt(GameTestHelper helper, BlockPos relative) {
        return BetterTorchBlockEntity.layoutAt(helper.getLevel(), helper.absolutePos(relative));
    }

    /**
     * Materials are compared by reference, and the slot is named by its serialized name in the
     * failure message.
     */
    private static void assertTorch(GameTestHelper helper, BlockPos relative, TorchSlot slot, TorchMaterial expected) {
        TorchMaterial actual = layoutAt(helper, relative).material(slot);
        assertTrue(helper, actual == expected,
            "expected " + expected + " at " + slot.getSerializedName() + " of " + relative + ", found " + actual);
    }

    // --- basic placement ----------------------------------------------------

    @GameTest(template = PLATFORM)
    public void placesASingleTorchOnTheGround(GameTestHelper helper) {
        // The placement result is kept so a failed placement can report what BlockItem.place
        // returned.
        String result = placeOfBase(helper, TorchMaterial.OAK, TorchSlot.CENTRE);
        // The layout is checked before the block itself, so an empty cell fails with the placement
        // result rather than a bare missing-block message.
        assertTrue(helper, !layoutAt(helper, aboveBase(helper)).isEmpty(),
            "nothing was placed; BlockItem.place said " + result);
        helper.assertBlockPresent(ModBlocks.BETTER_TORCH.get(), aboveBase(helper));
        assertTorch(helper, aboveBase(helper), TorchSlot.CENTRE, TorchMaterial.OAK);
        // A count of one shows that placing at CENTRE filled no other slot.
        assertTrue(helper, layoutAt(helper, aboveBase(helper)).count() == 1, "a first torch should be alone in its block");
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void fillsEverySpotOfOneBlock(GameTestHelper helper) {
        // After the first click, every later click lands in a block that already holds torches, so
        // this also covers adding to an occupied block.
        for (TorchSlot slot : TorchSlot.VALUES) {
            placeOfBase(helper, TorchMaterial.OAK, slot);
        }

        TorchLayout layout = layoutAt(helper, aboveBase(helper));
        assertTrue(helper, layout.count() == TorchSlot.COUNT,
            "all nine spots should be filled, found " + layout.count());
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void mixesMaterialsWithinOneBlock(GameTestHelper helper) {
        // Opposite corners and the centre each get a different material; all three are read back
        // to show that no placement overwrote another.
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.ROW0_COL0);
        placeOfBase(helper, TorchMaterial.STONE, TorchSlot.ROW2_COL2);
        placeOfBase(helper, TorchMaterial.QUARTZ, TorchSlot.CENTRE);

        assertTorch(helper, aboveBase(helper), TorchSlot.ROW0_COL0, TorchMaterial.OAK);
        assertTorch(helper, aboveBase(helper), TorchSlot.ROW2_COL2, TorchMaterial.STONE);
        assertTorch(helper, aboveBase(helper), TorchSlot.CENTRE, TorchMaterial.QUARTZ);
        helper.succeed();
    }

    // --- stacking -----------------------------------------------------------

    @GameTest(template = PLATFORM)
    public void stacksFromEverySlot(GameTestHelper helper) {
        // For each slot: place on the floor, then click 0.625 above the torch block at the same
        // slot. This should put a torch in the cell above and turn the lower one into a shaft.
        for (TorchSlot slot : TorchSlot.VALUES) {
            placeOfBase(helper, TorchMaterial.OAK, slot);
            placeTorch(helper, TorchMaterial.OAK, aboveBase(helper), slot, TIP);

            BlockPos high = aboveBase(helper).above();
            assertTrue(helper, layoutAt(helper, high).material(slot) == TorchMaterial.OAK,
                "stacking failed at " + slot.getSerializedName());
            assertTrue(helper, layoutAt(helper, aboveBase(helper)).isShaft(slot),
                "the torch under the stack at " + slot.getSerializedName() + " should have become a shaft");

            // Both cells are cleared so the next slot starts from an empty block with nothing
            // above it.
            helper.setBlock(high, Blocks.AIR);
            helper.setBlock(aboveBase(helper), Blocks.AIR);
        }
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void refusesToStackADifferentMaterial(GameTestHelper helper) {
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.ROW0_COL0);
        // Drop a stone torch onto the same column, aimed at the tip of the oak one.
        placeTorch(helper, TorchMaterial.STONE, aboveBase(helper), TorchSlot.ROW0_COL0, TIP);

        // The cell above must stay empty, since a refused stack must not leave the stone torch
        // there.
        assertTrue(helper, layoutAt(helper, aboveBase(helper).above()).isEmpty(), "a stone torch should not stack on an oak one");
        // And the torch below must not have been quietly changed to a shaft in
        // the process.
        assertFalse(helper, layoutAt(helper, aboveBase(helper)).isShaft(TorchSlot.ROW0_COL0),
            "a refused stack must not turn the torch below into a shaft");
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void raisesOneColumnAndLeavesTheOther(GameTestHelper helper) {
        // Two floor torches, of which only ROW0_COL0 is stacked, so the block holds one shaft and
        // one burning torch.
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.ROW0_COL0);
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.ROW2_COL2);
        placeTorch(helper, TorchMaterial.OAK, aboveBase(helper), TorchSlot.ROW0_COL0, TIP);

        TorchLayout layout = layoutAt(helper, aboveBase(helper));
        assertTrue(helper, layout.isShaft(TorchSlot.ROW0_COL0), "the raised column should be a shaft");
        assertFalse(helper, layout.isShaft(TorchSlot.ROW2_COL2), "the untouched column should still burn");
        assertTrue(helper, layout.anyLit(), "a block with one burning torch left is still lit");
        // The block state should stay lit while any torch in the block still burns.
        BlockState state = helper.getBlockState(aboveBase(helper));
        // LIT is read from the block state, separate from the layout's anyLit, because the state
        // is what the block exposes.
        assertTrue(helper, state.getValue(BetterTorchBlock.LIT),
            "the block state should still say lit");
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void refusesToHangATorchOffAFloatingBlock(GameTestHelper helper) {
        // destroyed is simply the first torch cell here; floating is the cell above it, which will
        // hold only stacked torches.
        BlockPos destroyed = aboveBase(helper);
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.ROW0_COL0);
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.ROW2_COL2);
        // Raises the ROW0_COL0 column, so floating gets its first torch over a shaft.
        placeTorch(helper, TorchMaterial.OAK, destroyed, TorchSlot.ROW0_COL0, TIP);

        BlockPos floating = destroyed.above();
        assertTrue(helper, layoutAt(helper, floating).has(TorchSlot.ROW0_COL0), "the torch should have been raised");

        // The other column still has a torch under it, so an ordinary stack on
        // it is allowed.
        placeTorch(helper, TorchMaterial.OAK, floating, TorchSlot.ROW2_COL2, TIP);
        assertTrue(helper, layoutAt(helper, floating).has(TorchSlot.ROW2_COL2),
            "stacking onto the other column should still be allowed");

        // The remaining slots have nothing under them.
        for (TorchSlot slot : TorchSlot.VALUES) {
            if (slot == TorchSlot.ROW0_COL0 || slot == TorchSlot.ROW2_COL2) {
                continue;
            }
            placeTorch(helper, TorchMaterial.OAK, floating, slot, TIP);
            assertFalse(helper, layoutAt(helper, floating).has(slot),
                "a torch was hung at " + slot.getSerializedName() + " of a floating block, over nothing");
        }
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void relightsTheShaftWhenTheTorchAboveGoes(GameTestHelper helper) {
        // A single stacked column: a torch on the floor and a second one above it at CENTRE.
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.CENTRE);
        placeTorch(helper, TorchMaterial.OAK, aboveBase(helper), TorchSlot.CENTRE, TIP);
        assertTrue(helper, layoutAt(helper, aboveBase(helper)).isShaft(TorchSlot.CENTRE), "should be a shaft first");

        // The upper torch is removed by setBlock rather than by a player, so relighting has to
        // follow from the neighbour update that setBlock sends.
        helper.setBlock(aboveBase(helper).above(), Blocks.AIR);

        assertFalse(helper, layoutAt(helper, aboveBase(helper)).isShaft(TorchSlot.CENTRE), "the shaft should light up again once nothing stands on it");
        // And the block state agrees, which is what actually turns the light on.
        assertTrue(helper, helper.getBlockState(aboveBase(helper)).getValue(BetterTorchBlock.LIT),
            "and the block state should say so, or the light stays off");
        helper.succeed();
    }

    // --- dye survives the trip to the client --------------------------------
    //
    // A colour set on the server has to come back out of the update tag that a
    // client block entity reads.

    @GameTest(template = PLATFORM)
    public void bigTorchKeepsItsDyeThroughSync(GameTestHelper helper) {
        // The big torch is set directly with explicit MOUNT and SLOT values rather than placed
        // through its item.
        BlockPos base = aboveBase(helper);
        BigTorchBlock big = ModBlocks.bigTorch(TorchMaterial.OAK).get();
        helper.setBlock(base, big.defaultBlockState()
            .setValue(BigTorchBlock.MOUNT, TorchMount.FLOOR)
            .setValue(BigTorchBlock.SLOT, TorchSlot.CENTRE));

        // rgbOf gives the packed colour that is stored on the server and expected back after the
        // round trip.
        int red = TorchFlame.rgbOf(DyeColor.RED);
        BetterTorchBlockEntity server = (BetterTorchBlockEntity) helper.getBlockEntity(base);
        server.setFlameColour(TorchSlot.CENTRE, red);

        assertColourSurvivesRoundTrip(helper, server, TorchSlot.CENTRE, red);
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void smallTorchKeepsItsDyeThroughSync(GameTestHelper helper) {
        // ROW0_COL1 is an off-centre slot, so the colour is shown to be kept per slot, not only at
        // the centre.
        placeOfBase(helper, TorchMaterial.STONE, TorchSlot.ROW0_COL1);

        int blue = TorchFlame.rgbOf(DyeColor.BLUE);
        BetterTorchBlockEntity server = (BetterTorchBlockEntity) helper.getBlockEntity(aboveBase(helper));
        server.setFlameColour(TorchSlot.ROW0_COL1, blue);

        assertColourSurvivesRoundTrip(helper, server, TorchSlot.ROW0_COL1, blue);
        // Reads the layout again on the server side, to check that setting a colour left the
        // slot's material intact.
        assertTrue(helper, layoutAt(helper, aboveBase(helper)).material(TorchSlot.ROW0_COL1) == TorchMaterial.STONE,
            "the material should survive alongside the colour");
        helper.succeed();
    }

    // --- the crafting path --------------------------------------------------

    @GameTest(template = PLATFORM)
    public void materialSticksAreActuallyCraftable(GameTestHelper helper) {
        // Wood and stone are both covered, each with its own ingredient and expected stick.
        assertStickCrafts(helper, TorchMaterial.OAK, Items.OAK_PLANKS);
        assertStickCrafts(helper, TorchMaterial.STONE, Items.STONE);
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void planksWithoutTheTemplateStillMakeVanillaSticks(GameTestHelper helper) {
        // The template is optional: plain planks still make vanilla sticks.
        ItemStack result = craft(helper, 1, 2,
            new ItemStack(Items.OAK_PLANKS),
            new ItemStack(Items.OAK_PLANKS));
        // A 1x2 column of two planks is vanilla's stick shape; the check is that the template
        // recipe does not capture it.
        assertTrue(helper, result.is(Items.STICK),
            "two planks and no template should craft vanilla sticks, got " + result);
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void theStickTemplateComesBackOutOfTheGrid(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        RecipeManager recipes = level.getServer().getRecipeManager();
        // A 1-wide, 3-tall grid: planks in the top two cells and the template in the bottom one.
        CraftingInput input = CraftingInput.of(1, 3, List.of(
            new ItemStack(Items.OAK_PLANKS),
            new ItemStack(Items.OAK_PLANKS),
            new ItemStack(ModItems.STICK_TEMPLATE.get())));

        // A missing match becomes null, and the next assertion throws before holder is used.
        RecipeHolder<?> holder = recipes.getRecipeFor(RecipeType.CRAFTING, input, level).orElse(null);
        assertTrue(helper, holder != null, "no recipe matched planks plus the template");

        // The template must be handed back, not consumed.
        boolean returned = false;
        // getRemainingItems gives the leftover stack for each grid cell; the template showing up
        // in any of them counts as returned.
        for (ItemStack left : ((CraftingRecipe) holder.value()).getRemainingItems(input)) {
            if (left.is(ModItems.STICK_TEMPLATE.get())) {
                returned = true;
            }
        }
        assertTrue(helper, returned, "the template should be handed back after crafting, and was not");
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void materialTorchesAreActuallyCraftable(GameTestHelper helper) {
        for (TorchMaterial material : new TorchMaterial[] {TorchMaterial.OAK, TorchMaterial.STONE}) {
            // Coal over a material stick in a 1x2 column; both the item and the count are checked.
            ItemStack result = craft(helper, 1, 2,
                new ItemStack(Items.COAL),
                new ItemStack(ModItems.stick(material).get()));
            assertTrue(helper, result.is(ModItems.torch(material).get()),
                "coal over a " + material.id() + " stick should craft a " + material.id() + " torch, got " + result);
            assertTrue(helper, result.getCount() == TORCHES_PER_CRAFT,
                "that should be " + TORCHES_PER_CRAFT + " torches, got " + result.getCount());
        }
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void everyRecipeIsUnlockedInTheRecipeBook(GameTestHelper helper) {
        MinecraftServer server = helper.getLevel().getServer();
        int checked = 0;
        // Loops over every loaded recipe but checks only those in the galberen namespace.
        for (RecipeHolder<?> recipe : server.getRecipeManager().getRecipes()) {
            ResourceLocation id = recipe.id().location();
            if (!id.getNamespace().equals("galberen")) {
                continue;
            }
            checked++;
            // The unlock advancement is expected to share the recipe's path under a "recipes/"
            // prefix. So a recipe at galberen:x needs galberen:recipes/x.
            ResourceLocation unlock = ResourceLocation.fromNamespaceAndPath(
                "galberen", "recipes/" + id.getPath());
            // get returns null when no advancement is loaded under that id.
            assertTrue(helper, server.getAdvancements().get(unlock) != null,
                "recipe " + id + " has no unlock advancement, so nothing will ever reveal it");
        }
        // Guards against passing with nothing checked when none of the mod's recipes loaded.
        assertTrue(helper, checked > 0, "no recipes from this mod loaded at all");
        helper.succeed();
    }

    /**
     * Lays out ingredient, ingredient and template as a 1x3 column, the same shape as
     * theStickTemplateComesBackOutOfTheGrid.
     */
    private static void assertStickCrafts(GameTestHelper helper, TorchMaterial material, Item ingredient) {
        ItemStack result = craft(helper, 1, 3,
            new ItemStack(ingredient),
            new ItemStack(ingredient),
            new ItemStack(ModItems.STICK_TEMPLATE.get()));
        assertTrue(helper, result.is(ModItems.stick(material).get()),
            "two " + ingredient + " and the template should craft a " + material.id() + " stick, got " + result);
        assertTrue(helper, result.getCount() == STICKS_PER_CRAFT,
            "that should be " + STICKS_PER_CRAFT + " sticks, got " + result.getCount());
    }

    /**
     * Items fill the grid row by row, width cells per row. Returns the first matching crafting
     * recipe's assembled result, or EMPTY when nothing matches, so callers' is() checks fail with
     * a readable message instead of throwing.
     */
    private static ItemStack craft(GameTestHelper helper, int width, int height, ItemStack... items) {
        ServerLevel level = helper.getLevel();
        CraftingInput input = CraftingInput.of(width, height, List.of(items));
        return level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level)
            .map(recipe -> recipe.value().assemble(input, level.registryAccess()))
            .orElse(ItemStack.EMPTY);
    }

    /*
     * Sends the server block entity's update tag into a fresh block entity, the
     * way a client reads it through handleUpdateTag.
     */
    private static void assertColourSurvivesRoundTrip(GameTestHelper helper, BetterTorchBlockEntity server,
                                                      TorchSlot slot, int expected) {
        BlockPos pos = server.getBlockPos();
        BlockState state = server.getBlockState();
        // The update tag is what the server packs for a client; it is taken with the level's
        // registry access.
        CompoundTag tag = server.getUpdateTag(helper.getLevel().registryAccess());

        // A fresh block entity from the same block's factory starts with default data, so only the
        // tag can supply the colour.
        BlockEntity client = state.getBlock() instanceof EntityBlock factory ? factory.newBlockEntity(pos, state) : null;
        assertTrue(helper, client != null, "the block under test should have a block entity");
        // Loads the tag the way a client would, then reads the colour back for the same slot.
        client.handleUpdateTag(tag, helper.getLevel().registryAccess());
        int actual = ((BetterTorchBlockEntity) client).flameColour(slot);
        assertTrue(helper, actual == expected,
            "the flame colour was lost in transit: expected " + expected + ", got " + actual);
    }

    // --- hostile mobs -------------------------------------------------------

    private static BlockPos besideTheTorch(GameTestHelper helper) {
        // Same height as the torch itself, which stands a layer above the base.
        return base(helper).offset(1, 1, 0);
    }

    /**
     * Looks up the block entity at the absolute position; the assertion throws before the cast if
     * no torch entity is there.
     */
    private static void soulify(GameTestHelper helper, BlockPos relative, TorchSlot slot) {
        BlockEntity entity = helper.getLevel().getBlockEntity(helper.absolutePos(relative));
        assertTrue(helper, entity instanceof BetterTorchBlockEntity, "no torch block entity at " + relative);
        ((BetterTorchBlockEntity) entity).setSoul(slot, true);
    }

    /**
     * Only a fear goal that is currently running counts; a goal that is registered but idle gives
     * false.
     */
    private static boolean isFleeing(Zombie zombie) {
        for (WrappedGoal goal : zombie.goalSelector.getAvailableGoals()) {
            if (goal.getGoal() instanceof AvoidSoulFireGoal && goal.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @GameTest(template = PLATFORM)
    public void soulRidesOnTheTorchItem(GameTestHelper helper) {
        ItemStack plain = new ItemStack(ModItems.torch(TorchMaterial.OAK).get());
        assertFalse(helper, TorchFlame.isSoul(plain), "an ordinary torch item should carry no soul");

        // A copy is marked so the original stack can be checked afterwards.
        ItemStack souled = TorchFlame.withSoul(plain.copy(), true);
        assertTrue(helper, TorchFlame.isSoul(souled), "a soul torch item should say so");
        // Marking a copy must not mark the original.
        assertFalse(helper, TorchFlame.isSoul(plain), "marking a copy must not mark the original");
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void theIndexTracksSoulTorches(GameTestHelper helper) {
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.CENTRE);
        BlockPos relative = aboveBase(helper);
        // The search starts from the centre of the torch's cell.
        Vec3 near = Vec3.atCenterOf(helper.absolutePos(relative));

        // Runs before soulify, so the index must not yet hold an ordinary torch; each check asks
        // nearest with 6.0 around that centre.
        assertTrue(helper, SoulTorchIndex.nearest(helper.getLevel(), near, 6.0) == null,
            "an ordinary torch has no business in the soul index");

        soulify(helper, relative, TorchSlot.CENTRE);
        assertTrue(helper, SoulTorchIndex.nearest(helper.getLevel(), near, 6.0) != null,
            "the index should have picked up a torch that just gained soul fire");

        // And it must let go again.
        BlockEntity entity = helper.getLevel().getBlockEntity(helper.absolutePos(relative));
        ((BetterTorchBlockEntity) entity).setSoul(TorchSlot.CENTRE, false);
        assertTrue(helper, SoulTorchIndex.nearest(helper.getLevel(), near, 6.0) == null,
            "the index should have let go of a torch that lost its soul fire");
        helper.succeed();
    }

    // --- the fear goal ------------------------------------------------------
    //
    // Checks that a spawned zombie really has the fear goal, ranked above its
    // attack.

    @GameTest(template = PLATFORM)
    public void fearOutranksTheChase(GameTestHelper helper) {
        // No torch is needed here, since only the zombie's goal list is inspected.
        Zombie zombie = helper.spawn(EntityType.ZOMBIE, besideTheTorch(helper));

        WrappedGoal fear = null;
        WrappedGoal attack = null;
        // If several goals match a type, the last one found is the one compared.
        for (WrappedGoal goal : zombie.goalSelector.getAvailableGoals()) {
            if (goal.getGoal() instanceof AvoidSoulFireGoal) {
                fear = goal;
            } else if (goal.getGoal() instanceof MeleeAttackGoal) {
                attack = goal;
            }
        }
        assertTrue(helper, fear != null, "a zombie should be given the soul fire goal as it joins the level");
        assertTrue(helper, attack != null, "a zombie should have an attack goal for fear to outrank");
        // Lower number is higher priority.
        assertTrue(helper, fear.getPriority() < attack.getPriority(),
            "fear must outrank the chase or it can never interrupt one: fear=" + fear.getPriority()
                + ", attack=" + attack.getPriority());
        helper.succeed();
    }

    @GameTest(template = PLATFORM, timeoutTicks = 400)
    public void aZombieBesideSoulFireTakesFright(GameTestHelper helper) {
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.CENTRE);
        soulify(helper, aboveBase(helper), TorchSlot.CENTRE);
        Zombie zombie = helper.spawn(EntityType.ZOMBIE, besideTheTorch(helper));

        // succeedWhen retries the check every tick, so the zombie has until the 400-tick timeout
        // to start fleeing.
        helper.succeedWhen(() -> assertTrue(helper, isFleeing(zombie),
            "a zombie standing next to soul fire should be running the fear goal"));
    }

    @GameTest(template = PLATFORM, timeoutTicks = 60)
    public void anOrdinaryTorchLeavesZombiesAlone(GameTestHelper helper) {
        // Negative: without this, the test above only proves the goal got
        // registered at all, not that soul fire is what frightens them.
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.CENTRE);
        Zombie zombie = helper.spawn(EntityType.ZOMBIE, besideTheTorch(helper));

        // Checks once at tick 40, inside the 60-tick timeout, giving the zombie time to react if
        // it were going to.
        helper.runAtTickTime(40, () -> {
            assertFalse(helper, isFleeing(zombie), "an ordinary torch should frighten nothing");
            helper.succeed();
        });
    }

    // --- soul fire from the item used on the torch --------------------------
    //
    // Soul sand and soul soil used on a torch give it soul fire.

    private static void useOn(GameTestHelper helper, BlockPos relative, ItemStack item) {
        ServerLevel level = helper.getLevel();
        BlockPos absolute = helper.absolutePos(relative);
        // A survival mock player holds the item, so the block receives an ordinary use from a
        // hand.
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(InteractionHand.MAIN_HAND, item);

        BlockHitResult ray = new BlockHitResult(Vec3.atCenterOf(absolute), Direction.UP, absolute, false);
        // Calls the block state's useItemOn directly and ignores its result; the tests read the
        // soul flag afterwards.
        level.getBlockState(absolute).useItemOn(item, level, player, InteractionHand.MAIN_HAND, ray);
    }

    /**
     * Gives false when there is no torch block entity, so callers fail with their own message
     * instead of throwing.
     */
    private static boolean soulAt(GameTestHelper helper, BlockPos relative, TorchSlot slot) {
        BlockEntity entity = helper.getBlockEntity(relative);
        return entity instanceof BetterTorchBlockEntity torch && torch.isSoul(slot);
    }

    @GameTest(template = PLATFORM)
    public void soulSandUpgradesASmallTorch(GameTestHelper helper) {
        // The torch is checked before and after soul sand is used, so the flag is shown to change
        // from the use itself.
        placeOfBase(helper, TorchMaterial.OAK, TorchSlot.CENTRE);
        BlockPos torch = aboveBase(helper);
        assertFalse(helper, soulAt(helper, torch, TorchSlot.CENTRE), "a fresh torch should have no soul fire");

        useOn(helper, torch, new ItemStack(Items.SOUL_SAND));
        assertTrue(helper, soulAt(helper, torch, TorchSlot.CENTRE), "soul sand used on a torch should give it soul fire");
        helper.succeed();
    }

    @GameTest(template = PLATFORM)
    public void soulSoilUpgradesABigTorch(GameTestHelper helper) {
        // The big torch is set directly, as in bigTorchKeepsItsDyeThroughSync, then soul soil is
        // used on its single CENTRE slot.
        BlockPos base = aboveBase(helper);
        helper.setBlock(base, ModBlocks.bigTorch(TorchMaterial.OAK).get().defaultBlockState()
            .setValue(BigTorchBlock.MOUNT, TorchMount.FLOOR)
            .setValue(BigTorchBlock.SLOT, TorchSlot.CENTRE));
        assertFalse(helper, soulAt(helper, base, TorchSlot.CENTRE), "a fresh big torch should have no soul fire");

        useOn(helper, base, new ItemStack(Items.SOUL_SOIL));
        assertTrue(helper, soulAt(helper, base, TorchSlot.CENTRE), "soul soil used on a big torch should give it soul fire too");
        helper.succeed();
    }

    /**
     * Built on assertTrue, so a true condition fails the test with the given message.
     */
    private static void assertFalse(GameTestHelper helper, boolean condition, String message) {
        assertTrue(helper, !condition, message);
    }

    /**
     * helper.fail throws, so the test ends at its first failed check and nothing after it runs.
     */
    private static void assertTrue(GameTestHelper helper, boolean condition, String message) {
        if (!condition) {
            helper.fail(message);
        }
    }
}
