// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

/**
 * Only the file matters (the directory Realm.init was given, and the name): it picks the in-memory
 * store, as a real Realm file does. The other settings are accepted and unused.
 */
public class RealmConfiguration {
    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    static volatile String directory = "";

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String filename) {
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder allowQueriesOnUiThread(boolean allowed) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowed) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory + "/" + name);
        }
    }
}
