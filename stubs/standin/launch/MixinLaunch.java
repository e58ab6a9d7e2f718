// Stand-in for the mod loader's mixin application: boots Mixin once and runs the game through its transformer.
package standin.launch;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 * Boots Mixin as a mod loader does: the game's class loader first, then MixinBootstrap.init(), the
 * mixin configs, phase DEFAULT, and the transformer that the class loader runs every game class
 * through. Mixin can be bootstrapped only once in a JVM, so boot is called once, with every config.
 */
public final class MixinLaunch {
    static GameClassLoader loader;

    private MixinLaunch() {
    }

    public static synchronized ClassLoader boot(String... mixinConfigs) {
        loader = new GameClassLoader(MixinLaunch.class.getClassLoader());
        MixinBootstrap.init();
        Mixins.addConfigurations(mixinConfigs);
        StandinMixinService service = (StandinMixinService) MixinService.getService();
        service.gotoPhase.accept(MixinEnvironment.Phase.DEFAULT);
        loader.transformer = service.transformerFactory.createTransformer();
        return loader;
    }

    /* Loads mainClass through the game's class loader and calls its main, as the loader starts the game. */
    public static void run(String mainClass, String[] args, String... mixinConfigs) throws Throwable {
        ClassLoader game = boot(mixinConfigs);
        Thread.currentThread().setContextClassLoader(game);
        try {
            Class.forName(mainClass, true, game).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /* Loads className through the game's class loader and calls its static method of that name without arguments,
     * so a test's body runs in the game with the mixins applied. */
    public static void call(String className, String method, String... mixinConfigs) throws Throwable {
        ClassLoader game = boot(mixinConfigs);
        Method body = Class.forName(className, true, game).getMethod(method);
        body.setAccessible(true);
        try {
            body.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /* Whether the class was defined by the game's class loader, and so runs with the mixins applied. */
    public static boolean inGame(Class<?> type) {
        return loader != null && type.getClassLoader() == loader;
    }
}
