// Stand-in for Fabric Loader, not the real one.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Boots Mixin with the configs that fabric.mod.json lists, defines the game's and the mod's
 * classes itself with the mixins woven in, and calls each main entrypoint. Mixin's state is
 * static, so this happens once per JVM.
 * Start: java net.fabricmc.loader.launch.Launcher [MAIN_CLASS [ARGS...]]
 */
public final class Launcher extends ClassLoader {
    private static Launcher instance;
    private final List<String> entrypoints = new ArrayList<>();
    private final List<String> wovenPackages = new ArrayList<>(List.of("net.minecraft."));
    private final List<String> mixinPackages = new ArrayList<>();
    private IMixinTransformer transformer;

    private Launcher() {
        super(Launcher.class.getClassLoader());
    }

    public static synchronized Launcher boot() throws Exception {
        if (instance == null) {
            instance = new Launcher();
            instance.start();
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = boot();
        if (args.length > 0) {
            Class.forName(args[0], true, launcher).getMethod("main", String[].class)
                    .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        }
    }

    /** The class loader that Mixin asks for classes; null until the launcher boots. */
    static Launcher instance() {
        return instance;
    }

    private void start() throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        for (JsonElement element : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            String entrypoint = element.getAsString();
            entrypoints.add(entrypoint);
            wovenPackages.add(entrypoint.substring(0, entrypoint.lastIndexOf('.') + 1));
        }
        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
            mixinPackages.add(readJson(config.getAsString()).get("package").getAsString() + ".");
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.SERVER);
        transformer = ((StandInMixinService) MixinService.getService()).transformer();
        initializeMods();
    }

    /** Creates and initializes each main entrypoint, as the game's start does. */
    public void initializeMods() throws ReflectiveOperationException {
        for (String entrypoint : entrypoints) {
            ((ModInitializer) Class.forName(entrypoint, true, this).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    private JsonObject readJson(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(getParent().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Game and mod classes are defined here through Mixin; mixins and everything else go to the parent. */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (wovenPackages.stream().noneMatch(name::startsWith) || mixinPackages.stream().anyMatch(name::startsWith)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException ex) {
                throw new ClassNotFoundException(name, ex);
            }
        }
    }
}
