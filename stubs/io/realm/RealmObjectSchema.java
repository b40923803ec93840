/*
 * Stand-in for the Realm database's per-class schema (Realm is served only as Android native
 * code, which cannot be had here): field names with their types, at most one primary key, and
 * the attribute sets, all kept in memory.
 */
package io.realm;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    private final String className;
    private final Map<String, Class<?>> fieldTypes = new LinkedHashMap<>();
    private final Map<String, Set<FieldAttribute>> attributes = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public boolean hasField(String fieldName) {
        return fieldTypes.containsKey(fieldName);
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attrs) {
        if (fieldType == null) {
            throw new IllegalArgumentException("Non-null field type required");
        }
        putField(fieldName, fieldType);
        Set<FieldAttribute> set = attributes.get(fieldName);
        if (attrs != null) {
            for (FieldAttribute a : attrs) {
                if (a == FieldAttribute.PRIMARY_KEY) {
                    addPrimaryKey(fieldName);
                } else if (a != null) {
                    set.add(a);
                }
            }
        }
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, RealmObjectSchema.class, objectSchema);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return addLink(fieldName, List.class, objectSchema);
    }

    public boolean isPrimaryKey(String fieldName) {
        requireField(fieldName);
        return fieldName.equals(primaryKey);
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        requireField(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("Primary key is already defined for field " + primaryKey);
        }
        primaryKey = fieldName;
        attributes.get(fieldName).add(FieldAttribute.INDEXED);
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        attributes.get(primaryKey).remove(FieldAttribute.INDEXED);
        primaryKey = null;
        return this;
    }

    private RealmObjectSchema addLink(String fieldName, Class<?> kind, RealmObjectSchema target) {
        if (target == null) {
            throw new IllegalArgumentException("Non-null linked class schema required");
        }
        putField(fieldName, kind);
        return this;
    }

    private void putField(String fieldName, Class<?> type) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fieldTypes.put(fieldName, type);
        attributes.put(fieldName, EnumSet.noneOf(FieldAttribute.class));
    }

    private void requireField(String fieldName) {
        if (!fieldTypes.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }
}
