/*
 * Loads the mod on a client and tests what the client gets: the block colour handler shared by the
 * small torch and every flame block, the coloured flame particle provider with its JSON and
 * network codecs, the particles small and big torch blocks emit from animateTick, and the thrown
 * torch renderer. Each test builds its own level; the particle tests read the ClientLevel's list
 * of added particles and filter it by position or by options.
 */
package com.galberen.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galberen.TestWorld;
import com.galberen.client.particle.ColoredFlameParticle;
import com.galberen.content.TorchFlame;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.SlotMask;
import com.galberen.content.block.TorchGeometry;
import com.galberen.content.block.TorchLayout;
import com.galberen.content.block.TorchMaterial;
import com.galberen.content.block.TorchMount;
import com.galberen.content.block.TorchSlot;
import com.galberen.content.particle.ColoredFlameParticleOptions;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModEntityTypes;
import com.galberen.registry.ModItems;
import com.galberen.registry.ModParticles;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the client registers, and the blocks' client side, with the mod loaded on a client. */
class ClientTest {

    private static final BlockPos FLOOR = new BlockPos(0, 64, 0);
    private static final BlockPos POS = FLOOR.above();
    /**
     * The packed RGB a flame takes from red dye, shared by the placing, colour and particle
     * checks.
     */
    private static final int RED = TorchFlame.rgbOf(DyeColor.RED);
    /**
     * The colour handler returns flame colours with full alpha, so each expected value is OR'd
     * with this mask.
     */
    private static final int OPAQUE = 0xFF000000;

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    @Test
    void blockColoursTintEachSlotWithItsFlame() {
        RegisterColorHandlersEvent.Block colours = ModLoader.posted(RegisterColorHandlersEvent.Block.class);
        BlockColor colour = colours.getColor(ModBlocks.BETTER_TORCH.get());
        // Every flame block must share the one handler instance registered for the small torch.
        for (Block block : ModBlocks.allFlameBlocks()) assertSame(colour, colours.getColor(block));
        ServerLevel level = TestWorld.serverLevel();
        TestWorld.stone(level, FLOOR);
        // Only ROW0_COL0 gets the red torch, so tint index 0 gives red while index 1, an empty
        // slot, falls back to the default flame colour.
        TestWorld.placeOnTop(level, TorchFlame.createTorch(ModItems.torch(TorchMaterial.OAK).get(), RED), FLOOR, TorchSlot.ROW0_COL0);
        BlockState state = level.getBlockState(POS);

        assertEquals(OPAQUE | RED, colour.getColor(state, level, POS, 0));
        assertEquals(OPAQUE | TorchFlame.DEFAULT_RGB, colour.getColor(state, level, POS, 1));
        // With no level or position the handler cannot read the slots and gives the default
        // colour.
        assertEquals(OPAQUE | TorchFlame.DEFAULT_RGB, colour.getColor(state, null, null, 0));
        // TorchSlot.COUNT is one past the last slot index, so it is out of range and gets -1.
        assertEquals(-1, colour.getColor(state, level, POS, TorchSlot.COUNT));
    }

