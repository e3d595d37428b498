// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
