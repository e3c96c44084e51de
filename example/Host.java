// Does the game engine's part: looks up each getter of the plugin by name and calls it, as the
// engine's Android player does through JNI. Run after the build: java -cp target/classes example/Host.java
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Host {
    public static void main(String[] args) throws Throwable {
        Class<?> plugin = Class.forName("com.ralbevan.memoryplugin.MemoryHelper");
        String[] getters = {"getMaxMemory", "getTotalMemory", "getFreeMemory", "getUsedMemory",
                "getTotalFreeMemory", "getTotalSystemMemory", "getSystemUsedMemory", "getSystemFreeMemory"};
        for (String name : getters) {
            Method getter = plugin.getMethod(name);
            try {
                System.out.println(name + ": " + getter.invoke(null));
            } catch (InvocationTargetException e) {
                throw e.getCause(); // the engine sees the plugin's own exception
            }
        }
    }
}
