/*
 * Stand-in for the Realm database's migration callback (Realm is served only as Android native
 * code, which cannot be had here).
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
