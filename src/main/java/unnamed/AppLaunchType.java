/*
 * Enumerates three app launch kinds: upgrade, first run and crash.
 */
package unnamed;

public enum AppLaunchType {
    APP_UPGRADE,
    APP_FIRST_RUN,
    APP_CRASH
}