    @Test
    void theColouredFlameParticleAndItsCodecs() {
        ParticleProvider<ColoredFlameParticleOptions> provider =
            ModLoader.posted(RegisterParticleProvidersEvent.class).createProvider(ModParticles.COLORED_FLAME.get());
        // 0xFF8000 splits into red 255, green 128 and blue 0, which the constructor passes to
        // setColor as 1.0, 128/255 and 0.0.
        Particle sized = provider.createParticle(new ColoredFlameParticleOptions(0xFF8000, 2.0F), new ClientLevel(), 0, 0, 0, 0, 0, 0);
        Particle normal = provider.createParticle(new ColoredFlameParticleOptions(0xFF8000), new ClientLevel(), 0, 0, 0, 0, 0, 0);
        assertInstanceOf(ColoredFlameParticle.class, sized);
        assertArrayEquals(new float[] {1.0F, 128 / 255.0F, 0.0F}, sized.getColor(), 1.0E-6F);
        // The constructor multiplies quadSize by the scale, so the scale 2.0 flame being exactly
        // twice the one-argument flame means the one-argument options carry scale 1.0.
        assertEquals(2 * ((ColoredFlameParticle) normal).getQuadSize(), ((ColoredFlameParticle) sized).getQuadSize(), 1.0E-6F);

        ColoredFlameParticleOptions options = new ColoredFlameParticleOptions(0x123456, 0.5F);
        Codec<ColoredFlameParticleOptions> codec = ColoredFlameParticleOptions.CODEC.codec();
        // The JSON round trip must give back an equal record, and JSON holding only a colour must
        // parse to the one-argument options, so the codec treats the scale as optional.
        JsonElement json = codec.encodeStart(JsonOps.INSTANCE, options).getOrThrow();
        assertEquals(options, codec.parse(JsonOps.INSTANCE, json).getOrThrow());
        assertEquals(new ColoredFlameParticleOptions(0x123456),
            codec.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"color\": " + 0x123456 + "}")).getOrThrow());

        // The network codec is taken from the registered particle type; what encode writes into
        // the buffer must decode to an equal options value.
        StreamCodec<? super RegistryFriendlyByteBuf, ColoredFlameParticleOptions> stream = ModParticles.COLORED_FLAME.get().streamCodec();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        stream.encode(buffer, options);
        assertEquals(options, stream.decode(buffer));
    }

    /**
     * Keeps, in emission order, only particles spawned exactly at the slot's flame point inside
     * POS; Vec3 equality means any offset from that point leaves a particle out.
     */
    private static List<ParticleOptions> particlesAt(ClientLevel level, TorchSlot slot) {
        Vec3 flame = TorchGeometry.flamePoint(TorchMount.FLOOR, slot).add(POS.getX(), POS.getY(), POS.getZ());
        return level.particles().stream().filter(particle -> particle.position().equals(flame))
            .map(ClientLevel.AddedParticle::options).toList();
    }

    @Test
    void aSmallTorchGivesSmokeAndItsFlameAtEachBurningTorch() {
        ClientLevel level = new ClientLevel();
        BlockState state = ModBlocks.BETTER_TORCH.get().mounted(TorchMount.FLOOR);
        level.setBlock(POS, state, Block.UPDATE_ALL);
        BetterTorchBlockEntity torches = (BetterTorchBlockEntity) level.getBlockEntity(POS);
        // ROW0_COL0 burns plain with soul, ROW0_COL2 burns red, and CENTRE is a shaft, so the
        // three slots cover the three particle cases.
        torches.setLayout(TorchLayout.EMPTY.withTorch(TorchSlot.ROW0_COL0, TorchMaterial.OAK)
            .withTorch(TorchSlot.ROW0_COL2, TorchMaterial.OAK).withTorch(TorchSlot.CENTRE, TorchMaterial.OAK)
            .withShafts(SlotMask.CENTRE));
        torches.setFlameColour(TorchSlot.ROW0_COL2, RED);
        torches.setSoul(TorchSlot.ROW0_COL0, true);

        RandomSource random = RandomSource.create(7);
        // A fixed seed makes the random soul count the same on every run.
        for (int i = 0; i < 30; i++) state.animateTick(level, POS, random);

        List<ParticleOptions> plain = particlesAt(level, TorchSlot.ROW0_COL0);
        // Each tick gives the plain slot one smoke and one vanilla flame; soul particles come only
        // on some ticks, so their count must lie strictly between 0 and 30.
        assertEquals(30, plain.stream().filter(ParticleTypes.SMOKE::equals).count());
        assertEquals(30, plain.stream().filter(ParticleTypes.FLAME::equals).count());
        long souls = plain.stream().filter(ParticleTypes.SOUL::equals).count();
        assertTrue(souls > 0 && souls < 30, "a soul particle now and then, got " + souls);
        // A dyed slot emits smoke and then a coloured flame of its colour at default scale in
        // place of the vanilla flame; without soul that is two particles a tick, 60 over 30 ticks.
        assertEquals(List.of(ParticleTypes.SMOKE, new ColoredFlameParticleOptions(RED)),
            particlesAt(level, TorchSlot.ROW0_COL2).subList(0, 2));
        assertEquals(60, particlesAt(level, TorchSlot.ROW0_COL2).size());
        // A shaft slot emits nothing.
        assertEquals(List.of(), particlesAt(level, TorchSlot.CENTRE));
    }

    @Test
    void aBigTorchGivesSizedFlamesSmokeAndSoul() {
        ClientLevel level = new ClientLevel();
        BlockState state = ModBlocks.bigTorch(TorchMaterial.OAK).get().defaultBlockState();
        level.setBlock(POS, state, Block.UPDATE_ALL);
        BetterTorchBlockEntity torch = (BetterTorchBlockEntity) level.getBlockEntity(POS);
        torch.setFlameColour(TorchSlot.CENTRE, RED);
        torch.setSoul(TorchSlot.CENTRE, true);

        // A single tick with seed 7 of a red soul big torch gives four coloured flames at scale
        // 1.5, three smokes and two soul particles.
        state.animateTick(level, POS, RandomSource.create(7));

        List<ParticleOptions> particles = level.particles().stream().map(ClientLevel.AddedParticle::options).toList();
        assertEquals(4, particles.stream().filter(new ColoredFlameParticleOptions(RED, 1.5F)::equals).count());
        assertEquals(3, particles.stream().filter(ParticleTypes.SMOKE::equals).count());
        assertEquals(2, particles.stream().filter(ParticleTypes.SOUL::equals).count());
    }

    @Test
    void theThrownTorchIsDrawnAsItsItem() {
        EntityRendererProvider<?> provider =
            ModLoader.posted(EntityRenderersEvent.RegisterRenderers.class).getRenderer(ModEntityTypes.THROWN_TORCH.get());
        // The provider builds a ThrownItemRenderer, so the entity is drawn as its item, at scale
        // 1.0 and at full brightness.
        ThrownItemRenderer<?> renderer = (ThrownItemRenderer<?>) provider.create(new EntityRendererProvider.Context());
        assertEquals(1.0F, renderer.scale());
        assertTrue(renderer.fullBright());
    }
}
