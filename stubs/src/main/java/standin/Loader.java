// The stand-in host's mod loader, playing Forge's part: it starts each mod that
// META-INF/mods.toml declares from its @Mod class, subscribes its @Mod.EventBusSubscriber classes
// for the side it runs as, fills the registries in Forge's order, loads the configs from
// config/ and fills the creative tabs.
package standin;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Loader {
    /** Forge fills blocks first, then items, block entity types and sounds. */
    private static final List<ForgeRegistry<?>> ORDER = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
            ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.SOUND_EVENTS);

    public final Map<ResourceKey<Item>, List<Item>> tabs = new LinkedHashMap<>();
    public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers = new HashMap<>();

    /** Starts the game's mods as side, with gameDir as the game's folder, which holds config/. */
    public Loader(Dist side, Path gameDir) throws IOException, ReflectiveOperationException, URISyntaxException {
        // A new game in this JVM keeps no listener of an earlier one.
        MinecraftForge.EVENT_BUS.clear();
        URL modsToml = Loader.class.getResource("/META-INF/mods.toml");
        List<Class<?>> classes = classesBeside(modsToml);
        List<IEventBus> modBuses = new ArrayList<>();
        for (Config mod : new TomlParser().parse(modsToml).<List<Config>>get("mods")) {
            String modId = mod.get("modId");
            IEventBus modBus = new IEventBus();
            modBuses.add(modBus);
            new FMLJavaModLoadingContext(modBus);
            for (Class<?> type : classes) {
                Mod main = type.getAnnotation(Mod.class);
                if (main != null && main.value().equals(modId)) construct(type);
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(side)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        }
        // Forge posts a RegisterEvent for every registry, but ORDER leaves out
        // ForgeRegistries.ENTITY_TYPES, so entries of an entity-type DeferredRegister are never
        // made here.
        for (ForgeRegistry<?> registry : ORDER) modBuses.forEach(bus -> bus.post(new RegisterEvent(registry)));
        for (var config : ModLoadingContext.get().configs.entrySet()) {
            // A missing file is read as empty and nothing is written back, whereas Forge creates
            // the file with the spec's defaults.
            config.getValue().load(new TomlParser().parse(gameDir.resolve("config").resolve(config.getKey()),
                    FileNotFoundAction.READ_NOTHING));
        }
        for (ResourceKey<Item> tab : CreativeModeTabs.ALL) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBuses.forEach(bus -> bus.post(event));
            tabs.put(tab, event.items);
        }
        if (side == Dist.CLIENT) {
            EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
            modBuses.forEach(bus -> bus.post(event));
            renderers.putAll(event.renderers);
        }
    }

    private static void construct(Class<?> type) throws ReflectiveOperationException {
        try {
            type.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw e;
        }
    }

    /** The classes of the folder that holds mods.toml, loaded without running their static code. */
    private static List<Class<?>> classesBeside(URL modsToml) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                classes.add(Class.forName(name, false, Loader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
