/*
 * Starts the stand-in app servers (AppServers) when Robolectric sets up its test environment,
 * before it puts Conscrypt first among the security providers, so the JDK's own TLS serves them.
 */
package appservers;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.nio.file.Paths;

public class AppServersPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            AppServers.start(Paths.get(System.getProperty("server.data")), Paths.get(System.getProperty("server.records")),
                    Paths.get(System.getProperty("server.keystore")));
        } catch (Exception e) {
            throw new IllegalStateException("the app servers could not start", e);
        }
    }
}
