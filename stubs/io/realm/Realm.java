/*
 * Stand-in for the Realm database (served only as Android native code, which cannot be had
 * here): a plain handle that opens and closes, with no database engine behind it.
 */
package io.realm;

import android.content.Context;

public class Realm {

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void close() {
    }
}
