/*
 * Gives Clock callers the system wall-clock time through one shared instance, created on first
 * request.
 */
package clock;

public class SystemClock2 implements Clock {

    private static SystemClock2 instance;

    public static SystemClock2 getInstance() {
        if (instance == null) instance = new SystemClock2();
        return instance;
    }

    private SystemClock2() {

    }

    @Override
    public long currentTimeMillis()
    {
        // Milliseconds since the Unix epoch, read from the JVM.
        return System.currentTimeMillis();
    }

}
