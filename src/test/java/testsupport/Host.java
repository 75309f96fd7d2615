/*
 * Test support for the component tests, with four helpers. start builds a resumed Activity and
 * empties the ComponentPool; it then fills the pool with that activity, English, a project and a
 * role, and clears the game messages recorded by ToolHelper's game proxy. reset writes a static
 * field by reflection. await drives the main looper until a condition holds. gameMessages returns
 * the recorded game messages.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.haowanyou.router.helper.ToolHelper;
import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.model.RoleInfo;
import com.haowanyou.router.pool.ComponentPool;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: a game activity in the pool, fresh singletons, and a way to
 * wait for answers that come back on the main looper.
 */
public final class Host {
    private Host() {
    }

    public static Activity start(String proDomain) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentPool pool = ComponentPool.getInstance();
        // The pool is cleared before it is filled, so components registered by an earlier test are
        // dropped.
        pool.clear();
        pool.setActivity(activity);
        pool.setLanguage("en");
        pool.setProjectInfo(new ProjectInfo("kr_google", "1001", proDomain, null));
        pool.setRoleInfo(new RoleInfo("r1", "Hero", "12", "s1", "Server 1", "mage", "p9", "Guild"));
        ToolHelper.gameProxyTool().clearMessages();
        return activity;
    }

    /**
     * Sets a static field back, so that a singleton is made anew.
     */
    public static void reset(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            // setAccessible lets private fields be written; a null target works only for static
            // fields, and a field that does not exist ends as an AssertionError.
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each pass first runs all tasks queued on the main looper and then checks the
            // condition. The 10 ms sleep gives other threads time to post more work. Because the
            // deadline is checked after the condition, a condition that holds on the last pass
            // still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static List<String> gameMessages() {
        return ToolHelper.gameProxyTool().getMessages();
    }
}
