/*
 * Builds the Realm configuration the application installs as default: a named file, schema version
 * 1 and a migration callback. The private helpers make schema edits that can be repeated: each
 * checks for a class or field before creating it, and the plain and primary variants move a
 * field's primary-key state toward what the name asks for.
 */
package solbero.listdowndconnectset.dowloadmanagerplus.database.helper;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class RealmUtil {
    private String schemaName="realm.com.blitz-park.area";
    /**
     * Realm compares this number with the version stored in the file; raising it makes Realm call
     * migrate with the old and new versions.
     */
    private long schemaVer=1;
    public RealmConfiguration getRealmConfiguration(){
        return new RealmConfiguration.Builder()
                .name(schemaName)
                .schemaVersion(schemaVer)
                .migration(new RealmMigration(){
                    @Override
                    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
                        RealmSchema schema=realm.getSchema();
                        // Matches files stored at version 0 or lower, that is, older than the
                        // current version 1.
                        if(oldVersion<=0){

                        }
                    }
                })
                .build();
    }

    /**
     * Removes a class only when it exists, so a repeated call does nothing.
     */
    private void remove(RealmSchema schema,String schemaName){
        if(schema.contains(schemaName)){
            schema.remove(schemaName);
        }
    }

    /**
     * Returns the existing class schema or creates it, so callers always get a schema to add
     * fields to.
     */
    private RealmObjectSchema create(RealmSchema schema,String schemaName){
        if(schema.contains(schemaName)){
            return schema.get(schemaName);
        }else{
            return schema.create(schemaName);
        }
    }
    /**
     * Adds a missing field. For an existing field, it drops the primary key if this field holds
     * it; for example, an existing primary "id" ends up as a plain field.
     */
    private void addFieldString(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, String.class);
        }else{
            if(schema.isPrimaryKey(fieldName)){
                schema.removePrimaryKey();
            }
        }
    }
    /**
     * The opposite of the plain variant: a missing field is created as primary key, and an
     * existing non-key field is promoted.
     */
    private void addFieldStringPrimary(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, String.class, FieldAttribute.PRIMARY_KEY);
        }else{
            if(!schema.isPrimaryKey(fieldName)){
                schema.addPrimaryKey(fieldName);
            }
        }
    }
    private void addFieldInt(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, Integer.TYPE);
        }else{
            if(schema.isPrimaryKey(fieldName)){
                schema.removePrimaryKey();
            }
        }
    }

    private void addFieldIntPrimary(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, Integer.TYPE, FieldAttribute.PRIMARY_KEY);
        }else{
            if(!schema.isPrimaryKey(fieldName)){
                schema.addPrimaryKey(fieldName);
            }
        }
    }
    private void addFieldLong(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, Long.TYPE);
        }else{
            if(schema.isPrimaryKey(fieldName)){
                schema.removePrimaryKey();
            }
        }
    }
    private void addFieldLongPrimary(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, Long.TYPE, FieldAttribute.PRIMARY_KEY);
        }else{
            if(!schema.isPrimaryKey(fieldName)){
                schema.addPrimaryKey(fieldName);
            }
        }
    }
    private void addFieldBoolean(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, Boolean.TYPE);
        }else{
            if(schema.isPrimaryKey(fieldName)){
                schema.removePrimaryKey();
            }
        }
    }
    private void addFieldBooleanPrimary(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, Boolean.TYPE, FieldAttribute.PRIMARY_KEY);
        }else{
            if(!schema.isPrimaryKey(fieldName)){
                schema.addPrimaryKey(fieldName);
            }
        }
    }
    /**
     * Only adds a missing field; an existing one is left untouched, including any key state.
     */
    private void addFieldByteArray(RealmObjectSchema schema,String fieldName){
        if(!schema.hasField(fieldName)){
            schema.addField(fieldName, byte[].class);
        }
    }

    /**
     * fieldType must name a class already in the schema, because realmSchema.get supplies the
     * element type.
     */
    private void addRealmListField(RealmObjectSchema schema,RealmSchema realmSchema,String fieldName,String fieldType){
        if(!schema.hasField(fieldName)){
            schema.addRealmListField(fieldName, realmSchema.get(fieldType));
        }
    }
    private void addRealmObjectField(RealmObjectSchema schema,RealmSchema realmSchema,String fieldName,String fieldType){
        if(!schema.hasField(fieldName)){
            schema.addRealmObjectField(fieldName, realmSchema.get(fieldType));
        }
    }
}
