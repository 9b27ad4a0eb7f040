package com.galberen;

import com.galberen.platform.MobFearHandler;
import com.galberen.platform.SoulSpawnGuard;
import com.galberen.platform.TorchTossHandler;
import com.galberen.registry.ModBlockEntities;
import com.galberen.registry.ModBlocks;
import com.galberen.registry.ModEntityTypes;
import com.galberen.registry.ModItems;
import com.galberen.registry.ModParticles;

import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/**
 * Mod entry point.
 *
 * <p>This class is loaded on both physical sides, so it must never reference a client-only class.
 * Everything that touches rendering lives in {@link BetterTorchesClient}, which is set up only on
 * the physical client.</p>
 */
@Mod(BetterTorches.MOD_ID)
public class BetterTorches {

    public static final String MOD_ID = "galberen";

    public BetterTorches(IEventBus modEventBus, ModContainer modContainer) {
        // Everything registered below is server-safe: nothing in this class imports a
        // net.minecraft.client class.
        ModBlocks.BLOCKS.register(modEventBus);
        // Each deferred register must be attached to the mod bus here, before the registry events
        // fire, or its entries are never created.
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModEntityTypes.ENTITY_TYPES.register(modEventBus);
        ModParticles.PARTICLE_TYPES.register(modEventBus);

        modEventBus.addListener(BetterTorches::addToCreativeTabs);

        // Gameplay events go on the NeoForge game bus; the mod bus only carries lifecycle and
        // registration events.
        NeoForge.EVENT_BUS.addListener(TorchTossHandler::onItemToss);
        NeoForge.EVENT_BUS.addListener(SoulSpawnGuard::onCheckSpawn);
        NeoForge.EVENT_BUS.addListener(MobFearHandler::onEntityJoin);

        // Client-only listeners are registered only on the physical client.
        if (FMLEnvironment.dist.isClient()) {
            // BetterTorchesClient is referenced only inside this branch, so its client imports are
            // never loaded on a dedicated server.
            BetterTorchesClient.setUp(modEventBus);
        }
    }

    private static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            // Torches go to functional blocks and sticks and the strap to ingredients; every other
            // tab gets nothing.
            ModItems.allTorches().forEach(torch -> event.accept(torch.get()));
            ModItems.allBigTorches().forEach(torch -> event.accept(torch.get()));
        } else if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            ModItems.allSticks().forEach(stick -> event.accept(stick.get()));
            event.accept(ModItems.TORCH_STRAP.get());
        }
    }
}
