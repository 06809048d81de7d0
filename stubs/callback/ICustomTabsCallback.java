/*
 * Stand-in for the custom-tabs callback binder of the leftover copy customtabs/ICustomTabsService.java
 * (nothing calls it).
 */
package callback;

import android.os.IBinder;

public interface ICustomTabsCallback extends IBinder {
}
