/*
 * Stand-in for the Realm database's configuration (Realm is served only as Android native code,
 * which cannot be had here): a plain builder that keeps nothing.
 */
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder name(String filename) {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
