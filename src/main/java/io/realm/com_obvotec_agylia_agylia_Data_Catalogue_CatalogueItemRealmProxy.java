/*
 * Maps the CatalogueItem model onto one row of a Realm table. Each realmGet$/realmSet$ accessor
 * reads or writes a single column by key, through the proxyState and columnInfo that
 * realm$injectObjectContext takes from the thread-local object context before the constructor body
 * runs. Static helpers describe the expected schema and build managed objects from JSON trees or
 * JSON streams. Other helpers copy, update or directly insert unmanaged object graphs, and
 * createDetachedCopy copies managed objects back out to a chosen depth. The copy and insert paths
 * pass an identity cache through nested calls, and the update and insert paths find existing rows
 * by the string primaryKey column.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem;
import com.obvotec.agylia.agylia.Data.Catalogue.Entire;
import com.obvotec.agylia.agylia.Data.Catalogue.ItemParams;
import com.obvotec.agylia.agylia.Data.Catalogue.Session;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy extends CatalogueItem
    implements RealmObjectProxy, com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface {

    /**
     * Holds the native column key of each of the 28 persisted CatalogueItem properties, each
     * looked up by property name once from the schema. Every accessor and static helper reaches a
     * cell through these keys instead of through names. Adding or renaming a property means adding
     * a field here, a lookup in the schema constructor, a line in copy(src, dst) and the matching
     * property in createExpectedObjectSchemaInfo; any key left out of one of those places is never
     * assigned.
     */
    static final class CatalogueItemColumnInfo extends ColumnInfo {
        /**
         * Each long below is an opaque column key, not a position. Values come only from
         * addColumnDetails or from copy, so the numbers carry no meaning of their own and must not
         * be computed or compared by hand.
         */
        long downloadStateColKey;
        long primaryKeyColKey;
        long typeColKey;
        long linkTextColKey;
        long friendlyTypeColKey;
        long displayTypeColKey;
        long originalTypeColKey;
        long modifiedOnColKey;
        long createdOnColKey;
        long targetingModeColKey;
        long idColKey;
        long originalFilenameColKey;
        long nameColKey;
        long descriptionColKey;
        long entriesColKey;
        long sessionsColKey;
        long categoriesColKey;
        long launchPathColKey;
        long completionColKey;
        long thumbnailUrlColKey;
        long activityIdColKey;
        long enrolmentStatusColKey;
        long enrolmentModeColKey;
        long priorityOrderColKey;
        long contentVersionColKey;
        long imageColKey;
        long xAllColKey;
        long platformsColKey;

        /**
         * Resolves every key from the CatalogueItem object schema of the open Realm. super(28)
         * gives the base class the count of columns registered below, so the number must change
         * together with the list. Each call passes the same string twice, as Java field name and
         * as internal column name, because no property of this class is stored under a different
         * internal name.
         */
        CatalogueItemColumnInfo(OsSchemaInfo schemaInfo) {
            super(28);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CatalogueItem");
            this.downloadStateColKey = addColumnDetails("downloadState", "downloadState", objectSchemaInfo);
            this.primaryKeyColKey = addColumnDetails("primaryKey", "primaryKey", objectSchemaInfo);
            this.typeColKey = addColumnDetails("type", "type", objectSchemaInfo);
            this.linkTextColKey = addColumnDetails("linkText", "linkText", objectSchemaInfo);
            this.friendlyTypeColKey = addColumnDetails("friendlyType", "friendlyType", objectSchemaInfo);
            this.displayTypeColKey = addColumnDetails("displayType", "displayType", objectSchemaInfo);
            this.originalTypeColKey = addColumnDetails("originalType", "originalType", objectSchemaInfo);
            this.modifiedOnColKey = addColumnDetails("modifiedOn", "modifiedOn", objectSchemaInfo);
            this.createdOnColKey = addColumnDetails("createdOn", "createdOn", objectSchemaInfo);
            this.targetingModeColKey = addColumnDetails("targetingMode", "targetingMode", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.originalFilenameColKey = addColumnDetails("originalFilename", "originalFilename", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
            this.entriesColKey = addColumnDetails("entries", "entries", objectSchemaInfo);
            this.sessionsColKey = addColumnDetails("sessions", "sessions", objectSchemaInfo);
            this.categoriesColKey = addColumnDetails("categories", "categories", objectSchemaInfo);
            this.launchPathColKey = addColumnDetails("launchPath", "launchPath", objectSchemaInfo);
            this.completionColKey = addColumnDetails("completion", "completion", objectSchemaInfo);
            this.thumbnailUrlColKey = addColumnDetails("thumbnailUrl", "thumbnailUrl", objectSchemaInfo);
            this.activityIdColKey = addColumnDetails("activityId", "activityId", objectSchemaInfo);
            this.enrolmentStatusColKey = addColumnDetails("enrolmentStatus", "enrolmentStatus", objectSchemaInfo);
            this.enrolmentModeColKey = addColumnDetails("enrolmentMode", "enrolmentMode", objectSchemaInfo);
            this.priorityOrderColKey = addColumnDetails("priorityOrder", "priorityOrder", objectSchemaInfo);
            this.contentVersionColKey = addColumnDetails("contentVersion", "contentVersion", objectSchemaInfo);
            this.imageColKey = addColumnDetails("image", "image", objectSchemaInfo);
            this.xAllColKey = addColumnDetails("xAll", "xAll", objectSchemaInfo);
            this.platformsColKey = addColumnDetails("platforms", "platforms", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean). The base class records the mutability flag, then
         * copy(src, this) duplicates all 28 keys. Because the keys are primitive longs, the new
         * instance holds independent values, and later changes to either object do not affect the
         * other.
         */
        CatalogueItemColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Produces a second CatalogueItemColumnInfo that carries the same keys and the requested
         * mutability flag.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new CatalogueItemColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be CatalogueItemColumnInfo instances, or the casts throw
         * ClassCastException. Every key is copied field by field; a key missing from this list
         * would keep its default value in the destination while the source held the real one.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CatalogueItemColumnInfo src = (CatalogueItemColumnInfo) rawSrc;
            final CatalogueItemColumnInfo dst = (CatalogueItemColumnInfo) rawDst;
            dst.downloadStateColKey = src.downloadStateColKey;
            dst.primaryKeyColKey = src.primaryKeyColKey;
            dst.typeColKey = src.typeColKey;
            dst.linkTextColKey = src.linkTextColKey;
            dst.friendlyTypeColKey = src.friendlyTypeColKey;
            dst.displayTypeColKey = src.displayTypeColKey;
            dst.originalTypeColKey = src.originalTypeColKey;
            dst.modifiedOnColKey = src.modifiedOnColKey;
            dst.createdOnColKey = src.createdOnColKey;
            dst.targetingModeColKey = src.targetingModeColKey;
            dst.idColKey = src.idColKey;
            dst.originalFilenameColKey = src.originalFilenameColKey;
            dst.nameColKey = src.nameColKey;
            dst.descriptionColKey = src.descriptionColKey;
            dst.entriesColKey = src.entriesColKey;
            dst.sessionsColKey = src.sessionsColKey;
            dst.categoriesColKey = src.categoriesColKey;
            dst.launchPathColKey = src.launchPathColKey;
            dst.completionColKey = src.completionColKey;
            dst.thumbnailUrlColKey = src.thumbnailUrlColKey;
            dst.activityIdColKey = src.activityIdColKey;
            dst.enrolmentStatusColKey = src.enrolmentStatusColKey;
            dst.enrolmentModeColKey = src.enrolmentModeColKey;
            dst.priorityOrderColKey = src.priorityOrderColKey;
            dst.contentVersionColKey = src.contentVersionColKey;
            dst.imageColKey = src.imageColKey;
            dst.xAllColKey = src.xAllColKey;
            dst.platformsColKey = src.platformsColKey;
        }
    }

    /**
     * Passed as the public name for the class and for every property in
     * createExpectedObjectSchemaInfo.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class is initialized. NO_ALIAS is a compile-time constant string, so it
     * already holds its value when createExpectedObjectSchemaInfo reads it during this
     * initializer.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * None of these instance fields has an initializer. Java runs field initializers only after
     * the superclass constructor returns, so the values that realm$injectObjectContext stores
     * while the CatalogueItem constructor is still running are not reset afterwards.
     */
    private CatalogueItemColumnInfo columnInfo;
    private ProxyState<CatalogueItem> proxyState;
    /**
     * Wrappers around the native list columns, created on the first call to the matching realmGet$
     * and kept here, so later calls on this proxy return the same RealmList instance.
     */
    private RealmList<Entire> entriesRealmList;
    private RealmList<Session> sessionsRealmList;
    private RealmList<String> categoriesRealmList;

    /**
     * proxyState is dereferenced here but is never assigned in this constructor, so it must
     * already be non-null. That means realm$injectObjectContext ran during the superclass
     * constructor, which in turn requires the caller to set the object context before calling new,
     * as newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do. Marking construction
     * finished switches every setter from the default-value branch to the checked live-write
     * branch.
     */
    com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the Realm, row, column keys and flags that the caller placed in the
     * thread-local object context. Because of the null check, only the first call reads the
     * context. Any later call returns at once, so the binding is fixed for the life of the proxy
     * even if the context changes afterwards.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with CatalogueItem column info, which is what every
        // caller in this class passes.
        this.columnInfo = (CatalogueItemColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<CatalogueItem>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When acceptDefaultValue is false, construction-time setter calls write nothing.
        // excludeFields names the list and link properties whose construction-time values must be
        // skipped because the caller will supply them itself.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validates the owning Realm first, then reads the string cell by its column key; a null cell
     * is returned as null. The cast to String changes nothing because getString already returns a
     * String.
     */
    @SuppressWarnings("cast")
    public String realmGet$downloadState() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.downloadStateColKey);
    }

    /**
     * Has two paths. While the proxy is still under construction, a value is written only if the
     * context accepts default values, and it goes straight to the table with the trailing true
     * marking it as a default. After construction, the Realm is validated and the row is written
     * directly, with null mapped to setNull. Example: realmSet$downloadState(null) on a live
     * object clears the cell, while the same call made during newProxyInstance returns early and
     * changes nothing.
     */
    public void realmSet$downloadState(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.downloadStateColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.downloadStateColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // checkIfValid runs before any write, so a closed or invalid Realm fails here and no
        // partial change is made.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.downloadStateColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.downloadStateColKey, value);
        }
    }

    /**
     * Returns the string primary key. null is a legal key value because the schema marks this
     * property as the primary key but not as required.
     */
    @SuppressWarnings("cast")
    public String realmGet$primaryKey() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.primaryKeyColKey);
    }

    /**
     * During construction the value is silently ignored, because the key is supplied when the row
     * is created: by createObjectInternal, by createRowWithPrimaryKey, or by the OsObjectBuilder
     * in copy. After construction any call throws, even one that passes the current value.
     * checkIfValid runs first, so an invalid Realm reports that error instead of the primary-key
     * error.
     */
    public void realmSet$primaryKey(String value) {
        // Primary key fields are not allowed to be changed once the object exists.
        if (!proxyState.isUnderConstruction()) {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'primaryKey' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$type() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.typeColKey);
    }

    /**
     * Follows the same rules as realmSet$downloadState, applied to typeColKey. Example:
     * createOrUpdateUsingJsonObject given {"type": null} reaches the live branch and stores null.
     * When the key is absent from the JSON, this setter is never called and the stored value
     * stays.
     */
    public void realmSet$type(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.typeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.typeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.typeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.typeColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$linkText() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.linkTextColKey);
    }

    /**
     * A construction-time write of linkText happens only when acceptDefaultValue is true.
     * createOrUpdateUsingJsonObject calls createObjectInternal with that flag set to true, so a
     * value set while the object is being constructed is stored in the new row as a default.
     */
    public void realmSet$linkText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.linkTextColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.linkTextColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.linkTextColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.linkTextColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$friendlyType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.friendlyTypeColKey);
    }

    /**
     * Stores the text exactly as given, empty strings included; only a Java null takes the setNull
     * path. Example: "" is stored as an empty string, which is a different value from a null cell.
     */
    public void realmSet$friendlyType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.friendlyTypeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.friendlyTypeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.friendlyTypeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.friendlyTypeColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$displayType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.displayTypeColKey);
    }

    /**
     * The construction branch does not call checkIfValid; only the live branch validates the Realm
     * before writing displayType.
     */
    public void realmSet$displayType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.displayTypeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.displayTypeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displayTypeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.displayTypeColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$originalType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originalTypeColKey);
    }

    /**
     * Live writes go through Row.setString, which Realm allows only inside a write transaction.
     * Calling this outside a transaction fails at that call, after checkIfValid has already
     * passed.
     */
    public void realmSet$originalType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originalTypeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.originalTypeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originalTypeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originalTypeColKey, value);
        }
    }

    /**
     * modifiedOn is a plain nullable string column. The getter returns the stored text unchanged,
     * and nothing in this class parses or formats it.
     */
    @SuppressWarnings("cast")
    public String realmGet$modifiedOn() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.modifiedOnColKey);
    }

    public void realmSet$modifiedOn(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.modifiedOnColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.modifiedOnColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.modifiedOnColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.modifiedOnColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$createdOn() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.createdOnColKey);
    }

    /**
     * Handled the same way as modifiedOn: the column accepts any string or null, and neither
     * branch validates the value.
     */
    public void realmSet$createdOn(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.createdOnColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.createdOnColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.createdOnColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.createdOnColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$targetingMode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.targetingModeColKey);
    }

    /**
     * Trace during newProxyInstance: acceptDefaultValue is false, so the early return fires and
     * the column keeps whatever the row already holds. During createObjectInternal, where
     * acceptDefaultValue is true, the value is written as a default instead.
     */
    public void realmSet$targetingMode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.targetingModeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.targetingModeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.targetingModeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.targetingModeColKey, value);
        }
    }

    /**
     * id is an ordinary nullable string column, separate from primaryKey. Writing it never changes
     * how the object is found, because every lookup in this class uses primaryKeyColKey.
     */
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Like the other nullable string setters, a null value becomes setNull on either branch rather
     * than being written as a string.
     */
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$originalFilename() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.originalFilenameColKey);
    }

    /**
     * Same two-branch write as the other nullable strings, applied to originalFilenameColKey; the
     * string is stored as given.
     */
    public void realmSet$originalFilename(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.originalFilenameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.originalFilenameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.originalFilenameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.originalFilenameColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Same pattern, applied to nameColKey. On a live object each call writes immediately, so two
     * calls in one transaction leave the second value stored.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
    }

    /**
     * Same pattern, applied to descriptionColKey. Long text needs no special handling here; it is
     * passed to the row as a single string.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.descriptionColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.descriptionColKey, value);
        }
    }

    /**
     * Returns a live RealmList over the row's link list, created on the first call and then reused
     * from entriesRealmList. Everyone who holds the wrapper sees changes made through it.
     * checkIfValid still runs on every call, whether or not the wrapper was cached.
     */
    public RealmList<Entire> realmGet$entries() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (entriesRealmList != null) {
            return entriesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.entriesColKey);
            entriesRealmList = new RealmList<Entire>(Entire.class, osList, proxyState.getRealm$realm());
            return entriesRealmList;
        }
    }

    /**
     * During construction, returns early when defaults are refused, or when "entries" is in
     * excludeFields, which createOrUpdateUsingJsonObject arranges when the JSON carries its own
     * entries. An unmanaged list is rebuilt: each unmanaged element is first stored with
     * copyToRealm, while managed and null elements pass through unchanged. Unlike the scalar
     * setters, the construction path then falls through into the same list-writing code as the
     * live path.
     */
    public void realmSet$entries(RealmList<Entire> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("entries")) {
                return;
            }
            // Only an unmanaged list needs this conversion, because the writing code below reads
            // row keys through each element's proxy state, which a plain object does not have.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Entire> original = value;
                value = new RealmList<Entire>();
                for (Entire item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Reached both after construction and from the construction branch above, so the Realm is
        // always validated before the native list is fetched.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.entriesColKey);
        // For lists of equal lengths, set each element directly.
        if (value != null && value.size() == osList.size()) {
            // Element i overwrites slot i, so the list is not cleared and refilled. Example:
            // stored [A,B,C] and value [C,B,A] give three setRow calls. checkValidObject checks
            // each element before its object key is read through the RealmObjectProxy cast.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Reached for null or for a list of a different length. The native list is emptied
            // first, so null leaves no links; otherwise every element is appended in order.
            // Example: stored [A,B,C] and value [D] leave [D].
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Caches the wrapper the same way as realmGet$entries, over sessionsColKey with Session
     * elements.
     */
    public RealmList<Session> realmGet$sessions() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (sessionsRealmList != null) {
            return sessionsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sessionsColKey);
            sessionsRealmList = new RealmList<Session>(Session.class, osList, proxyState.getRealm$realm());
            return sessionsRealmList;
        }
    }

    /**
     * Follows the same rules as realmSet$entries, with the exclusion check keyed on "sessions".
     * Example: a value of two managed sessions against a stored list of two takes the setRow
     * branch; against a stored list of zero it takes removeAll followed by two addRow calls.
     */
    public void realmSet$sessions(RealmList<Session> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("sessions")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Session> original = value;
                value = new RealmList<Session>();
                for (Session item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.sessionsColKey);
        // For lists of equal lengths, set each element directly.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) value.get(i)).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * categories holds plain strings rather than links, so it is read with getValueList and the
     * STRING_LIST type. The wrapper is cached the same way as the object lists.
     */
    public RealmList<String> realmGet$categories() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (categoriesRealmList != null) {
            return categoriesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getValueList(columnInfo.categoriesColKey, RealmFieldType.STRING_LIST);
            categoriesRealmList = new RealmList<String>(String.class, osList, proxyState.getRealm$realm());
            return categoriesRealmList;
        }
    }

    /**
     * Plain strings need no copying into the Realm, so the construction branch only checks the two
     * skip conditions. The native list is always cleared and refilled, with no equal-length
     * shortcut, and null elements are kept as null entries. Example: ["a", null] becomes a
     * two-element list whose second entry is null; a null value leaves the list empty.
     */
    public void realmSet$categories(RealmList<String> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("categories")) {
                return;
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getValueList(columnInfo.categoriesColKey, RealmFieldType.STRING_LIST);
        osList.removeAll();
        if (value == null) {
            return;
        }
        // Strings are stored by value, so later changes to the caller's list do not reach the
        // stored one.
        for (String item : value) {
            if (item == null) {
                osList.addNull();
            } else {
                osList.addString(item);
            }
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$launchPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.launchPathColKey);
    }

    /**
     * Nullable string setter for launchPath, with the same construction and live branches as the
     * others.
     */
    public void realmSet$launchPath(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.launchPathColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.launchPathColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.launchPathColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.launchPathColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$completion() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.completionColKey);
    }

    /**
     * completion is stored as a string, not a number. Example: "50" is stored as the text "50",
     * and null clears the cell.
     */
    public void realmSet$completion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.completionColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.completionColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.completionColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.completionColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$thumbnailUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.thumbnailUrlColKey);
    }

    /**
     * thumbnailUrl is kept as plain text; nothing here checks or loads what it refers to.
     */
    public void realmSet$thumbnailUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.thumbnailUrlColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.thumbnailUrlColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.thumbnailUrlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.thumbnailUrlColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$activityId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.activityIdColKey);
    }

    /**
     * activityId is a nullable string that plays no part in any lookup in this class.
     */
    public void realmSet$activityId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.activityIdColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.activityIdColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.activityIdColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.activityIdColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$enrolmentStatus() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.enrolmentStatusColKey);
    }

    /**
     * Same two-branch write for enrolmentStatus; any string value is accepted unchanged.
     */
    public void realmSet$enrolmentStatus(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.enrolmentStatusColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.enrolmentStatusColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.enrolmentStatusColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.enrolmentStatusColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$enrolmentMode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.enrolmentModeColKey);
    }

    /**
     * Same two-branch write for enrolmentMode; null and "" remain distinct stored values.
     */
    public void realmSet$enrolmentMode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.enrolmentModeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.enrolmentModeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.enrolmentModeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.enrolmentModeColKey, value);
        }
    }

    /**
     * The column is an INTEGER stored as a long. Values written by realmSet$priorityOrder always
     * fit in an int, and the narrowing cast keeps the low 32 bits of any larger stored value.
     */
    public int realmGet$priorityOrder() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.priorityOrderColKey);
    }

    /**
     * There is no null branch because the column is required, so the int is written directly.
     * Example: realmSet$priorityOrder(3) on a live object stores 3; during construction the value
     * is stored as a default only when defaults are accepted.
     */
    public void realmSet$priorityOrder(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.priorityOrderColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.priorityOrderColKey, value);
    }

    /**
     * Read the same way as priorityOrder: a long column narrowed to int.
     */
    public int realmGet$contentVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.contentVersionColKey);
    }

    /**
     * Required integer with the same two branches as realmSet$priorityOrder; 0 is stored as an
     * ordinary value.
     */
    public void realmSet$contentVersion(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.contentVersionColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.contentVersionColKey, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$image() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageColKey);
    }

    /**
     * Nullable string setter for image with the usual construction and live branches.
     */
    public void realmSet$image(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.imageColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.imageColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.imageColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$xAll() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.xAllColKey);
    }

    /**
     * Nullable string setter for xAll with the usual construction and live branches.
     */
    public void realmSet$xAll(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.xAllColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.xAllColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.xAllColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.xAllColKey, value);
        }
    }

    /**
     * Returns null for an empty link. Otherwise the linked row's key is read, and realm.get builds
     * a new ItemParams proxy for that row, with defaults refused and no exclusions. Unlike the
     * list getters, nothing is cached, so each call returns a fresh proxy for the same row.
     */
    public ItemParams realmGet$platforms() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.platformsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(ItemParams.class, proxyState.getRow$realm().getLink(columnInfo.platformsColKey), false, Collections.<String>emptyList());
    }

    /**
     * During construction, returns early when defaults are refused or when "platforms" is
     * excluded. Otherwise it links the value by object key as a default, and a null value clears
     * the link. After construction, null clears the link, and any other value must pass
     * checkValidObject before its key is linked.
     */
    public void realmSet$platforms(ItemParams value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("platforms")) {
                return;
            }
            // copyToRealmOrUpdate gives an unmanaged value a row before the link is set; a managed
            // value is linked as it is.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealmOrUpdate(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.platformsColKey);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.platformsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            }
            return;
        }

        // The live path reaches the row only after checkIfValid, unlike the construction path
        // above.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.platformsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.platformsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Describes the table this code expects: 28 persisted properties and no computed ones. In each
     * addPersistedProperty call the three flags are primary key, indexed and required. Only
     * primaryKey is the primary key, nothing is indexed, and only priorityOrder and contentVersion
     * are required, which is why the JSON readers reject null for those two. The two lists and the
     * single link name their target classes, and the string list allows null elements because its
     * last flag is false.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "CatalogueItem", false, 28, 0);
        builder.addPersistedProperty(NO_ALIAS, "downloadState", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "primaryKey", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty(NO_ALIAS, "type", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "linkText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "friendlyType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "displayType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "originalType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "modifiedOn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "createdOn", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "targetingMode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "originalFilename", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty(NO_ALIAS, "entries", RealmFieldType.LIST, "Entire");
        builder.addPersistedLinkProperty(NO_ALIAS, "sessions", RealmFieldType.LIST, "Session");
        builder.addPersistedValueListProperty(NO_ALIAS, "categories", RealmFieldType.STRING_LIST, false);
        builder.addPersistedProperty(NO_ALIAS, "launchPath", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "completion", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "thumbnailUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "activityId", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "enrolmentStatus", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "enrolmentMode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "priorityOrder", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "contentVersion", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "image", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "xAll", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty(NO_ALIAS, "platforms", RealmFieldType.OBJECT, "ItemParams");
        return builder.build();
    }

    /**
     * Returns the single instance built when the class is initialized.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against the actual schema of an open Realm, whereas
     * getExpectedObjectSchemaInfo describes the schema this code expects.
     */
    public static CatalogueItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CatalogueItemColumnInfo(schemaInfo);
    }

    /**
     * The same name that the schema builder and every getObjectSchemaInfo lookup in this class
     * use.
     */
    public static String getSimpleClassName() {
        return "CatalogueItem";
    }

    /**
     * Exposes the same internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "CatalogueItem";
    }

    /**
     * Finds or creates the object for the JSON primary key, then applies every field present in
     * the JSON. Absent keys are left untouched, and a present null clears a nullable field. With
     * update true, an existing row with the same key is reused; otherwise, or when no row matches,
     * a new row is created, and a JSON without "primaryKey" is rejected. Nested entries, sessions
     * and platforms are built recursively with the same update flag. org.json accessors throw
     * JSONException for values they cannot convert.
     */
    public static CatalogueItem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects the list and link properties that the JSON sets itself. They are passed to
        // createObjectInternal so those properties get no construction-time value before the JSON
        // values are applied. The capacity of 4 matches the four candidates.
        final List<String> excludeFields = new ArrayList<String>(4);
        if (json.has("entries")) {
            excludeFields.add("entries");
        }
        if (json.has("sessions")) {
            excludeFields.add("sessions");
        }
        if (json.has("categories")) {
            excludeFields.add("categories");
        }
        if (json.has("platforms")) {
            excludeFields.add("platforms");
        }
        CatalogueItem obj = null;
        if (update) {
            Table table = realm.getTable(CatalogueItem.class);
            long pkColumnKey = ((CatalogueItemColumnInfo) realm.getSchema().getColumnInfo(CatalogueItem.class)).primaryKeyColKey;
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull returns true both for an explicit null and for a missing key, so
            // in update mode a JSON without "primaryKey" searches for the row whose key is null.
            // Example: {"name":"x"} with update true updates the null-keyed row if there is one;
            // otherwise it falls through to the check below and throws.
            if (!json.isNull("primaryKey")) {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("primaryKey"));
            } else {
                rowIndex = table.findFirstNull(pkColumnKey);
            }
            if (rowIndex != Table.NO_MATCH) {
                // The context is set only around the constructor call and cleared in finally, so a
                // failure cannot leave a stale binding on this thread for the next proxy. Defaults
                // are refused, so binding the proxy leaves the existing row's values alone.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(CatalogueItem.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched. A missing key is an error, but an
        // explicit null is accepted and creates a row whose primary key is null. Defaults are
        // accepted, except for the excluded list and link properties.
        if (obj == null) {
            if (!json.has("primaryKey")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKey'.");
            }
            if (json.isNull("primaryKey")) {
                obj = (io.realm.com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy) realm.createObjectInternal(CatalogueItem.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy) realm.createObjectInternal(CatalogueItem.class, json.getString("primaryKey"), true, excludeFields);
            }
        }

        // Construction has finished by this point, so every setter below takes its live branch.
        // primaryKey is never passed to a setter here: the row already holds it, and the live
        // realmSet$primaryKey would throw.
        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface objProxy = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) obj;
        // The same pattern is used for every nullable string: a missing key keeps the stored
        // value, null stores null, and anything else is read with getString. Android's getString
        // converts a non-string value to text, so {"downloadState": 5} stores "5".
        if (json.has("downloadState")) {
            if (json.isNull("downloadState")) {
                objProxy.realmSet$downloadState(null);
            } else {
                objProxy.realmSet$downloadState((String) json.getString("downloadState"));
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                objProxy.realmSet$type(null);
            } else {
                objProxy.realmSet$type((String) json.getString("type"));
            }
        }
        if (json.has("linkText")) {
            if (json.isNull("linkText")) {
                objProxy.realmSet$linkText(null);
            } else {
                objProxy.realmSet$linkText((String) json.getString("linkText"));
            }
        }
        if (json.has("friendlyType")) {
            if (json.isNull("friendlyType")) {
                objProxy.realmSet$friendlyType(null);
            } else {
                objProxy.realmSet$friendlyType((String) json.getString("friendlyType"));
            }
        }
        if (json.has("displayType")) {
            if (json.isNull("displayType")) {
                objProxy.realmSet$displayType(null);
            } else {
                objProxy.realmSet$displayType((String) json.getString("displayType"));
            }
        }
        if (json.has("originalType")) {
            if (json.isNull("originalType")) {
                objProxy.realmSet$originalType(null);
            } else {
                objProxy.realmSet$originalType((String) json.getString("originalType"));
            }
        }
        if (json.has("modifiedOn")) {
            if (json.isNull("modifiedOn")) {
                objProxy.realmSet$modifiedOn(null);
            } else {
                objProxy.realmSet$modifiedOn((String) json.getString("modifiedOn"));
            }
        }
        if (json.has("createdOn")) {
            if (json.isNull("createdOn")) {
                objProxy.realmSet$createdOn(null);
            } else {
                objProxy.realmSet$createdOn((String) json.getString("createdOn"));
            }
        }
        if (json.has("targetingMode")) {
            if (json.isNull("targetingMode")) {
                objProxy.realmSet$targetingMode(null);
            } else {
                objProxy.realmSet$targetingMode((String) json.getString("targetingMode"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                objProxy.realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("originalFilename")) {
            if (json.isNull("originalFilename")) {
                objProxy.realmSet$originalFilename(null);
            } else {
                objProxy.realmSet$originalFilename((String) json.getString("originalFilename"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((String) json.getString("description"));
            }
        }
        // An explicit null empties the list through the live setter. Otherwise the current list is
        // cleared and refilled from the array in order, each element created or updated by the
        // Entire proxy's own JSON method with the same update flag. If an element is not an
        // object, getJSONObject throws, and the elements added before it stay in the list.
        if (json.has("entries")) {
            if (json.isNull("entries")) {
                objProxy.realmSet$entries(null);
            } else {
                objProxy.realmGet$entries().clear();
                JSONArray array = json.getJSONArray("entries");
                for (int i = 0; i < array.length(); i++) {
                    Entire item = io.realm.com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$entries().add(item);
                }
            }
        }
        // Same handling as entries, using the Session proxy's JSON method for each array element.
        if (json.has("sessions")) {
            if (json.isNull("sessions")) {
                objProxy.realmSet$sessions(null);
            } else {
                objProxy.realmGet$sessions().clear();
                JSONArray array = json.getJSONArray("sessions");
                for (int i = 0; i < array.length(); i++) {
                    Session item = io.realm.com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$sessions().add(item);
                }
            }
        }
        // The live categories list, the JSON and the key name are handed to
        // ProxyUtils.setRealmListWithJsonObject, with no presence or null check made here before
        // the call.
        ProxyUtils.setRealmListWithJsonObject(realm, objProxy.realmGet$categories(), json, "categories", update);
        if (json.has("launchPath")) {
            if (json.isNull("launchPath")) {
                objProxy.realmSet$launchPath(null);
            } else {
                objProxy.realmSet$launchPath((String) json.getString("launchPath"));
            }
        }
        if (json.has("completion")) {
            if (json.isNull("completion")) {
                objProxy.realmSet$completion(null);
            } else {
                objProxy.realmSet$completion((String) json.getString("completion"));
            }
        }
        if (json.has("thumbnailUrl")) {
            if (json.isNull("thumbnailUrl")) {
                objProxy.realmSet$thumbnailUrl(null);
            } else {
                objProxy.realmSet$thumbnailUrl((String) json.getString("thumbnailUrl"));
            }
        }
        if (json.has("activityId")) {
            if (json.isNull("activityId")) {
                objProxy.realmSet$activityId(null);
            } else {
                objProxy.realmSet$activityId((String) json.getString("activityId"));
            }
        }
        if (json.has("enrolmentStatus")) {
            if (json.isNull("enrolmentStatus")) {
                objProxy.realmSet$enrolmentStatus(null);
            } else {
                objProxy.realmSet$enrolmentStatus((String) json.getString("enrolmentStatus"));
            }
        }
        if (json.has("enrolmentMode")) {
            if (json.isNull("enrolmentMode")) {
                objProxy.realmSet$enrolmentMode(null);
            } else {
                objProxy.realmSet$enrolmentMode((String) json.getString("enrolmentMode"));
            }
        }
        // Required integer. A present null is rejected with IllegalArgumentException, and the
        // fields applied before it remain written. A missing key keeps the current value.
        if (json.has("priorityOrder")) {
            if (json.isNull("priorityOrder")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'priorityOrder' to null.");
            } else {
                objProxy.realmSet$priorityOrder((int) json.getInt("priorityOrder"));
            }
        }
        // Same rule as priorityOrder: null throws, and an absent key leaves the stored number
        // unchanged.
        if (json.has("contentVersion")) {
            if (json.isNull("contentVersion")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'contentVersion' to null.");
            } else {
                objProxy.realmSet$contentVersion((int) json.getInt("contentVersion"));
            }
        }
        if (json.has("image")) {
            if (json.isNull("image")) {
                objProxy.realmSet$image(null);
            } else {
                objProxy.realmSet$image((String) json.getString("image"));
            }
        }
        if (json.has("xAll")) {
            if (json.isNull("xAll")) {
                objProxy.realmSet$xAll(null);
            } else {
                objProxy.realmSet$xAll((String) json.getString("xAll"));
            }
        }
        // null clears the link. An object is first created or updated through the ItemParams
        // proxy's JSON method, so it already has a row when it is linked.
        if (json.has("platforms")) {
            if (json.isNull("platforms")) {
                objProxy.realmSet$platforms(null);
            } else {
                ItemParams platformsObj = io.realm.com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("platforms"), update);
                objProxy.realmSet$platforms(platformsObj);
            }
        }
        // Returns the managed proxy bound to the row that was found or created above.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged CatalogueItem, then stores it with
     * copyToRealmOrUpdate, so an existing row with the same primary key is updated. Unknown names
     * are skipped. The name "primaryKey" must appear, even with a null value; if it does not,
     * IllegalArgumentException is thrown only after the whole object has been read. Example:
     * {"name":"x"} is read to its end, then throws because hasPrimaryKey stayed false.
     */
    @SuppressWarnings("cast")
    public static CatalogueItem createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // obj is a plain CatalogueItem created with new, not a proxy. Values are collected on it,
        // and nothing reaches the Realm until the final copyToRealmOrUpdate.
        final CatalogueItem obj = new CatalogueItem();
        final com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface objProxy = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) obj;
        boolean hasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("downloadState")) {
                // The same pattern is used for every nullable string: a null token must be
                // consumed with skipValue before the next name can be read, and nextString reads a
                // string token and also returns the text of a number token.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$downloadState((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$downloadState(null);
                }
            } else if (name.equals("primaryKey")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$primaryKey((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$primaryKey(null);
                }
                // Set whether the key was a string or null; only a missing key triggers the check
                // after the loop.
                hasPrimaryKey = true;
            } else if (name.equals("type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$type(null);
                }
            } else if (name.equals("linkText")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$linkText((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$linkText(null);
                }
            } else if (name.equals("friendlyType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$friendlyType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$friendlyType(null);
                }
            } else if (name.equals("displayType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$displayType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$displayType(null);
                }
            } else if (name.equals("originalType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originalType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originalType(null);
                }
            } else if (name.equals("modifiedOn")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$modifiedOn((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$modifiedOn(null);
                }
            } else if (name.equals("createdOn")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$createdOn((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$createdOn(null);
                }
            } else if (name.equals("targetingMode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$targetingMode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$targetingMode(null);
                }
            } else if (name.equals("id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
            } else if (name.equals("originalFilename")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$originalFilename((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$originalFilename(null);
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("description")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$description((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
                }
            } else if (name.equals("entries")) {
                // A null token sets the list to null on the unmanaged object. Otherwise a fresh
                // list is installed and filled as the array is read, each element read from the
                // same reader by the Entire proxy's stream method, so the reader moves through the
                // array one object at a time.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$entries(null);
                } else {
                    objProxy.realmSet$entries(new RealmList<Entire>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Entire item = io.realm.com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$entries().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("sessions")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sessions(null);
                } else {
                    objProxy.realmSet$sessions(new RealmList<Session>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Session item = io.realm.com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$sessions().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("categories")) {
                // The categories value is read from the reader by ProxyUtils, and the returned
                // list replaces the whole list on obj.
                objProxy.realmSet$categories(ProxyUtils.createRealmListWithJsonStream(String.class, reader));
            } else if (name.equals("launchPath")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$launchPath((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$launchPath(null);
                }
            } else if (name.equals("completion")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$completion((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$completion(null);
                }
            } else if (name.equals("thumbnailUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$thumbnailUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$thumbnailUrl(null);
                }
            } else if (name.equals("activityId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$activityId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$activityId(null);
                }
            } else if (name.equals("enrolmentStatus")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$enrolmentStatus((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$enrolmentStatus(null);
                }
            } else if (name.equals("enrolmentMode")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$enrolmentMode((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$enrolmentMode(null);
                }
            } else if (name.equals("priorityOrder")) {
                // skipValue consumes the null before the exception is thrown. For other tokens,
                // nextInt throws if the token cannot be read as an int.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'priorityOrder' to null.");
                } else {
                    objProxy.realmSet$priorityOrder((int) reader.nextInt());
                }
            } else if (name.equals("contentVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'contentVersion' to null.");
                } else {
                    objProxy.realmSet$contentVersion((int) reader.nextInt());
                }
            } else if (name.equals("image")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$image((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$image(null);
                }
            } else if (name.equals("xAll")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$xAll((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$xAll(null);
                }
            } else if (name.equals("platforms")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$platforms(null);
                } else {
                    // Read in place from the same stream by the ItemParams proxy, then linked on
                    // the unmanaged object.
                    ItemParams platformsObj = io.realm.com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$platforms(platformsObj);
                }
            } else {
                // An unknown name's value is skipped whole, including any nested objects and
                // arrays.
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the reader is positioned just past this object for whoever
        // continues reading.
        reader.endObject();
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKey'.");
        }
        // A null primary key is also stored through this call, since hasPrimaryKey is true for an
        // explicit null.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Wraps an existing row in a new proxy. The context is set, the constructor reads it through
     * realm$injectObjectContext, and the context is cleared right afterwards so it cannot affect
     * the next proxy built on this thread. No fields are excluded.
     */
    static com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(CatalogueItem.class), false, Collections.<String>emptyList());
        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy obj = new com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Entry point for storing a CatalogueItem graph. A live proxy from a Realm at the same path is
     * returned unchanged, and a proxy from a Realm on another thread is rejected. Frozen objects
     * and objects from other Realm files are copied. Next the cache is checked. With update true,
     * an existing row with the same primary key is bound and overwritten by update; otherwise copy
     * creates a new row.
     */
    public static CatalogueItem copyOrUpdate(Realm realm, CatalogueItemColumnInfo columnInfo, CatalogueItem object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies made for them during this call tree. An
        // object referenced twice, or a cycle back to this object, therefore resolves to one row
        // instead of being copied again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CatalogueItem) cachedRealmObject;
        }

        io.realm.com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(CatalogueItem.class);
            long pkColumnKey = columnInfo.primaryKeyColKey;
            long rowIndex = Table.NO_MATCH;
            String primaryKeyValue = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$primaryKey();
            // A null primary key searches for the row whose key is null.
            if (primaryKeyValue == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                // With no matching row, copy creates a new one, and nested objects still receive
                // the original update flag.
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy();
                    // Cached before update runs, so nested objects that refer back to this item
                    // find this proxy instead of looking it up and copying it again.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // canUpdate is true only when update was requested and a row was found.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from an unmanaged or foreign object. Scalars, the primary key and the
     * string list go into one OsObjectBuilder and are written by createNewObject. Object
     * references are added only after the new proxy is cached, and nested objects are stored
     * through their own copyOrUpdate with the same update flag.
     */
    public static CatalogueItem copy(Realm realm, CatalogueItemColumnInfo columnInfo, CatalogueItem newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CatalogueItem) cachedRealmObject;
        }


        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface realmObjectSource = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) newObject;

        Table table = realm.getTable(CatalogueItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.downloadStateColKey, realmObjectSource.realmGet$downloadState());
        builder.addString(columnInfo.primaryKeyColKey, realmObjectSource.realmGet$primaryKey());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.linkTextColKey, realmObjectSource.realmGet$linkText());
        builder.addString(columnInfo.friendlyTypeColKey, realmObjectSource.realmGet$friendlyType());
        builder.addString(columnInfo.displayTypeColKey, realmObjectSource.realmGet$displayType());
        builder.addString(columnInfo.originalTypeColKey, realmObjectSource.realmGet$originalType());
        builder.addString(columnInfo.modifiedOnColKey, realmObjectSource.realmGet$modifiedOn());
        builder.addString(columnInfo.createdOnColKey, realmObjectSource.realmGet$createdOn());
        builder.addString(columnInfo.targetingModeColKey, realmObjectSource.realmGet$targetingMode());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.originalFilenameColKey, realmObjectSource.realmGet$originalFilename());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        // categories holds plain strings, so it can be written together with the scalar columns;
        // object lists and links need their target rows first.
        builder.addStringList(columnInfo.categoriesColKey, realmObjectSource.realmGet$categories());
        builder.addString(columnInfo.launchPathColKey, realmObjectSource.realmGet$launchPath());
        builder.addString(columnInfo.completionColKey, realmObjectSource.realmGet$completion());
        builder.addString(columnInfo.thumbnailUrlColKey, realmObjectSource.realmGet$thumbnailUrl());
        builder.addString(columnInfo.activityIdColKey, realmObjectSource.realmGet$activityId());
        builder.addString(columnInfo.enrolmentStatusColKey, realmObjectSource.realmGet$enrolmentStatus());
        builder.addString(columnInfo.enrolmentModeColKey, realmObjectSource.realmGet$enrolmentMode());
        builder.addInteger(columnInfo.priorityOrderColKey, realmObjectSource.realmGet$priorityOrder());
        builder.addInteger(columnInfo.contentVersionColKey, realmObjectSource.realmGet$contentVersion());
        builder.addString(columnInfo.imageColKey, realmObjectSource.realmGet$image());
        builder.addString(columnInfo.xAllColKey, realmObjectSource.realmGet$xAll());

        // Create the underlying object and cache it before setting any object/objectlist references
        UncheckedRow row = builder.createNewObject();
        // Without this proxy in the cache, an Entire or Session that points back at this source
        // object would lead copyOrUpdate to create a second row for it, and it could keep
        // recursing.
        io.realm.com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<Entire> entriesList = realmObjectSource.realmGet$entries();
        // A null source list leaves the new row's list empty. Otherwise the list is cleared and
        // each element is added either from the cache or as the result of the Entire proxy's
        // copyOrUpdate.
        if (entriesList != null) {
            RealmList<Entire> entriesRealmList = realmObjectCopy.realmGet$entries();
            entriesRealmList.clear();
            for (int i = 0; i < entriesList.size(); i++) {
                Entire entiresItem = entriesList.get(i);
                Entire cacheentires = (Entire) cache.get(entiresItem);
                if (cacheentires != null) {
                    entriesRealmList.add(cacheentires);
                } else {
                    entriesRealmList.add(com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.EntireColumnInfo) realm.getSchema().getColumnInfo(Entire.class), entiresItem, update, cache, flags));
                }
            }
        }

        RealmList<Session> sessionsList = realmObjectSource.realmGet$sessions();
        if (sessionsList != null) {
            RealmList<Session> sessionsRealmList = realmObjectCopy.realmGet$sessions();
            sessionsRealmList.clear();
            for (int i = 0; i < sessionsList.size(); i++) {
                Session sessionsItem = sessionsList.get(i);
                Session cachesessions = (Session) cache.get(sessionsItem);
                if (cachesessions != null) {
                    sessionsRealmList.add(cachesessions);
                } else {
                    sessionsRealmList.add(com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class), sessionsItem, update, cache, flags));
                }
            }
        }

        // Construction has finished, so realmSet$platforms takes its live branch: null clears the
        // link, and otherwise the cached or newly stored ItemParams is linked.
        ItemParams platformsObj = realmObjectSource.realmGet$platforms();
        if (platformsObj == null) {
            realmObjectCopy.realmSet$platforms(null);
        } else {
            ItemParams cacheplatforms = (ItemParams) cache.get(platformsObj);
            if (cacheplatforms != null) {
                realmObjectCopy.realmSet$platforms(cacheplatforms);
            } else {
                realmObjectCopy.realmSet$platforms(com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.ItemParamsColumnInfo) realm.getSchema().getColumnInfo(ItemParams.class), platformsObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes an unmanaged object straight into the table with native calls and returns its object
     * key, without creating a proxy. A live proxy from a Realm at the same path only returns its
     * key. An existing primary key makes throwDuplicatePrimaryKeyException throw, so this method
     * handles new objects only. Nested objects are inserted recursively and share the cache of
     * object keys.
     */
    public static long insert(Realm realm, CatalogueItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(CatalogueItem.class);
        long tableNativePtr = table.getNativePtr();
        CatalogueItemColumnInfo columnInfo = (CatalogueItemColumnInfo) realm.getSchema().getColumnInfo(CatalogueItem.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = null;
        primaryKeyValue = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$primaryKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // Example: inserting two objects whose primaryKey is "a". The first creates the row; the
        // second finds it and throws.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Recorded before any links are written, so a nested object that refers back to this one
        // reuses this key instead of being inserted again.
        cache.put(object, rowIndex);
        // A null is skipped because the row was just created and holds no earlier value to clear.
        // The false last argument writes an ordinary value, not a default.
        String realmGet$downloadState = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$downloadState();
        if (realmGet$downloadState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadStateColKey, rowIndex, realmGet$downloadState, false);
        }
        String realmGet$type = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
        }
        String realmGet$linkText = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$linkText();
        if (realmGet$linkText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.linkTextColKey, rowIndex, realmGet$linkText, false);
        }
        String realmGet$friendlyType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$friendlyType();
        if (realmGet$friendlyType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.friendlyTypeColKey, rowIndex, realmGet$friendlyType, false);
        }
        String realmGet$displayType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$displayType();
        if (realmGet$displayType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
        }
        String realmGet$originalType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalType();
        if (realmGet$originalType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalTypeColKey, rowIndex, realmGet$originalType, false);
        }
        String realmGet$modifiedOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$modifiedOn();
        if (realmGet$modifiedOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modifiedOnColKey, rowIndex, realmGet$modifiedOn, false);
        }
        String realmGet$createdOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$createdOn();
        if (realmGet$createdOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdOnColKey, rowIndex, realmGet$createdOn, false);
        }
        String realmGet$targetingMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$targetingMode();
        if (realmGet$targetingMode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.targetingModeColKey, rowIndex, realmGet$targetingMode, false);
        }
        String realmGet$id = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$originalFilename = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalFilename();
        if (realmGet$originalFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalFilenameColKey, rowIndex, realmGet$originalFilename, false);
        }
        String realmGet$name = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        }
        String realmGet$description = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        }

        // Links are appended to the new row's empty list. Each element's key comes from the cache
        // or from the Entire proxy's insert.
        RealmList<Entire> entriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$entries();
        if (entriesList != null) {
            OsList entriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.entriesColKey);
            for (Entire entriesItem : entriesList) {
                Long cacheItemIndexentries = cache.get(entriesItem);
                if (cacheItemIndexentries == null) {
                    cacheItemIndexentries = com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insert(realm, entriesItem, cache);
                }
                entriesOsList.addRow(cacheItemIndexentries);
            }
        }

        RealmList<Session> sessionsList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$sessions();
        if (sessionsList != null) {
            OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsColKey);
            for (Session sessionsItem : sessionsList) {
                Long cacheItemIndexsessions = cache.get(sessionsItem);
                if (cacheItemIndexsessions == null) {
                    cacheItemIndexsessions = com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insert(realm, sessionsItem, cache);
                }
                sessionsOsList.addRow(cacheItemIndexsessions);
            }
        }

        // Strings are appended directly, and null elements become null entries.
        RealmList<String> categoriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$categories();
        if (categoriesList != null) {
            OsList categoriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoriesColKey);
            for (String categoriesItem : categoriesList) {
                if (categoriesItem == null) {
                    categoriesOsList.addNull();
                } else {
                    categoriesOsList.addString(categoriesItem);
                }
            }
        }

        String realmGet$launchPath = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$launchPath();
        if (realmGet$launchPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.launchPathColKey, rowIndex, realmGet$launchPath, false);
        }
        String realmGet$completion = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$completion();
        if (realmGet$completion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.completionColKey, rowIndex, realmGet$completion, false);
        }
        String realmGet$thumbnailUrl = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$thumbnailUrl();
        if (realmGet$thumbnailUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlColKey, rowIndex, realmGet$thumbnailUrl, false);
        }
        String realmGet$activityId = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$activityId();
        if (realmGet$activityId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
        }
        String realmGet$enrolmentStatus = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentStatus();
        if (realmGet$enrolmentStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.enrolmentStatusColKey, rowIndex, realmGet$enrolmentStatus, false);
        }
        String realmGet$enrolmentMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentMode();
        if (realmGet$enrolmentMode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.enrolmentModeColKey, rowIndex, realmGet$enrolmentMode, false);
        }
        // Required integers are written unconditionally, so 0 is stored as an ordinary value.
        Table.nativeSetLong(tableNativePtr, columnInfo.priorityOrderColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$priorityOrder(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.contentVersionColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$contentVersion(), false);
        String realmGet$image = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$image();
        if (realmGet$image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageColKey, rowIndex, realmGet$image, false);
        }
        String realmGet$xAll = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$xAll();
        if (realmGet$xAll != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.xAllColKey, rowIndex, realmGet$xAll, false);
        }

        // Only a non-null platforms is linked; when it is null, the new row's link stays empty.
        ItemParams platformsObj = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$platforms();
        if (platformsObj != null) {
            Long cacheplatforms = cache.get(platformsObj);
            if (cacheplatforms == null) {
                cacheplatforms = com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insert(realm, platformsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.platformsColKey, rowIndex, cacheplatforms, false);
        }
        // The value returned is the object key from createRowWithPrimaryKey, the same kind of
        // value the early return for managed objects gives.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, column info and primary key column are looked up once for
     * all objects. Objects already in the cache are skipped, including ones inserted earlier as
     * nested objects of other items. Live proxies from this Realm are only recorded in the cache.
     * The rest follow the single-object rules, and a duplicate key throws midway, leaving the
     * earlier objects written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(CatalogueItem.class);
        long tableNativePtr = table.getNativePtr();
        CatalogueItemColumnInfo columnInfo = (CatalogueItemColumnInfo) realm.getSchema().getColumnInfo(CatalogueItem.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        CatalogueItem object = null;
        while (objects.hasNext()) {
            // The cast assumes every element is a CatalogueItem; any other model type throws
            // ClassCastException.
            object = (CatalogueItem) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = null;
            primaryKeyValue = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$primaryKey();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$downloadState = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$downloadState();
            if (realmGet$downloadState != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.downloadStateColKey, rowIndex, realmGet$downloadState, false);
            }
            String realmGet$type = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
            }
            String realmGet$linkText = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$linkText();
            if (realmGet$linkText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.linkTextColKey, rowIndex, realmGet$linkText, false);
            }
            String realmGet$friendlyType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$friendlyType();
            if (realmGet$friendlyType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.friendlyTypeColKey, rowIndex, realmGet$friendlyType, false);
            }
            String realmGet$displayType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$displayType();
            if (realmGet$displayType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
            }
            String realmGet$originalType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalType();
            if (realmGet$originalType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.originalTypeColKey, rowIndex, realmGet$originalType, false);
            }
            String realmGet$modifiedOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$modifiedOn();
            if (realmGet$modifiedOn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.modifiedOnColKey, rowIndex, realmGet$modifiedOn, false);
            }
            String realmGet$createdOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$createdOn();
            if (realmGet$createdOn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.createdOnColKey, rowIndex, realmGet$createdOn, false);
            }
            String realmGet$targetingMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$targetingMode();
            if (realmGet$targetingMode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.targetingModeColKey, rowIndex, realmGet$targetingMode, false);
            }
            String realmGet$id = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
            }
            String realmGet$originalFilename = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalFilename();
            if (realmGet$originalFilename != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.originalFilenameColKey, rowIndex, realmGet$originalFilename, false);
            }
            String realmGet$name = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            }
            String realmGet$description = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
            }

            RealmList<Entire> entriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$entries();
            if (entriesList != null) {
                OsList entriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.entriesColKey);
                for (Entire entriesItem : entriesList) {
                    Long cacheItemIndexentries = cache.get(entriesItem);
                    if (cacheItemIndexentries == null) {
                        cacheItemIndexentries = com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insert(realm, entriesItem, cache);
                    }
                    entriesOsList.addRow(cacheItemIndexentries);
                }
            }

            RealmList<Session> sessionsList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$sessions();
            if (sessionsList != null) {
                OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsColKey);
                for (Session sessionsItem : sessionsList) {
                    Long cacheItemIndexsessions = cache.get(sessionsItem);
                    if (cacheItemIndexsessions == null) {
                        cacheItemIndexsessions = com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insert(realm, sessionsItem, cache);
                    }
                    sessionsOsList.addRow(cacheItemIndexsessions);
                }
            }

            RealmList<String> categoriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$categories();
            if (categoriesList != null) {
                OsList categoriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoriesColKey);
                for (String categoriesItem : categoriesList) {
                    if (categoriesItem == null) {
                        categoriesOsList.addNull();
                    } else {
                        categoriesOsList.addString(categoriesItem);
                    }
                }
            }

            String realmGet$launchPath = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$launchPath();
            if (realmGet$launchPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.launchPathColKey, rowIndex, realmGet$launchPath, false);
            }
            String realmGet$completion = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$completion();
            if (realmGet$completion != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.completionColKey, rowIndex, realmGet$completion, false);
            }
            String realmGet$thumbnailUrl = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$thumbnailUrl();
            if (realmGet$thumbnailUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlColKey, rowIndex, realmGet$thumbnailUrl, false);
            }
            String realmGet$activityId = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$activityId();
            if (realmGet$activityId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
            }
            String realmGet$enrolmentStatus = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentStatus();
            if (realmGet$enrolmentStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.enrolmentStatusColKey, rowIndex, realmGet$enrolmentStatus, false);
            }
            String realmGet$enrolmentMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentMode();
            if (realmGet$enrolmentMode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.enrolmentModeColKey, rowIndex, realmGet$enrolmentMode, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.priorityOrderColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$priorityOrder(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.contentVersionColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$contentVersion(), false);
            String realmGet$image = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$image();
            if (realmGet$image != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imageColKey, rowIndex, realmGet$image, false);
            }
            String realmGet$xAll = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$xAll();
            if (realmGet$xAll != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.xAllColKey, rowIndex, realmGet$xAll, false);
            }

            ItemParams platformsObj = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$platforms();
            if (platformsObj != null) {
                Long cacheplatforms = cache.get(platformsObj);
                if (cacheplatforms == null) {
                    cacheplatforms = com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insert(realm, platformsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.platformsColKey, rowIndex, cacheplatforms, false);
            }
        }
    }

    /**
     * Like insert, except that an existing row with the same primary key is reused and overwritten
     * instead of rejected. Because that row may hold older values, null fields are written
     * explicitly with nativeSetNull, lists are rewritten, and a null platforms clears the link.
     * Returns the object key.
     */
    public static long insertOrUpdate(Realm realm, CatalogueItem object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(CatalogueItem.class);
        long tableNativePtr = table.getNativePtr();
        CatalogueItemColumnInfo columnInfo = (CatalogueItemColumnInfo) realm.getSchema().getColumnInfo(CatalogueItem.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = null;
        primaryKeyValue = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$primaryKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // Example: if key "a" exists, its row is reused and every column below is replaced; if key
        // "b" does not exist, a new row is created.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Recorded before the lists and link are written, so nested objects that point back here
        // reuse this key.
        cache.put(object, rowIndex);
        // Unlike insert, a null writes nativeSetNull, because the reused row may still hold an
        // older value.
        String realmGet$downloadState = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$downloadState();
        if (realmGet$downloadState != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.downloadStateColKey, rowIndex, realmGet$downloadState, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.downloadStateColKey, rowIndex, false);
        }
        String realmGet$type = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$type();
        if (realmGet$type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, rowIndex, false);
        }
        String realmGet$linkText = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$linkText();
        if (realmGet$linkText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.linkTextColKey, rowIndex, realmGet$linkText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.linkTextColKey, rowIndex, false);
        }
        String realmGet$friendlyType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$friendlyType();
        if (realmGet$friendlyType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.friendlyTypeColKey, rowIndex, realmGet$friendlyType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.friendlyTypeColKey, rowIndex, false);
        }
        String realmGet$displayType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$displayType();
        if (realmGet$displayType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, false);
        }
        String realmGet$originalType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalType();
        if (realmGet$originalType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalTypeColKey, rowIndex, realmGet$originalType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originalTypeColKey, rowIndex, false);
        }
        String realmGet$modifiedOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$modifiedOn();
        if (realmGet$modifiedOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.modifiedOnColKey, rowIndex, realmGet$modifiedOn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.modifiedOnColKey, rowIndex, false);
        }
        String realmGet$createdOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$createdOn();
        if (realmGet$createdOn != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.createdOnColKey, rowIndex, realmGet$createdOn, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.createdOnColKey, rowIndex, false);
        }
        String realmGet$targetingMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$targetingMode();
        if (realmGet$targetingMode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.targetingModeColKey, rowIndex, realmGet$targetingMode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.targetingModeColKey, rowIndex, false);
        }
        String realmGet$id = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$originalFilename = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalFilename();
        if (realmGet$originalFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.originalFilenameColKey, rowIndex, realmGet$originalFilename, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.originalFilenameColKey, rowIndex, false);
        }
        String realmGet$name = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
        }
        String realmGet$description = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
        }

        // The list is opened first because its current length decides the strategy. Equal lengths
        // overwrite slot by slot; any other case clears the list and appends. A null source list
        // clears all links.
        OsList entriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.entriesColKey);
        RealmList<Entire> entriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$entries();
        if (entriesList != null && entriesList.size() == entriesOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = entriesList.size();
            for (int i = 0; i < objects; i++) {
                Entire entriesItem = entriesList.get(i);
                Long cacheItemIndexentries = cache.get(entriesItem);
                if (cacheItemIndexentries == null) {
                    cacheItemIndexentries = com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insertOrUpdate(realm, entriesItem, cache);
                }
                entriesOsList.setRow(i, cacheItemIndexentries);
            }
        } else {
            entriesOsList.removeAll();
            if (entriesList != null) {
                for (Entire entriesItem : entriesList) {
                    Long cacheItemIndexentries = cache.get(entriesItem);
                    if (cacheItemIndexentries == null) {
                        cacheItemIndexentries = com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insertOrUpdate(realm, entriesItem, cache);
                    }
                    entriesOsList.addRow(cacheItemIndexentries);
                }
            }
        }

        OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsColKey);
        RealmList<Session> sessionsList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$sessions();
        if (sessionsList != null && sessionsList.size() == sessionsOsList.size()) {
            // For lists of equal lengths, set each element directly.
            int objects = sessionsList.size();
            for (int i = 0; i < objects; i++) {
                Session sessionsItem = sessionsList.get(i);
                Long cacheItemIndexsessions = cache.get(sessionsItem);
                if (cacheItemIndexsessions == null) {
                    cacheItemIndexsessions = com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                }
                sessionsOsList.setRow(i, cacheItemIndexsessions);
            }
        } else {
            sessionsOsList.removeAll();
            if (sessionsList != null) {
                for (Session sessionsItem : sessionsList) {
                    Long cacheItemIndexsessions = cache.get(sessionsItem);
                    if (cacheItemIndexsessions == null) {
                        cacheItemIndexsessions = com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                    }
                    sessionsOsList.addRow(cacheItemIndexsessions);
                }
            }
        }

        // categories is always cleared and refilled, so a null source list leaves it empty.
        OsList categoriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoriesColKey);
        categoriesOsList.removeAll();
        RealmList<String> categoriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$categories();
        if (categoriesList != null) {
            for (String categoriesItem : categoriesList) {
                if (categoriesItem == null) {
                    categoriesOsList.addNull();
                } else {
                    categoriesOsList.addString(categoriesItem);
                }
            }
        }

        String realmGet$launchPath = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$launchPath();
        if (realmGet$launchPath != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.launchPathColKey, rowIndex, realmGet$launchPath, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.launchPathColKey, rowIndex, false);
        }
        String realmGet$completion = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$completion();
        if (realmGet$completion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.completionColKey, rowIndex, realmGet$completion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.completionColKey, rowIndex, false);
        }
        String realmGet$thumbnailUrl = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$thumbnailUrl();
        if (realmGet$thumbnailUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlColKey, rowIndex, realmGet$thumbnailUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailUrlColKey, rowIndex, false);
        }
        String realmGet$activityId = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$activityId();
        if (realmGet$activityId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.activityIdColKey, rowIndex, false);
        }
        String realmGet$enrolmentStatus = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentStatus();
        if (realmGet$enrolmentStatus != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.enrolmentStatusColKey, rowIndex, realmGet$enrolmentStatus, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.enrolmentStatusColKey, rowIndex, false);
        }
        String realmGet$enrolmentMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentMode();
        if (realmGet$enrolmentMode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.enrolmentModeColKey, rowIndex, realmGet$enrolmentMode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.enrolmentModeColKey, rowIndex, false);
        }
        // Written on every call, replacing any older value in a reused row.
        Table.nativeSetLong(tableNativePtr, columnInfo.priorityOrderColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$priorityOrder(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.contentVersionColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$contentVersion(), false);
        String realmGet$image = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$image();
        if (realmGet$image != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageColKey, rowIndex, realmGet$image, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageColKey, rowIndex, false);
        }
        String realmGet$xAll = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$xAll();
        if (realmGet$xAll != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.xAllColKey, rowIndex, realmGet$xAll, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.xAllColKey, rowIndex, false);
        }

        // A null platforms explicitly nullifies the link, so a reused row loses any earlier link.
        ItemParams platformsObj = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$platforms();
        if (platformsObj != null) {
            Long cacheplatforms = cache.get(platformsObj);
            if (cacheplatforms == null) {
                cacheplatforms = com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insertOrUpdate(realm, platformsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.platformsColKey, rowIndex, cacheplatforms, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.platformsColKey, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. It shares the cache checks of the batch insert but never
     * throws for an existing key; it reuses that row and rewrites every column, list and link on
     * it.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(CatalogueItem.class);
        long tableNativePtr = table.getNativePtr();
        CatalogueItemColumnInfo columnInfo = (CatalogueItemColumnInfo) realm.getSchema().getColumnInfo(CatalogueItem.class);
        long pkColumnKey = columnInfo.primaryKeyColKey;
        CatalogueItem object = null;
        while (objects.hasNext()) {
            object = (CatalogueItem) objects.next();
            // Skipping cached objects stops an item that was already written as a nested object
            // from being written a second time.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = null;
            primaryKeyValue = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$primaryKey();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$downloadState = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$downloadState();
            if (realmGet$downloadState != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.downloadStateColKey, rowIndex, realmGet$downloadState, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.downloadStateColKey, rowIndex, false);
            }
            String realmGet$type = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$type();
            if (realmGet$type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.typeColKey, rowIndex, realmGet$type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.typeColKey, rowIndex, false);
            }
            String realmGet$linkText = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$linkText();
            if (realmGet$linkText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.linkTextColKey, rowIndex, realmGet$linkText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.linkTextColKey, rowIndex, false);
            }
            String realmGet$friendlyType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$friendlyType();
            if (realmGet$friendlyType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.friendlyTypeColKey, rowIndex, realmGet$friendlyType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.friendlyTypeColKey, rowIndex, false);
            }
            String realmGet$displayType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$displayType();
            if (realmGet$displayType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, realmGet$displayType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.displayTypeColKey, rowIndex, false);
            }
            String realmGet$originalType = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalType();
            if (realmGet$originalType != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.originalTypeColKey, rowIndex, realmGet$originalType, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.originalTypeColKey, rowIndex, false);
            }
            String realmGet$modifiedOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$modifiedOn();
            if (realmGet$modifiedOn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.modifiedOnColKey, rowIndex, realmGet$modifiedOn, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.modifiedOnColKey, rowIndex, false);
            }
            String realmGet$createdOn = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$createdOn();
            if (realmGet$createdOn != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.createdOnColKey, rowIndex, realmGet$createdOn, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.createdOnColKey, rowIndex, false);
            }
            String realmGet$targetingMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$targetingMode();
            if (realmGet$targetingMode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.targetingModeColKey, rowIndex, realmGet$targetingMode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.targetingModeColKey, rowIndex, false);
            }
            String realmGet$id = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
            }
            String realmGet$originalFilename = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$originalFilename();
            if (realmGet$originalFilename != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.originalFilenameColKey, rowIndex, realmGet$originalFilename, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.originalFilenameColKey, rowIndex, false);
            }
            String realmGet$name = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
            }
            String realmGet$description = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
            }

            OsList entriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.entriesColKey);
            RealmList<Entire> entriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$entries();
            if (entriesList != null && entriesList.size() == entriesOsList.size()) {
                // For lists of equal lengths, set each element directly.
                int objectsCount = entriesList.size();
                for (int i = 0; i < objectsCount; i++) {
                    Entire entriesItem = entriesList.get(i);
                    Long cacheItemIndexentries = cache.get(entriesItem);
                    if (cacheItemIndexentries == null) {
                        cacheItemIndexentries = com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insertOrUpdate(realm, entriesItem, cache);
                    }
                    entriesOsList.setRow(i, cacheItemIndexentries);
                }
            } else {
                entriesOsList.removeAll();
                if (entriesList != null) {
                    for (Entire entriesItem : entriesList) {
                        Long cacheItemIndexentries = cache.get(entriesItem);
                        if (cacheItemIndexentries == null) {
                            cacheItemIndexentries = com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insertOrUpdate(realm, entriesItem, cache);
                        }
                        entriesOsList.addRow(cacheItemIndexentries);
                    }
                }
            }

            OsList sessionsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.sessionsColKey);
            RealmList<Session> sessionsList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$sessions();
            if (sessionsList != null && sessionsList.size() == sessionsOsList.size()) {
                // For lists of equal lengths, set each element directly.
                int objectsCount = sessionsList.size();
                for (int i = 0; i < objectsCount; i++) {
                    Session sessionsItem = sessionsList.get(i);
                    Long cacheItemIndexsessions = cache.get(sessionsItem);
                    if (cacheItemIndexsessions == null) {
                        cacheItemIndexsessions = com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                    }
                    sessionsOsList.setRow(i, cacheItemIndexsessions);
                }
            } else {
                sessionsOsList.removeAll();
                if (sessionsList != null) {
                    for (Session sessionsItem : sessionsList) {
                        Long cacheItemIndexsessions = cache.get(sessionsItem);
                        if (cacheItemIndexsessions == null) {
                            cacheItemIndexsessions = com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insertOrUpdate(realm, sessionsItem, cache);
                        }
                        sessionsOsList.addRow(cacheItemIndexsessions);
                    }
                }
            }

            OsList categoriesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoriesColKey);
            categoriesOsList.removeAll();
            RealmList<String> categoriesList = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$categories();
            if (categoriesList != null) {
                for (String categoriesItem : categoriesList) {
                    if (categoriesItem == null) {
                        categoriesOsList.addNull();
                    } else {
                        categoriesOsList.addString(categoriesItem);
                    }
                }
            }

            String realmGet$launchPath = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$launchPath();
            if (realmGet$launchPath != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.launchPathColKey, rowIndex, realmGet$launchPath, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.launchPathColKey, rowIndex, false);
            }
            String realmGet$completion = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$completion();
            if (realmGet$completion != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.completionColKey, rowIndex, realmGet$completion, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.completionColKey, rowIndex, false);
            }
            String realmGet$thumbnailUrl = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$thumbnailUrl();
            if (realmGet$thumbnailUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.thumbnailUrlColKey, rowIndex, realmGet$thumbnailUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.thumbnailUrlColKey, rowIndex, false);
            }
            String realmGet$activityId = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$activityId();
            if (realmGet$activityId != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.activityIdColKey, rowIndex, realmGet$activityId, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.activityIdColKey, rowIndex, false);
            }
            String realmGet$enrolmentStatus = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentStatus();
            if (realmGet$enrolmentStatus != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.enrolmentStatusColKey, rowIndex, realmGet$enrolmentStatus, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.enrolmentStatusColKey, rowIndex, false);
            }
            String realmGet$enrolmentMode = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$enrolmentMode();
            if (realmGet$enrolmentMode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.enrolmentModeColKey, rowIndex, realmGet$enrolmentMode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.enrolmentModeColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.priorityOrderColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$priorityOrder(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.contentVersionColKey, rowIndex, ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$contentVersion(), false);
            String realmGet$image = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$image();
            if (realmGet$image != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.imageColKey, rowIndex, realmGet$image, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.imageColKey, rowIndex, false);
            }
            String realmGet$xAll = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$xAll();
            if (realmGet$xAll != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.xAllColKey, rowIndex, realmGet$xAll, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.xAllColKey, rowIndex, false);
            }

            ItemParams platformsObj = ((com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) object).realmGet$platforms();
            if (platformsObj != null) {
                Long cacheplatforms = cache.get(platformsObj);
                if (cacheplatforms == null) {
                    cacheplatforms = com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insertOrUpdate(realm, platformsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.platformsColKey, rowIndex, cacheplatforms, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.platformsColKey, rowIndex);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following references down to maxDepth levels
     * from currentDepth. A depth beyond maxDepth, or a null object, returns null. The cache maps
     * each managed object to its copy and the shallowest depth it was copied at, so shared and
     * cyclic references produce a single copy. Scalars and categories are always copied; object
     * lists are copied only below maxDepth.
     */
    public static CatalogueItem createDetachedCopy(CatalogueItem realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CatalogueItem unmanagedObject;
        // On the first visit, the empty copy is cached before its fields are filled, so a cycle
        // back to this object returns this copy instead of recursing.
        if (cachedObject == null) {
            unmanagedObject = new CatalogueItem();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example with maxDepth 2: an object first reached at depth 2 had its lists set to
                // null. When it is reached again at depth 1, 1 < 2, so the same instance is
                // refilled and its lists are now copied one level deeper. When it is reached again
                // at depth 2 or more, the cached copy is returned as it is.
                return (CatalogueItem) cachedObject.object;
            }
            unmanagedObject = (CatalogueItem) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface unmanagedCopy = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) unmanagedObject;
        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface realmSource = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) realmObject;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        // Deep copy of downloadState
        unmanagedCopy.realmSet$downloadState(realmSource.realmGet$downloadState());

        // Deep copy of primaryKey
        unmanagedCopy.realmSet$primaryKey(realmSource.realmGet$primaryKey());

        // Deep copy of type
        unmanagedCopy.realmSet$type(realmSource.realmGet$type());

        // Deep copy of linkText
        unmanagedCopy.realmSet$linkText(realmSource.realmGet$linkText());

        // Deep copy of friendlyType
        unmanagedCopy.realmSet$friendlyType(realmSource.realmGet$friendlyType());

        // Deep copy of displayType
        unmanagedCopy.realmSet$displayType(realmSource.realmGet$displayType());

        // Deep copy of originalType
        unmanagedCopy.realmSet$originalType(realmSource.realmGet$originalType());

        // Deep copy of modifiedOn
        unmanagedCopy.realmSet$modifiedOn(realmSource.realmGet$modifiedOn());

        // Deep copy of createdOn
        unmanagedCopy.realmSet$createdOn(realmSource.realmGet$createdOn());

        // Deep copy of targetingMode
        unmanagedCopy.realmSet$targetingMode(realmSource.realmGet$targetingMode());

        // Deep copy of id
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());

        // Deep copy of originalFilename
        unmanagedCopy.realmSet$originalFilename(realmSource.realmGet$originalFilename());

        // Deep copy of name
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());

        // Deep copy of description
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());

        // Deep copy of entries
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than to an empty list.
            unmanagedCopy.realmSet$entries(null);
        } else {
            // The new list is attached before it is filled. Each element is copied at nextDepth.
            // Example: with currentDepth 0 and maxDepth 1, every Entire is copied at depth 1,
            // which equals maxDepth.
            RealmList<Entire> managedentriesList = realmSource.realmGet$entries();
            RealmList<Entire> unmanagedentriesList = new RealmList<Entire>();
            unmanagedCopy.realmSet$entries(unmanagedentriesList);
            int nextDepth = currentDepth + 1;
            int size = managedentriesList.size();
            for (int i = 0; i < size; i++) {
                Entire item = com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.createDetachedCopy(managedentriesList.get(i), nextDepth, maxDepth, cache);
                unmanagedentriesList.add(item);
            }
        }

        // Deep copy of sessions
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$sessions(null);
        } else {
            RealmList<Session> managedsessionsList = realmSource.realmGet$sessions();
            RealmList<Session> unmanagedsessionsList = new RealmList<Session>();
            unmanagedCopy.realmSet$sessions(unmanagedsessionsList);
            int nextDepth = currentDepth + 1;
            int size = managedsessionsList.size();
            for (int i = 0; i < size; i++) {
                Session item = com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.createDetachedCopy(managedsessionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedsessionsList.add(item);
            }
        }

        // Deep copy of categories
        unmanagedCopy.realmSet$categories(new RealmList<String>());
        // Strings need no depth handling; addAll copies the values into a new unmanaged list even
        // at maxDepth.
        unmanagedCopy.realmGet$categories().addAll(realmSource.realmGet$categories());

        // Deep copy of launchPath
        unmanagedCopy.realmSet$launchPath(realmSource.realmGet$launchPath());

        // Deep copy of completion
        unmanagedCopy.realmSet$completion(realmSource.realmGet$completion());

        // Deep copy of thumbnailUrl
        unmanagedCopy.realmSet$thumbnailUrl(realmSource.realmGet$thumbnailUrl());

        // Deep copy of activityId
        unmanagedCopy.realmSet$activityId(realmSource.realmGet$activityId());

        // Deep copy of enrolmentStatus
        unmanagedCopy.realmSet$enrolmentStatus(realmSource.realmGet$enrolmentStatus());

        // Deep copy of enrolmentMode
        unmanagedCopy.realmSet$enrolmentMode(realmSource.realmGet$enrolmentMode());

        // Deep copy of priorityOrder
        unmanagedCopy.realmSet$priorityOrder(realmSource.realmGet$priorityOrder());

        // Deep copy of contentVersion
        unmanagedCopy.realmSet$contentVersion(realmSource.realmGet$contentVersion());

        // Deep copy of image
        unmanagedCopy.realmSet$image(realmSource.realmGet$image());

        // Deep copy of xAll
        unmanagedCopy.realmSet$xAll(realmSource.realmGet$xAll());

        // Deep copy of platforms
        unmanagedCopy.realmSet$platforms(com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.createDetachedCopy(realmSource.realmGet$platforms(), currentDepth + 1, maxDepth, cache));

        // Returned once every field is filled, including platforms, which is copied at
        // currentDepth + 1 through the ItemParams proxy. The same instance is also held in the
        // cache.
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row (realmObject) with every field of newObject in one
     * builder pass. Unlike copy, the object lists also go through the builder: a null source list
     * becomes an empty list, so the stored list is cleared, and a null platforms is written as a
     * null link. Nested objects are stored with update forced to true. Returns the same managed
     * proxy that was passed in.
     */
    static CatalogueItem update(Realm realm, CatalogueItemColumnInfo columnInfo, CatalogueItem realmObject, CatalogueItem newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface realmObjectTarget = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) realmObject;
        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface realmObjectSource = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxyInterface) newObject;
        Table table = realm.getTable(CatalogueItem.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.downloadStateColKey, realmObjectSource.realmGet$downloadState());
        builder.addString(columnInfo.primaryKeyColKey, realmObjectSource.realmGet$primaryKey());
        builder.addString(columnInfo.typeColKey, realmObjectSource.realmGet$type());
        builder.addString(columnInfo.linkTextColKey, realmObjectSource.realmGet$linkText());
        builder.addString(columnInfo.friendlyTypeColKey, realmObjectSource.realmGet$friendlyType());
        builder.addString(columnInfo.displayTypeColKey, realmObjectSource.realmGet$displayType());
        builder.addString(columnInfo.originalTypeColKey, realmObjectSource.realmGet$originalType());
        builder.addString(columnInfo.modifiedOnColKey, realmObjectSource.realmGet$modifiedOn());
        builder.addString(columnInfo.createdOnColKey, realmObjectSource.realmGet$createdOn());
        builder.addString(columnInfo.targetingModeColKey, realmObjectSource.realmGet$targetingMode());
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.originalFilenameColKey, realmObjectSource.realmGet$originalFilename());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());

        // Each Entire comes from the cache or is stored by its own copyOrUpdate before being added
        // to the unmanaged list given to the builder, so every element already has a row when the
        // list is written.
        RealmList<Entire> entriesList = realmObjectSource.realmGet$entries();
        if (entriesList != null) {
            RealmList<Entire> entriesRealmList = new RealmList<Entire>();
            for (int i = 0; i < entriesList.size(); i++) {
                Entire entiresItem = entriesList.get(i);
                Entire cacheentires = (Entire) cache.get(entiresItem);
                if (cacheentires != null) {
                    entriesRealmList.add(cacheentires);
                } else {
                    entriesRealmList.add(com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.EntireColumnInfo) realm.getSchema().getColumnInfo(Entire.class), entiresItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.entriesColKey, entriesRealmList);
        } else {
            builder.addObjectList(columnInfo.entriesColKey, new RealmList<Entire>());
        }

        RealmList<Session> sessionsList = realmObjectSource.realmGet$sessions();
        if (sessionsList != null) {
            RealmList<Session> sessionsRealmList = new RealmList<Session>();
            for (int i = 0; i < sessionsList.size(); i++) {
                Session sessionsItem = sessionsList.get(i);
                Session cachesessions = (Session) cache.get(sessionsItem);
                if (cachesessions != null) {
                    sessionsRealmList.add(cachesessions);
                } else {
                    sessionsRealmList.add(com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.SessionColumnInfo) realm.getSchema().getColumnInfo(Session.class), sessionsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.sessionsColKey, sessionsRealmList);
        } else {
            builder.addObjectList(columnInfo.sessionsColKey, new RealmList<Session>());
        }

        // categories is passed to addStringList as a whole list, so the stored list is replaced; a
        // null source list is passed through as null.
        builder.addStringList(columnInfo.categoriesColKey, realmObjectSource.realmGet$categories());
        builder.addString(columnInfo.launchPathColKey, realmObjectSource.realmGet$launchPath());
        builder.addString(columnInfo.completionColKey, realmObjectSource.realmGet$completion());
        builder.addString(columnInfo.thumbnailUrlColKey, realmObjectSource.realmGet$thumbnailUrl());
        builder.addString(columnInfo.activityIdColKey, realmObjectSource.realmGet$activityId());
        builder.addString(columnInfo.enrolmentStatusColKey, realmObjectSource.realmGet$enrolmentStatus());
        builder.addString(columnInfo.enrolmentModeColKey, realmObjectSource.realmGet$enrolmentMode());
        builder.addInteger(columnInfo.priorityOrderColKey, realmObjectSource.realmGet$priorityOrder());
        builder.addInteger(columnInfo.contentVersionColKey, realmObjectSource.realmGet$contentVersion());
        builder.addString(columnInfo.imageColKey, realmObjectSource.realmGet$image());
        builder.addString(columnInfo.xAllColKey, realmObjectSource.realmGet$xAll());

        // platforms is resolved the same way as the list elements: from the cache first, otherwise
        // stored through the ItemParams proxy's copyOrUpdate.
        ItemParams platformsObj = realmObjectSource.realmGet$platforms();
        if (platformsObj == null) {
            builder.addNull(columnInfo.platformsColKey);
        } else {
            ItemParams cacheplatforms = (ItemParams) cache.get(platformsObj);
            if (cacheplatforms != null) {
                builder.addObject(columnInfo.platformsColKey, cacheplatforms);
            } else {
                builder.addObject(columnInfo.platformsColKey, com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.ItemParamsColumnInfo) realm.getSchema().getColumnInfo(ItemParams.class), platformsObj, true, cache, flags));
            }
        }

        // Applies every collected value to the existing row in one step; the primary key value in
        // the builder is the one copyOrUpdate used to find that row.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Debug text that lists every field in declaration order. An invalid or deleted object prints
     * only "Invalid object". Lists appear only as their sizes, and platforms only as "ItemParams"
     * or "null", so no linked object is read or traversed.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CatalogueItem = proxy[");
        stringBuilder.append("{downloadState:");
        stringBuilder.append(realmGet$downloadState() != null ? realmGet$downloadState() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{primaryKey:");
        stringBuilder.append(realmGet$primaryKey() != null ? realmGet$primaryKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{type:");
        stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkText:");
        stringBuilder.append(realmGet$linkText() != null ? realmGet$linkText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{friendlyType:");
        stringBuilder.append(realmGet$friendlyType() != null ? realmGet$friendlyType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayType:");
        stringBuilder.append(realmGet$displayType() != null ? realmGet$displayType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originalType:");
        stringBuilder.append(realmGet$originalType() != null ? realmGet$originalType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{modifiedOn:");
        stringBuilder.append(realmGet$modifiedOn() != null ? realmGet$modifiedOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{createdOn:");
        stringBuilder.append(realmGet$createdOn() != null ? realmGet$createdOn() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{targetingMode:");
        stringBuilder.append(realmGet$targetingMode() != null ? realmGet$targetingMode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{originalFilename:");
        stringBuilder.append(realmGet$originalFilename() != null ? realmGet$originalFilename() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entries:");
        // Example: an item with three entries prints {entries:RealmList<Entire>[3]}.
        stringBuilder.append("RealmList<Entire>[").append(realmGet$entries().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sessions:");
        stringBuilder.append("RealmList<Session>[").append(realmGet$sessions().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categories:");
        stringBuilder.append("RealmList<String>[").append(realmGet$categories().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{launchPath:");
        stringBuilder.append(realmGet$launchPath() != null ? realmGet$launchPath() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{completion:");
        stringBuilder.append(realmGet$completion() != null ? realmGet$completion() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbnailUrl:");
        stringBuilder.append(realmGet$thumbnailUrl() != null ? realmGet$thumbnailUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{activityId:");
        stringBuilder.append(realmGet$activityId() != null ? realmGet$activityId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{enrolmentStatus:");
        stringBuilder.append(realmGet$enrolmentStatus() != null ? realmGet$enrolmentStatus() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{enrolmentMode:");
        stringBuilder.append(realmGet$enrolmentMode() != null ? realmGet$enrolmentMode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{priorityOrder:");
        stringBuilder.append(realmGet$priorityOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentVersion:");
        stringBuilder.append(realmGet$contentVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image:");
        stringBuilder.append(realmGet$image() != null ? realmGet$image() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{xAll:");
        stringBuilder.append(realmGet$xAll() != null ? realmGet$xAll() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{platforms:");
        // Only checks whether the link is set; the linked object's fields are never printed.
        stringBuilder.append(realmGet$platforms() != null ? "ItemParams" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the binding set by realm$injectObjectContext. The static helpers read the Realm and
     * row of other proxies through this method.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, the table name and the object key using the 17/31 scheme. Objects
     * that are equal under equals share all three inputs, so they share a hash. Version and frozen
     * state are left out, so the hash stays the same when the Realm advances to a new version.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR of its high and low halves. Example: key 5
        // contributes 5.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they are of this exact class, come from Realm files with the
     * same path, are both frozen or both live, are at the same Realm version, and point at the
     * same table and object key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy aCatalogueItem = (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy)o;

        final BaseRealm realm = proxyState.getRealm$realm();
        final BaseRealm otherRealm = aCatalogueItem.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Example: the same row read from a live Realm and from a frozen copy taken at an earlier
        // version compares unequal.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCatalogueItem.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // Object keys identify rows within the table, so once path, version and table match, an
        // equal key means the same row.
        if (proxyState.getRow$realm().getObjectKey() != aCatalogueItem.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
