// Stand-in for the game's native engine, Java side: stubs/native/engine.c hands every native call here.
package engine;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records each call the Java layer makes into the engine (name, arguments, thread) and answers
 * the engine's questions from the values set here.
 */
public final class EngineStub {

    public static final class Call {
        public final String name;
        public final List<Object> args;
        public final String thread;

        Call(String name, Object[] args, String thread) {
            this.name = name;
            this.args = Arrays.asList(args);
            this.thread = thread;
        }

        @Override
        public String toString() {
            return name + args + " on " + thread;
        }
    }

    public static final List<Call> calls = new CopyOnWriteArrayList<>();
    public static String productIds = "";
    public static final Set<String> consumables = new HashSet<>();
    public static boolean iapLogMode = false;

    static Object receive(String name, Object[] args) {
        calls.add(new Call(name, args, Thread.currentThread().getName()));
        switch (name) {
            case "getGLContextAttrs":
                // red, green, blue, alpha, depth, stencil, samples
                return new int[] {8, 8, 8, 8, 24, 8, 0};
            case "getAppProductIds":
                return productIds;
            case "isIapConsumable":
                return consumables.contains(args[0]);
            case "getIapLogMode":
                return iapLogMode;
            default:
                return null;
        }
    }
}
