/*
 * Stand-in for the Realm database's schema (Realm is served only as Android native code, which
 * cannot be had here): plain, it holds no classes.
 */
package io.realm;

public class RealmSchema {

    public boolean contains(String className) {
        return false;
    }

    /** Returns null, as for a class that is not in the schema. */
    public RealmObjectSchema get(String className) {
        return null;
    }

    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema();
    }

    public void remove(String className) {
    }
}
