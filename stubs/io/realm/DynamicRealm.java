/*
 * Stand-in for the Realm database's schema-level handle passed to migrations (Realm is served
 * only as Android native code, which cannot be had here): hands out a plain schema.
 */
package io.realm;

public class DynamicRealm {

    public RealmSchema getSchema() {
        return new RealmSchema();
    }
}
