/*
 * Stand-in for the Realm database's per-class schema (Realm is served only as Android native
 * code, which cannot be had here): plain, it holds no fields.
 */
package io.realm;

public class RealmObjectSchema {

    public boolean hasField(String fieldName) {
        return false;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attrs) {
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return this;
    }

    public boolean isPrimaryKey(String fieldName) {
        return false;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        return this;
    }
}
