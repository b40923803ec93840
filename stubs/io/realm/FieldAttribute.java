/*
 * Stand-in for the Realm database's field attributes (Realm is served only as Android native
 * code, which cannot be had here).
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
