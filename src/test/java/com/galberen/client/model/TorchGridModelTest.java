/*
 * Bakes the small torch block model through the host's model bakery and checks the quads it yields
 * for a layout, which reaches the model through ModelData under the block entity's LAYOUT key
 * rather than through the block state. The tests cover tint indices per slot, the east wall
 * variant being the north one turned a quarter, and the grid loader refusing bad JSON.
 */
package com.galberen.client.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.SlotMask;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;
import com.galberen.registry.ModBlocks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The shipped small torch model, loaded and baked through the host's model loading. */
class TorchGridModelTest {

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    /**
     * Asks for every quad at once, with a null side and a fixed seed; the layout in the model data
     * decides which torches are drawn.
     */
    private static List<BakedQuad> quads(BlockState state, TorchLayout layout) {
        BakedModel model = new ModelBakery().bake(state);
        ModelData data = ModelData.builder().with(BetterTorchBlockEntity.LAYOUT, layout).build();
        return model.getQuads(state, null, RandomSource.create(1), data, null);
    }

    @Test
    void drawsEachTorchOfTheLayoutWithItsSlotsTint() {
        BlockState floor = ModBlocks.BETTER_TORCH.get().mounted(TorchMount.FLOOR);
        TorchLayout layout = TorchLayout.EMPTY.withTorch(TorchSlot.ROW0_COL0, TorchMaterial.OAK)
            .withTorch(TorchSlot.CENTRE, TorchMaterial.END_STONE).withShafts(SlotMask.CENTRE);

        List<BakedQuad> quads = quads(floor, layout);

        // Each slot model has a stick of four untinted faces and a flame of five tinted ones.
        Map<Integer, Long> tints = quads.stream().collect(Collectors.groupingBy(BakedQuad::getTintIndex, Collectors.counting()));
        // Two sticks of four untinted faces give 8 quads at -1, and each flame adds 5 quads tinted
        // with its slot's index, the index the colour handler maps to that slot's flame colour.
        // The shaft flag on CENTRE does not change its count here.
        assertEquals(Map.of(-1, 8L, TorchSlot.ROW0_COL0.index(), 5L, TorchSlot.CENTRE.index(), 5L), tints);
        // An empty layout draws nothing, not even a base.
        assertTrue(quads(floor, TorchLayout.EMPTY).isEmpty());
    }

    /**
     * Reduces each quad to its facing, keeping quad order, so two mounts can be compared face by
     * face.
     */
    private static List<Direction> faces(TorchMount mount, TorchLayout layout) {
        return quads(ModBlocks.BETTER_TORCH.get().mounted(mount), layout).stream().map(BakedQuad::getDirection).toList();
    }

    @Test
    void theWallVariantsAreTheWallModelTurned() {
        TorchLayout layout = TorchLayout.single(TorchSlot.ROW2_COL2, TorchMaterial.OAK);
        // Turning each horizontal face clockwise maps the north wall's quads onto the east wall's,
        // for example NORTH becomes EAST and WEST becomes NORTH, while UP and DOWN stay as they
        // are.
        List<Direction> turned = faces(TorchMount.WALL_NORTH, layout).stream()
            .map(face -> face.getAxis().isVertical() ? face : face.getClockWise()).toList();
        assertEquals(turned, faces(TorchMount.WALL_EAST, layout));
        // Turning must keep the tints: only the untinted stick quads and the one slot's own index
        // appear.
        assertEquals(Set.of(-1, TorchSlot.ROW2_COL2.index()), quads(ModBlocks.BETTER_TORCH.get().mounted(TorchMount.WALL_EAST), layout)
            .stream().map(BakedQuad::getTintIndex).collect(Collectors.toSet()));
    }

    @Test
    void aGridWithAnUnknownMaterialOrAShortSlotListIsRefused() {
        // The loader must reject a material name it does not know, and a known material whose
        // torch list is too short.
        JsonObject unknown = JsonParser.parseString("{\"materials\": {\"glass\": {\"torch\": []}}}").getAsJsonObject();
        assertThrows(JsonParseException.class, () -> TorchGridGeometry.Loader.INSTANCE.read(unknown, null));
        JsonObject shortList = JsonParser.parseString("{\"materials\": {\"oak\": {\"torch\": [\"a:b\"]}}}").getAsJsonObject();
        assertThrows(JsonParseException.class, () -> TorchGridGeometry.Loader.INSTANCE.read(shortList, null));
    }
}
