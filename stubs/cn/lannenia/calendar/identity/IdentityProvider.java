// Stand-in for the device identity (OUID) SDK that OuidHelper wraps; no-op: init reports success,
// getId returns "" and nothing throws.
package cn.lannenia.calendar.identity;

import android.content.Context;

public class IdentityProvider {

    public final Client client = new Client();

    public static class InstanceHolder {
        public static final IdentityProvider INSTANCE = new IdentityProvider();
    }

    public static class SdkStateHolder {
        public static boolean initialized;
        public static boolean initCalled;
    }

    public static class Client {
        public boolean init(Context context) {
            return true;
        }

        public String getId(Context context, String type) {
            return "";
        }
    }
}
