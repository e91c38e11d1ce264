package cn.lannenia.calendar.device;

import android.content.Context;

import cn.lannenia.calendar.identity.IdentityProvider;
import cn.lannenia.calendar.identity.IdentityProvider.SdkStateHolder;

/**
 * The OUID's class.
 */

public class OuidHelper {

    /**
     * Initialize the id provider.
     *
     * @param context Application context
     */
    public static void initialize(Context context) {
        // The init result is stored first and initCalled is set only after init returns, so an
        // init that throws leaves both getters below throwing.
        SdkStateHolder.initialized = IdentityProvider.InstanceHolder.INSTANCE.client.init(context.getApplicationContext());
        SdkStateHolder.initCalled = true;
    }

    /**
     * Get OUID
     */
    public static String getOuid(Context context) {
        // This throws, rather than returning null, if initialize was never called. It still
        // proceeds when init ran but reported failure.
        if (!SdkStateHolder.initCalled) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return IdentityProvider.InstanceHolder.INSTANCE.client.getId(context.getApplicationContext(), "OUID");
    }

    /**
     * return true if the id component is initialized
     *
     * @return 初始化状态
     */
    public static boolean isInitialized() {
        // Throws if initialize was never called. After a failed init it returns false.
        if (!SdkStateHolder.initCalled) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkStateHolder.initialized;
    }

}
