/*
 * Registers the air siren's block, item, block entity and two sounds through deferred registers,
 * adds the item to two creative tabs and loads a common config file. The constructor hands each
 * register to the mod event bus so the RegistryObject fields resolve during registration. The
 * static handlers subscribed on the Forge bus forward server-side world events to
 * SirenRadarService: entity joins and leaves, qualifying explosions and end-of-tick calls feed the
 * radar, while level unloads and server shutdown clear its state. A command tree reports nearby
 * sirens and lets permitted sources start or stop an area alarm.
 */
package ru.valtalor.siren;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The annotation value equals ID, which every register and sound location below uses as its
 * namespace.
 */
@Mod("valtalor_siren")
public final class SirenMod {
    public static final String ID = "valtalor_siren";

    /**
     * A deferred register only collects suppliers; its entries exist only after the constructor
     * hands it to the mod bus.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ID);
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ID);

    public static final RegistryObject<Block> SIREN_BLOCK = BLOCKS.register("air_siren", AirSirenBlock::new);
    /**
     * SIREN_BLOCK.get() sits inside the supplier, so it runs only after the block has been
     * registered rather than at class load.
     */
    public static final RegistryObject<Item> SIREN_ITEM =
            ITEMS.register("air_siren", () -> new AirSirenItem(SIREN_BLOCK.get(), new Item.Properties()));
    /**
     * The block entity type is bound to the one siren block, again looked up lazily inside the
     * supplier.
     */
    public static final RegistryObject<BlockEntityType<AirSirenBlockEntity>> SIREN_BE =
            BLOCK_ENTITIES.register("air_siren", () -> BlockEntityType.Builder.m_155273_(AirSirenBlockEntity::new, SIREN_BLOCK.get()).m_58966_(null));

    /**
     * The sound's location reuses ID and the registry name, so the registered id and the sound's
     * own location agree.
     */
    public static final RegistryObject<SoundEvent> AIR_SIREN_WAIL =
            SOUND_EVENTS.register("air_siren_wail", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(ID, "air_siren_wail")));
    public static final RegistryObject<SoundEvent> AIR_SIREN_CLEAR =
            SOUND_EVENTS.register("air_siren_clear", () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(ID, "air_siren_clear")));

    public SirenMod() {
        final IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        SOUND_EVENTS.register(bus);
        // The item is offered to both of the two compared creative tabs and to no other tab.
        bus.addListener((final BuildCreativeModeTabContentsEvent event) -> {
            if (event.getTabKey() == CreativeModeTabs.f_257028_ || event.getTabKey() == CreativeModeTabs.f_256869_) {
                event.accept(SIREN_ITEM);
            }
        });
        // SirenConfig values such as RADAR_RADIUS and QUIET_SECONDS are read from this file
        // whenever handlers and commands run.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SirenConfig.SPEC, "valtalor-siren.toml");
        // Registering the class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(SirenMod.class);
    }

    /**
     * LOWEST priority makes this run after all higher-priority listeners, and since
     * receiveCanceled is left false, a join they cancel never reaches the radar.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void joined(final EntityJoinLevelEvent event) {
        if (event.getLevel() instanceof ServerLevel) {
            SirenRadarService.joined(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void left(final EntityLeaveLevelEvent event) {
        // Unlike the join handler there is no server-level check, so leaves from any level are
        // forwarded.
        SirenRadarService.left(event.getEntity());
    }

    @SubscribeEvent
    public static void explosion(final ExplosionEvent.Detonate event) {
        // Explosions in a non-server level are ignored.
        if (event.getLevel() instanceof ServerLevel level) {
            final var explosion = event.getExplosion();
            final Entity source = explosion.m_253049_();
            final LivingEntity cause = explosion.m_252906_();
            // Only blasts from projectiles/drones (direct or indirect source) trip the radar.
            if (SirenTechnology.technology(source) || SirenTechnology.technology(cause)) {
                SirenRadarService.onBlast(level, explosion.getPosition(), "Взрыв снаряда / БПЛА");
            }
        }
    }

    @SubscribeEvent
    public static void tick(final TickEvent.LevelTickEvent event) {
        // Filtering on END phase and ServerLevel means the radar ticks once per server level per
        // tick.
        if (event.phase == TickEvent.Phase.END
                && event.level instanceof ServerLevel level) {
            SirenRadarService.tick(level);
        }
    }

    @SubscribeEvent
    public static void unloaded(final LevelEvent.Unload event) {
        // Only the unloading level's radar state is dropped; other levels keep theirs.
        if (event.getLevel() instanceof ServerLevel level) {
            SirenRadarService.clear(level);
        }
    }

    @SubscribeEvent
    public static void stopping(final ServerStoppingEvent event) {
        // On shutdown all levels' radar state is dropped at once.
        SirenRadarService.clearAll();
    }

    @SubscribeEvent
    public static void commands(final RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("valtalor_siren")
                .then(Commands.m_82127_("status").executes(context -> {
                    final CommandSourceStack source = context.getSource();
                    final ServerLevel level = source.m_81372_();
                    // The radius is read on each run, so the count always uses the current config
                    // value.
                    final int radius = SirenConfig.RADAR_RADIUS.get();
                    final var sirens =
                            SirenData.get(level).nearby(BlockPos.m_274446_(source.m_81371_()), radius);
                    final long now = level.m_46467_();
                    // A siren counts as active only when SirenRules.active accepts the current
                    // level time against its until() value.
                    final long active = sirens.stream().filter(s -> SirenRules.active(now, s.until())).count();
                    source.m_288197_(() -> Component.m_237113_(
                            "Сирен ПВО в радиусе " + radius + " бл.: " + sirens.size()
                                    + " · активная тревога: " + active
                                    + " · время до отбоя: " + SirenConfig.QUIET_SECONDS.get() + " с"), false);
                    return 1;
                }))
                .then(Commands.m_82127_("test").requires(s -> s.m_6761_(2)).executes(context -> {
                    final CommandSourceStack source = context.getSource();
                    final int count = SirenRadarService.triggerAreaAlarm(source.m_81372_(), source.m_81371_(), "Учебная тревога");
                    source.m_288197_(() -> Component.m_237113_("Учебная воздушная тревога запущена (сирен в радиусе: "
                            + count + "). Редстоун-выход активен, жители оповещены."), false);
                    // The result is the siren count but never below 1, e.g. 0 sirens returns 1 and
                    // 3 sirens returns 3.
                    return Math.max(1, count);
                }))
                .then(Commands.m_82127_("stop").requires(s -> s.m_6761_(2)).executes(context -> {
                    final CommandSourceStack source = context.getSource();
                    final int count = SirenRadarService.stopAreaAlarm(source.m_81372_(), source.m_81371_());
                    source.m_288197_(() -> Component.m_237113_("Объявлен отбой воздушной тревоги (остановлено сирен: "
                            + count + ")."), false);
                    // stop returns 1 whatever the count, unlike test.
                    return 1;
                })));
    }
}
