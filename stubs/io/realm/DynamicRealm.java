/*
 * Stand-in for the Realm database's schema-level handle passed to migrations (Realm is served
 * only as Android native code, which cannot be had here): it only carries an in-memory schema.
 */
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
