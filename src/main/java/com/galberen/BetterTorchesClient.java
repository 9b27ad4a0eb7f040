package com.galberen;

import com.galberen.client.model.TorchGridGeometry;
import com.galberen.client.particle.ColoredFlameParticle;
import com.galberen.content.TorchFlame;
import com.galberen.content.block.BetterTorchBlockEntity;
import com.galberen.content.block.TorchSlot;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModEntityTypes;
import com.galberen.registry.ModParticles;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Client-only bus subscriptions.
 *
 * <p>This class exists so {@link BetterTorches}'s constructor has something to call on the
 * physical client. It is never set up on a dedicated server.</p>
 */
public final class BetterTorchesClient {

    /**
     * OR-ed into every returned tint so the alpha byte is full and the colour is opaque ARGB.
     */
    private static final int OPAQUE = 0xFF000000;
    /** Handler returning {@code -1} leaves a tint index uncoloured. */
    private static final int NO_TINT = -1;
    /** Tint index of the flame layer on item models. */
    private static final int ITEM_FLAME_LAYER = 1;

    private BetterTorchesClient() {}

    /**
     * @param modEventBus the mod event bus to register the client listeners on
     */
    static void setUp(IEventBus modEventBus) {
        modEventBus.addListener(BetterTorchesClient::registerRenderers);
        modEventBus.addListener(BetterTorchesClient::registerParticleProviders);
        modEventBus.addListener(BetterTorchesClient::registerBlockColours);
        // Registering the loader lets model JSON that names TorchGridGeometry.LOADER_ID as its
        // loader be read by TorchGridGeometry.
        modEventBus.addListener(BetterTorchesClient::registerModelLoader);
    }

    private static void registerModelLoader(ModelEvent.RegisterLoaders event) {
        event.register(TorchGridGeometry.LOADER_ID, TorchGridGeometry.Loader.INSTANCE);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The thrown torch is drawn as its item sprite at scale 1.0, fully lit whatever the light
        // level around it.
        event.registerEntityRenderer(
                ModEntityTypes.THROWN_TORCH.get(), context -> new ThrownItemRenderer(context, 1.0f, true));
    }

    private static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.COLORED_FLAME.get(), ColoredFlameParticle.Provider::new);
    }

    private static void registerBlockColours(RegisterColorHandlersEvent.Block event) {
        // Each tint index is one torch slot; its flame colour comes from the block entity.
        event.register((state, level, pos, tintIndex) -> {
            // Only indices 0 to COUNT - 1 name a slot; any other index leaves the quad uncoloured.
            if (tintIndex < 0 || tintIndex >= TorchSlot.COUNT) {
                return NO_TINT;
            }
            int flameColour = NO_TINT;
            // With no level, no position or no torch block entity, tintFor receives NO_TINT and
            // picks the colour itself.
            if (level != null && pos != null
                    && level.getBlockEntity(pos) instanceof BetterTorchBlockEntity torchEntity) {
                flameColour = torchEntity.flameColour(TorchSlot.VALUES[tintIndex]);
            }
            // Whatever tintFor returns, its alpha byte is forced to full here.
            return OPAQUE | TorchFlame.tintFor(flameColour);
        }, ModBlocks.allFlameBlocks());
    }

}
