// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
