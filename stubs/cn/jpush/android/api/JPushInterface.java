// Stand-in for the JPush SDK (its push service and server are not reachable): keeps the state the
// app sets and the alias as the push server would, and answers each alias operation to the app's
// JPushMessageService (found among its manifest's services) on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageService;

public class JPushInterface {
    static boolean debugMode;
    static boolean initialized;
    static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answer(context, new JPushMessage(sequence, alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answer(context, new JPushMessage(sequence, null));
    }

    private static void answer(Context context, JPushMessage message) {
        Context app = context.getApplicationContext();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo declared : info.services == null ? new ServiceInfo[0] : info.services) {
                Class<?> type = Class.forName(declared.name, true, app.getClassLoader());
                if (JPushMessageService.class.isAssignableFrom(type)) {
                    // Each answer goes to a new instance made here, with no service lifecycle,
                    // unlike the SDK's started service.
                    JPushMessageService service = (JPushMessageService) type.getDeclaredConstructor().newInstance();
                    new Handler(Looper.getMainLooper()).post(() -> service.onAliasOperatorResult(app, message));
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
