// Stand-in for Fabric Loader's mixin bootstrap: a java agent that applies the mixin configs named in
// every fabric.mod.json through sponge-mixin while classes load.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    /** Internal-name prefixes never passed to Mixin: the JDK, Mixin itself and the libraries it uses. */
    private static final String[] SKIPPED = {
            "java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "com/google/", "org/slf4j/",
            "net/fabricmc/loader/impl/",
    };

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment environment = MixinEnvironment.getDefaultEnvironment();
        // The side is fixed to CLIENT here even when a server runs, whereas Fabric Loader picks
        // the side from the environment it launches in.
        environment.setSide(MixinEnvironment.Side.CLIENT);
        // The refmaps' "data" section for this context maps the mods' names to intermediary names.
        environment.setObfuscationContext("named:intermediary");
        for (ModDiscovery.ModInfo mod : ModDiscovery.mods()) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                // Only first-time loads through a non-bootstrap loader are offered to Mixin;
                // classes redefined later keep their bytes, and returning null tells the JVM to
                // keep the original bytes.
                if (loader == null || className == null || redefined != null || skipped(className)) {
                    return null;
                }
                try {
                    String name = className.replace('/', '.');
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    System.err.println("[mixin-agent] failed to transform " + className);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String className) {
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
