/*
 * Maps each of the 28 persistent model classes to its proxy class and sends every schema, lookup,
 * creation, copy, insert and JSON request to that proxy's static methods. MODEL_CLASSES, built
 * once in the static block, is the fixed registry. Each dispatch method compares the class it
 * receives against the same 28 classes with equals, and a class that matches nothing ends in
 * getMissingProxyClassException. Methods that receive an object rather than a class first work out
 * its model class, stepping up to the superclass when the object is a proxy. The lists in every
 * method have to stay in step, and getClazzImpl and getSimpleClassNameImpl have to remain exact
 * inverses of each other.
 */
package io.realm;

/**
 * The RealmModule annotation marks this mediator as a module of model classes; the set built below
 * decides which classes belong to it.
 */
@io.realm.annotations.RealmModule
class DefaultRealmModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Registry of every model class this module covers, fixed once class initialisation finishes;
     * getModelClasses hands out this same instance on each call, and the if-else chains throughout
     * the class test against these same 28 classes.
     */
    private static final java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        // Sized at 28, one slot per model class. A HashSet with the default load factor rounds 28
        // up to 32 buckets with a resize threshold of 24, so the 25th add doubles the table to 64
        // buckets once during initialisation. Iteration order is not insertion order, so nothing
        // may rely on the order of the adds below.
        java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> set
                = new java.util.HashSet<java.lang.Class<? extends io.realm.RealmModel>>(28);
        // SignInResponse is a nested class of AuthenticatorService in the services package and is
        // the only entry outside the Data packages; everywhere else in this class its schema name
        // is the bare "SignInResponse", not the outer and inner names together.
        set.add(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class);
        // Entries are grouped by package: the five User classes, two Tincan classes, three classes
        // directly in Data, one Download class, nine Catalogue classes and seven Application
        // classes. Every chain below keeps this grouping and order, so comparing blocks side by
        // side shows a missing branch quickly.
        set.add(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class);
        set.add(com.obvotec.agylia.agylia.Data.User.UserProfileData.class);
        // UserProfile and Profile are separate model classes; the name lookups keep them apart
        // because String.equals compares whole names, so "Profile" never matches UserProfile.
        set.add(com.obvotec.agylia.agylia.Data.User.UserProfile.class);
        set.add(com.obvotec.agylia.agylia.Data.User.Profile.class);
        set.add(com.obvotec.agylia.agylia.Data.User.Params.class);
        // CachedStatement and CachedState differ only in their endings, yet every chain tests them
        // as distinct classes, and only CachedState is among the classes hasPrimaryKeyImpl reports
        // as having a primary key.
        set.add(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class);
        set.add(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class);
        // TaskService, StoredNotification and LrsConfig sit directly in the Data package, so their
        // proxy names carry one fewer package segment than the others, e.g. ending in
        // _Data_TaskServiceRealmProxy.
        set.add(com.obvotec.agylia.agylia.Data.TaskService.class);
        set.add(com.obvotec.agylia.agylia.Data.StoredNotification.class);
        set.add(com.obvotec.agylia.agylia.Data.LrsConfig.class);
        // ItemDownload is the only class in the Download package and one of the eight classes
        // hasPrimaryKeyImpl reports as keyed.
        set.add(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class);
        // The Catalogue group runs from here to CatalogueItem: nine classes, of which
        // UserCatalogue, ItemParams, Category and CatalogueItem are the four that
        // hasPrimaryKeyImpl reports as keyed.
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.Session.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.Category.class);
        set.add(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class);
        // The Application group has seven classes; only ApplicationConfig, the last of them, is
        // reported as keyed by hasPrimaryKeyImpl.
        set.add(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class);
        set.add(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class);
        set.add(com.obvotec.agylia.agylia.Data.Application.HomeTile.class);
        set.add(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class);
        set.add(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class);
        set.add(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class);
        set.add(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class);
        // Wrapping makes the registry read-only: an add or remove on the set from getModelClasses
        // throws UnsupportedOperationException. The only other reference to the mutable HashSet is
        // the local variable, which goes out of scope here, so the contents cannot change
        // afterwards.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(set);
    }

    /**
     * Builds a new map on every call, pairing each model class with the schema description its
     * proxy declares. Nothing is cached, so a caller may change the returned map without affecting
     * later calls or MODEL_CLASSES. Its keys are the same 28 classes as the registry, in the same
     * order, which is how every registered class gets an expected schema.
     */
    @Override
    public java.util.Map<java.lang.Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The capacity works out as for the set: 28 rounds up to 32 buckets with a threshold of
        // 24, so the 25th put doubles the table to 64 before the method returns.
        java.util.Map<java.lang.Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo> infoMap = new java.util.HashMap<java.lang.Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo>(28);
        // Each value comes from a static method on the proxy that takes no Realm or schema
        // argument, so the expected schema of a class depends on the class alone and is the same
        // on every call.
        infoMap.put(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class, com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class, com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.User.UserProfileData.class, com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.User.UserProfile.class, com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.User.Profile.class, com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.User.Params.class, com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class, com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class, com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.TaskService.class, com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.StoredNotification.class, com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.LrsConfig.class, com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class, com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class, com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.Session.class, com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class, com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class, com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class, com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class, com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class, com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.Category.class, com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class, com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class, com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class, com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Application.HomeTile.class, com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class, com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class, com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class, com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.getExpectedObjectSchemaInfo());
        // Last of the 28 puts; HashMap.put overwrites on a repeated key, so the map holds 28
        // entries only because every key here is distinct.
        infoMap.put(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class, com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.getExpectedObjectSchemaInfo());
        // The map is returned as is, not wrapped, unlike MODEL_CLASSES, so callers get a
        // modifiable map.
        return infoMap;
    }

    /**
     * Asks the proxy of clazz to build its column information from the supplied schema
     * description. The chain compares with equals, so clazz must be the model class itself; a
     * proxy subclass passed here matches no branch and reaches getMissingProxyClassException.
     */
    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends io.realm.RealmModel> clazz, io.realm.internal.OsSchemaInfo schemaInfo) {
        // checkClass is called before any comparison, so whatever it rejects never reaches the
        // chain or a proxy.
        checkClass(clazz);

        // Branch order follows MODEL_CLASSES. Because each test is an exact class match, at most
        // one branch applies and the order affects only how many comparisons run: one for
        // SignInResponse, 28 for ApplicationConfig.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // Each proxy builds its own ColumnInfo subtype here. copyOrUpdate later casts the
            // schema's column information for the same class to that subtype, e.g.
            // SignInResponseColumnInfo, so a class's entry here and its cast there must name the
            // same proxy.
            return com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            // Proxy names follow one pattern: the qualified class name with dots turned into
            // underscores and RealmProxy appended, e.g. Data.Application.ApplicationConfig becomes
            // …_Data_Application_ApplicationConfigRealmProxy. A new model class needs its proxy
            // named the same way in every chain.
            return com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached when clazz equals none of the 28 classes. The inherited helper builds the
            // exception and it is thrown here, so the method never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the schema name of a model class, which is its simple Java name without package or
     * outer class: Catalogue.Session gives "Session", and the nested
     * AuthenticatorService.SignInResponse gives "SignInResponse". getClazzImpl maps each of these
     * strings back to the same class, so renaming an entry on one side needs the same rename on
     * the other.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends io.realm.RealmModel> clazz) {
        // checkClass runs first here as well, so an argument it rejects never reaches the name
        // table.
        checkClass(clazz);

        // The names are string literals, not getSimpleName results, so renaming a Java model class
        // leaves the string returned here unchanged until the literal is edited as well.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // The 28 branches return 28 distinct names. A repeated name would make getClazzImpl,
            // which returns at its first match, resolve two classes to the same one.
            return "SignInResponse";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return "UserProfileEntry";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return "UserProfileData";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return "UserProfile";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            // "Profile" is returned only for Data.User.Profile; UserProfile has its own branch and
            // its own name above.
            return "Profile";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return "Params";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return "CachedStatement";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return "CachedState";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return "TaskService";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return "StoredNotification";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return "LrsConfig";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return "ItemDownload";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return "UserCatalogue";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            // This is the Session class in the Catalogue package. No other listed class has this
            // simple name, so the bare name identifies it on its own.
            return "Session";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return "ItemParams";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return "HomeItemSort";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return "HomeItemEntry";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return "HomeItem";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return "Entire";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return "Category";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return "CatalogueItem";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return "HomeTileSet";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return "HomeTileImage";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return "HomeTile";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return "ApplicationTheme";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return "ApplicationService";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return "ApplicationScope";
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            // ApplicationConfig is tested last, so finding its name takes 28 class comparisons.
            return "ApplicationConfig";
        } else {
            // An unlisted class throws instead of returning null, so callers never receive a
            // missing name.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inverse of getSimpleClassNameImpl: resolves a schema name to its model class. Matching uses
     * String.equals, so it is exact and case-sensitive. "session", or "Session" with a trailing
     * space, finds nothing and throws, and a prefix such as "Home" matches neither HomeItem nor
     * HomeTile.
     */
    @Override
    public Class<? extends io.realm.RealmModel> getClazzImpl(String className) {
        // checkClassName is called before any comparison, so a name it rejects never reaches the
        // chain.
        checkClassName(className);

        // equals is called on the argument, so a null name would raise NullPointerException here
        // unless checkClassName has already rejected it.
        if (className.equals("SignInResponse")) {
            return com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class;
        } else if (className.equals("UserProfileEntry")) {
            return com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class;
        } else if (className.equals("UserProfileData")) {
            return com.obvotec.agylia.agylia.Data.User.UserProfileData.class;
        } else if (className.equals("UserProfile")) {
            // UserProfile, UserProfileEntry and UserProfileData share a prefix, but each needs the
            // whole string to match. The lookup is a chain of whole-string tests, not a prefix
            // search, so the order of these three does not change the result.
            return com.obvotec.agylia.agylia.Data.User.UserProfile.class;
        } else if (className.equals("Profile")) {
            return com.obvotec.agylia.agylia.Data.User.Profile.class;
        } else if (className.equals("Params")) {
            return com.obvotec.agylia.agylia.Data.User.Params.class;
        } else if (className.equals("CachedStatement")) {
            return com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class;
        } else if (className.equals("CachedState")) {
            return com.obvotec.agylia.agylia.Data.Tincan.CachedState.class;
        } else if (className.equals("TaskService")) {
            return com.obvotec.agylia.agylia.Data.TaskService.class;
        } else if (className.equals("StoredNotification")) {
            return com.obvotec.agylia.agylia.Data.StoredNotification.class;
        } else if (className.equals("LrsConfig")) {
            return com.obvotec.agylia.agylia.Data.LrsConfig.class;
        } else if (className.equals("ItemDownload")) {
            return com.obvotec.agylia.agylia.Data.Download.ItemDownload.class;
        } else if (className.equals("UserCatalogue")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class;
        } else if (className.equals("Session")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.Session.class;
        } else if (className.equals("ItemParams")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class;
        } else if (className.equals("HomeItemSort")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class;
        } else if (className.equals("HomeItemEntry")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class;
        } else if (className.equals("HomeItem")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class;
        } else if (className.equals("Entire")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.Entire.class;
        } else if (className.equals("Category")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.Category.class;
        } else if (className.equals("CatalogueItem")) {
            return com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class;
        } else if (className.equals("HomeTileSet")) {
            return com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class;
        } else if (className.equals("HomeTileImage")) {
            // Three names start with HomeItem and three with HomeTile. Exact matching keeps them
            // apart: "HomeTileImage" fails the first 22 tests, including "HomeTileSet", and
            // returns at the 23rd.
            return com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class;
        } else if (className.equals("HomeTile")) {
            return com.obvotec.agylia.agylia.Data.Application.HomeTile.class;
        } else if (className.equals("ApplicationTheme")) {
            return com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class;
        } else if (className.equals("ApplicationService")) {
            return com.obvotec.agylia.agylia.Data.Application.ApplicationService.class;
        } else if (className.equals("ApplicationScope")) {
            return com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class;
        } else if (className.equals("ApplicationConfig")) {
            return com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class;
        } else {
            // Passing the string rather than a class puts the unknown name itself into the
            // exception; this is the only call in the class that uses that form.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Answers whether a class has a primary key by testing it against the eight classes that do:
     * CachedState, StoredNotification, ItemDownload, UserCatalogue, ItemParams, Category,
     * CatalogueItem and ApplicationConfig. Unlike the other dispatchers it makes no check call and
     * throws nothing, so any other class, including one outside this module, yields false.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends io.realm.RealmModel> clazz) {
        // isAssignableFrom accepts subclasses as well as the class itself, so a proxy class of
        // Category also gives true, whereas the equals chains elsewhere would reject it. The ||
        // chain stops at the first true: Category takes six tests, ApplicationConfig eight, and
        // any unkeyed class all eight.
        return com.obvotec.agylia.agylia.Data.Tincan.CachedState.class.isAssignableFrom(clazz) || com.obvotec.agylia.agylia.Data.StoredNotification.class.isAssignableFrom(clazz) || com.obvotec.agylia.agylia.Data.Download.ItemDownload.class.isAssignableFrom(clazz) || com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class.isAssignableFrom(clazz) || com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class.isAssignableFrom(clazz) || com.obvotec.agylia.agylia.Data.Catalogue.Category.class.isAssignableFrom(clazz) || com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class.isAssignableFrom(clazz) || com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class.isAssignableFrom(clazz);
    }

    /**
     * Creates an empty proxy object for clazz, bound to an existing row. The proxy constructors
     * called below take no arguments. The realm, row, column information, default-value flag and
     * excluded fields are stored in the object context before construction instead, and the
     * finally block empties that context whatever the outcome.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, java.util.List<String> excludeFields) {
        // The context object is fetched once and used for both set and clear, so the clear in
        // finally always acts on the same object that was filled.
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here. A value that is not a BaseRealm throws
            // ClassCastException before set runs, and because this is inside the try, clear still
            // runs.
            objectContext.set((io.realm.BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass comes after set but inside the try, so a rejected class still leaves the
            // context cleared rather than holding this row.
            checkClass(clazz);

            // The chain compares with equals, so clazz must be the model class and not its proxy;
            // requesting a proxy class ends in the exception.
            if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of the requested
                // class, which holds because the proxy's superclass is the model class. It also
                // retypes the proxy as E without an unchecked warning.
                return clazz.cast(new com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy());
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
                return clazz.cast(new com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy());
            } else {
                // An unknown class throws from inside the try, so the finally block still clears
                // the context before the exception leaves the method.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing after every call, whether it returned or threw, keeps one call's row and
            // column information from being seen by the next object constructed through this
            // context.
            objectContext.clear();
        }
    }

    /**
     * Returns the registry built during class initialisation: the same read-only instance each
     * time, never a copy.
     */
    @Override
    public java.util.Set<java.lang.Class<? extends io.realm.RealmModel>> getModelClasses() {
        // Callers iterating this set see the 28 classes in hash order, not in the order they were
        // added.
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into realm, or updates the stored object when update is true, by delegating
     * to the proxy of the object's model class along with that class's column information from
     * realm's schema. cache and flags pass to the proxy unchanged. There is no checkClass call in
     * this method; an unlisted class is rejected only by the final else.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E copyOrUpdate(io.realm.Realm realm, E obj, boolean update, java.util.Map<io.realm.RealmModel,io.realm.internal.RealmObjectProxy> cache, java.util.Set<io.realm.ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (((Class) ((obj instanceof io.realm.internal.RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass())));

        // A managed UserProfile is a proxy whose superclass is UserProfile, and an unmanaged one
        // has UserProfile as its own class. Both resolve to UserProfile.class above and therefore
        // reach the same branch.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // Column information is looked up on each call through realm.getSchema() and cast to
            // the proxy's ColumnInfo subtype. The cast assumes the schema's entry for this class
            // was made by the same proxy that createColumnInfo above routes this class to.
            return clazz.cast(com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.SignInResponseColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class), (com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.UserProfileEntryColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class), (com.obvotec.agylia.agylia.Data.User.UserProfileEntry) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.UserProfileDataColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.User.UserProfileData.class), (com.obvotec.agylia.agylia.Data.User.UserProfileData) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.UserProfileColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.User.UserProfile.class), (com.obvotec.agylia.agylia.Data.User.UserProfile) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.ProfileColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.User.Profile.class), (com.obvotec.agylia.agylia.Data.User.Profile) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.ParamsColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.User.Params.class), (com.obvotec.agylia.agylia.Data.User.Params) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.CachedStatementColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class), (com.obvotec.agylia.agylia.Data.Tincan.CachedStatement) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            // CachedState is one of the eight classes hasPrimaryKeyImpl reports as keyed. Its
            // branch passes update through exactly as the unkeyed branches do, so any use of the
            // key is left to the proxy.
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.CachedStateColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class), (com.obvotec.agylia.agylia.Data.Tincan.CachedState) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.TaskServiceColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.TaskService.class), (com.obvotec.agylia.agylia.Data.TaskService) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.StoredNotificationColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.StoredNotification.class), (com.obvotec.agylia.agylia.Data.StoredNotification) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.LrsConfigColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.LrsConfig.class), (com.obvotec.agylia.agylia.Data.LrsConfig) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            // ItemDownload, also reported as keyed, follows the same pattern: only the proxy and
            // the ColumnInfo subtype change from branch to branch.
            return clazz.cast(com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.ItemDownloadColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class), (com.obvotec.agylia.agylia.Data.Download.ItemDownload) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.UserCatalogueColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class), (com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.SessionColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.Session.class), (com.obvotec.agylia.agylia.Data.Catalogue.Session) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.ItemParamsColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class), (com.obvotec.agylia.agylia.Data.Catalogue.ItemParams) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.HomeItemSortColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class), (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.HomeItemEntryColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class), (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.HomeItemColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class), (com.obvotec.agylia.agylia.Data.Catalogue.HomeItem) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.EntireColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class), (com.obvotec.agylia.agylia.Data.Catalogue.Entire) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.CategoryColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.Category.class), (com.obvotec.agylia.agylia.Data.Catalogue.Category) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.CatalogueItemColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class), (com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.HomeTileSetColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class), (com.obvotec.agylia.agylia.Data.Application.HomeTileSet) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.HomeTileImageColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class), (com.obvotec.agylia.agylia.Data.Application.HomeTileImage) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.HomeTileColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Application.HomeTile.class), (com.obvotec.agylia.agylia.Data.Application.HomeTile) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.ApplicationThemeColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class), (com.obvotec.agylia.agylia.Data.Application.ApplicationTheme) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.ApplicationServiceColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class), (com.obvotec.agylia.agylia.Data.Application.ApplicationService) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.ApplicationScopeColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class), (com.obvotec.agylia.agylia.Data.Application.ApplicationScope) obj, update, cache, flags));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            // ApplicationConfig is tested last, so its objects pass 27 failed comparisons first.
            // Otherwise the order has no effect, because the matches are exact.
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.copyOrUpdate(realm, (com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.ApplicationConfigColumnInfo) realm.getSchema().getColumnInfo(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class), (com.obvotec.agylia.agylia.Data.Application.ApplicationConfig) obj, update, cache, flags));
        } else {
            // An unmanaged object whose class is outside this module, or is a subclass of a model
            // class, matches nothing and ends here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object into realm through its proxy and returns the long that the proxy's insert
     * produces. cache, typed as model object to Long, is handed through unchanged, so a caller
     * writing several objects can pass the same map to every call.
     */
    @Override
    public long insert(io.realm.Realm realm, io.realm.RealmModel object, java.util.Map<io.realm.RealmModel,java.lang.Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (((Class) ((object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass())));

        // Class resolution is the same as in copyOrUpdate: a proxy is reduced to its superclass,
        // and a plain object uses its own class.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // Unlike copyOrUpdate, no column information is fetched here; the proxy's insert
            // receives only the realm, the cast object and the cache.
            return com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.insert(realm, (com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileEntry) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileData) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.UserProfile) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.Profile) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.Params) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedStatement) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedState) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.TaskService) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.StoredNotification) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.LrsConfig) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Download.ItemDownload) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Session) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.ItemParams) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItem) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Entire) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Category) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileSet) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileImage) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTile) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationTheme) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationService) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationScope) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationConfig) object, cache);
        } else {
            // An unknown class has no return value and throws instead, so every returned long
            // comes from one of the 28 proxies.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection in two steps. The first element goes through the single-object
     * insert of its proxy, and the rest of the iterator then goes to that same proxy's iterator
     * overload. The class is decided from the first element alone, so the collection is expected
     * to hold a single model class; the remaining elements are not inspected here.
     */
    @Override
    public void insert(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        // One iterator serves both steps, so the second step receives exactly the elements not yet
        // consumed. A fresh iterator there would write the first element twice.
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        // One cache is shared by every element and is sized to the collection. For an empty
        // collection it is created with capacity 0 and never used.
        java.util.Map<io.realm.RealmModel,java.lang.Long> cache = new java.util.HashMap<io.realm.RealmModel,java.lang.Long>(objects.size());
        // An empty collection skips everything: nothing is inserted, no class is resolved and
        // nothing is thrown.
        if (iterator.hasNext()) {
            // The first element fixes the class for the batch. For a list of three Category
            // objects, the first goes through the single insert and the other two through the
            // Category proxy's iterator insert, all sharing one cache.
            io.realm.RealmModel object = iterator.next();
            // Class alias to use without unchecked warning.
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (((Class) ((object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass())));
            // This chain repeats the one in the single-object insert but discards the long that
            // each insert returns.
            if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
                com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.insert(realm, (com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
                com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileEntry) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
                com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileData) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
                com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.UserProfile) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
                com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.Profile) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
                com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.User.Params) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
                com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedStatement) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
                com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedState) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
                com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.TaskService) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
                com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.StoredNotification) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
                com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.LrsConfig) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
                com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Download.ItemDownload) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Session) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.ItemParams) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItem) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Entire) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Category) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
                com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileSet) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
                com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileImage) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
                com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTile) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationTheme) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationService) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationScope) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.insert(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationConfig) object, cache);
            } else {
                // An unknown first element throws before any later element is read from the
                // iterator.
                throw getMissingProxyClassException(clazz);
            }
            // A one-element collection stops here, so the iterator overload runs only when at
            // least a second element exists.
            if (iterator.hasNext()) {
                // The second chain tests clazz again and lists the same 28 classes in the same
                // order as the first; a class added to one chain must be added to the other.
                if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
                    com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
                    com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
                    com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
                    com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
                    com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
                    com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
                    com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
                    com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
                    com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
                    com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
                    com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
                    com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
                    com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
                    com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
                    com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.insert(realm, iterator, cache);
                } else {
                    // Both chains test identical classes, so a clazz that matched the first chain
                    // never lands on this throw.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same dispatch as the single-object insert, but it calls each proxy's insertOrUpdate. The
     * returned long comes from that call, and the cache is passed through in the same way.
     */
    @Override
    public long insertOrUpdate(io.realm.Realm realm, io.realm.RealmModel object, java.util.Map<io.realm.RealmModel,java.lang.Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (((Class) ((object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass())));

        // There is no special case for the eight classes hasPrimaryKeyImpl reports as keyed; keyed
        // and unkeyed classes alike go straight to their proxy's insertOrUpdate.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            return com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileEntry) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileData) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.UserProfile) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.Profile) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.Params) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedStatement) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedState) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.TaskService) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.StoredNotification) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.LrsConfig) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Download.ItemDownload) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Session) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.ItemParams) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItem) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Entire) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Category) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileSet) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileImage) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTile) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationTheme) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationService) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationScope) object, cache);
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            return com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationConfig) object, cache);
        } else {
            // Unknown classes throw exactly as in insert, before any proxy is called.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection form of insertOrUpdate, built like the bulk insert: the first element fixes the
     * class and is written on its own, then the remaining iterator goes to the same proxy's
     * iterator overload with the shared cache.
     */
    @Override
    public void insertOrUpdate(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        java.util.Iterator<? extends io.realm.RealmModel> iterator = objects.iterator();
        // HashMap rounds the requested size up to a power of two: 10 elements give 16 buckets with
        // a threshold of 12, so up to 12 cached entries fit without a resize.
        java.util.Map<io.realm.RealmModel,java.lang.Long> cache = new java.util.HashMap<io.realm.RealmModel,java.lang.Long>(objects.size());
        // Empty input returns without resolving a class or calling any proxy.
        if (iterator.hasNext()) {
            io.realm.RealmModel object = iterator.next();
            // Class alias to use without unchecked warning.
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (((Class) ((object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass())));
            // Dispatch uses the first element's resolved class. Managed and unmanaged objects of
            // the same model class resolve to the same clazz, so either kind may come first.
            if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
                com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
                com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileEntry) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
                com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.UserProfileData) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
                com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.UserProfile) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
                com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.Profile) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
                com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.User.Params) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
                com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedStatement) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
                com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Tincan.CachedState) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
                com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.TaskService) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
                com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.StoredNotification) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
                com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.LrsConfig) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
                com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Download.ItemDownload) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Session) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.ItemParams) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.HomeItem) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Entire) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.Category) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
                com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
                com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileSet) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
                com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTileImage) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
                com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.HomeTile) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationTheme) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationService) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationScope) object, cache);
            } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
                com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.insertOrUpdate(realm, (com.obvotec.agylia.agylia.Data.Application.ApplicationConfig) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already given up the first element, so the proxy's iterator
            // overload starts at the second.
            if (iterator.hasNext()) {
                if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
                    com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
                    com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
                    com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
                    com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
                    com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
                    com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
                    com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
                    com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
                    com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
                    com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
                    com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
                    com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
                    com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
                    com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
                    com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
                    com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
                    com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    // Mirrors the first chain's fallback: with identical class lists, this throw
                    // is not reached once the first chain has matched.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates or updates an object of clazz from a JSONObject by handing realm, json and update to
     * the matching proxy. Nothing here catches anything, so a JSONException raised by the proxy
     * passes straight to the caller.
     */
    @Override
    public <E extends io.realm.RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, io.realm.Realm realm, org.json.JSONObject json, boolean update)
        throws org.json.JSONException {
        // This method takes the class explicitly, unlike copyOrUpdate and the insert methods, so
        // it checks the class first and needs no getSuperclass step.
        checkClass(clazz);

        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // clazz.cast both checks the proxy's result and retypes it as E; a null result would
            // pass through cast unchanged as null.
            return clazz.cast(com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached only for a class that matches none of the 28, so no proxy reads the JSON.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streaming counterpart of the JSONObject method: the proxy reads the object from an Android
     * JsonReader. It takes no update flag, and an IOException from reading passes through
     * uncaught.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends io.realm.RealmModel> E createUsingJsonStream(Class<E> clazz, io.realm.Realm realm, android.util.JsonReader reader)
        throws java.io.IOException {
        // The reader is untouched until a branch matches, so a class rejected by checkClass or by
        // the final else leaves the stream where the caller left it.
        checkClass(clazz);

        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // Only realm and reader are passed, so how fields are read from the stream is decided
            // entirely inside the proxy.
            return clazz.cast(com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // An unlisted class throws before any token is consumed from the reader.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a managed object by delegating to its proxy's createDetachedCopy
     * with maxDepth and the cache, both passed through unchanged.
     */
    @Override
    public <E extends io.realm.RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<io.realm.RealmModel, io.realm.internal.RealmObjectProxy.CacheData<io.realm.RealmModel>> cache) {
        // This cast is correct because realmObject is
        // generated by RealmProxy and its superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (((Class) realmObject.getClass().getSuperclass()));

        // clazz is always taken from the superclass here, even for a non-proxy argument. An
        // unmanaged model object therefore resolves to its parent class, which matches no branch
        // unless that parent is itself listed, and ends in the exception below.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // The literal 0 is passed as the starting depth next to maxDepth, so every copy counts
            // depth from the object handed in, wherever the caller found it.
            return clazz.cast(com_obvotec_agylia_agylia_services_AuthenticatorService_SignInResponseRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileEntryRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.User.UserProfileEntry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileDataRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.User.UserProfileData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_UserProfileRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.User.UserProfile) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ProfileRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.User.Profile) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_User_ParamsRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.User.Params) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStatementRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Tincan.CachedStatement) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Tincan_CachedStateRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Tincan.CachedState) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_TaskServiceRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.TaskService) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_StoredNotificationRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.StoredNotification) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_LrsConfigRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.LrsConfig) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Download_ItemDownloadRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Download.ItemDownload) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_UserCatalogueRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_SessionRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.Session) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_ItemParamsRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.ItemParams) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemSortRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemEntryRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_HomeItemRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.HomeItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_EntireRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.Entire) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CategoryRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.Category) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Catalogue_CatalogueItemRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileSetRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Application.HomeTileSet) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileImageRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Application.HomeTileImage) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_HomeTileRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Application.HomeTile) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationThemeRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Application.ApplicationTheme) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationServiceRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Application.ApplicationService) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationScopeRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Application.ApplicationScope) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            return clazz.cast(com_obvotec_agylia_agylia_Data_Application_ApplicationConfigRealmProxy.createDetachedCopy((com.obvotec.agylia.agylia.Data.Application.ApplicationConfig) realmObject, 0, maxDepth, cache));
        } else {
            // Reached by any object whose superclass is not one of the 28 model classes, including
            // plain unmanaged instances.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports whether a model class is embedded. Every one of the 28 branches returns false, so no
     * class in this module is embedded, while a class outside it throws instead of returning
     * false.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> boolean isEmbedded(Class<E> clazz) {
        // There is no checkClass call here; the final else is the only rejection, and it uses an
        // exact equals match like the other chains.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            return false;
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            return false;
        } else {
            // A class outside the list throws, so false here always means "listed and not
            // embedded", never "unknown".
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Each listed class is non-embedded, as isEmbedded reports, so every branch throws
     * getNotEmbeddedClassException with that class's qualified name. No path returns normally, and
     * an unlisted class gets the missing-proxy exception instead.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> void updateEmbeddedObject(io.realm.Realm realm, E unmanagedObject, E managedObject, java.util.Map<io.realm.RealmModel,io.realm.internal.RealmObjectProxy> cache, java.util.Set<io.realm.ImportFlag> flags) {
        // This cast is correct because managedObject is
        // generated by RealmProxy and its superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (((Class) managedObject.getClass().getSuperclass()));

        // Only managedObject decides the class, through its superclass; unmanagedObject, realm,
        // cache and flags are not read in any branch.
        if (clazz.equals(com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse.class)) {
            // The name is written with a dot between outer and nested class,
            // AuthenticatorService.SignInResponse, not with the $ separator that Class.getName
            // gives for a nested class.
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileEntry.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.User.UserProfileEntry");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfileData.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.User.UserProfileData");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.UserProfile.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.User.UserProfile");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Profile.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.User.Profile");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.User.Params.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.User.Params");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedStatement.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Tincan.CachedStatement");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Tincan.CachedState.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Tincan.CachedState");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.TaskService.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.TaskService");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.StoredNotification.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.StoredNotification");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.LrsConfig.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.LrsConfig");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Download.ItemDownload.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Download.ItemDownload");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Session.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.Session");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.ItemParams.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.ItemParams");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.HomeItem.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.HomeItem");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Entire.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.Entire");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.Category.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.Category");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileSet.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Application.HomeTileSet");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTileImage.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Application.HomeTileImage");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.HomeTile.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Application.HomeTile");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationTheme.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Application.ApplicationTheme");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationService.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Application.ApplicationService");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationScope.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Application.ApplicationScope");
        } else if (clazz.equals(com.obvotec.agylia.agylia.Data.Application.ApplicationConfig.class)) {
            throw getNotEmbeddedClassException("com.obvotec.agylia.agylia.Data.Application.ApplicationConfig");
        } else {
            // Same fallback as the other chains: an object whose superclass is not a listed model
            // class gets the missing-proxy exception.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true on every call; the result does not depend on the model classes listed above.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
