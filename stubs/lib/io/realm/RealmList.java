// Stand-in for Realm's Java API (io.realm): its native core cannot load on the JVM.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
    }

    /** A query over this list's elements, as they are when the query runs. */
    public RealmQuery<E> where() {
        Realm owner = null;
        for (E e : this) {
            if (e instanceof RealmObject && ((RealmObject) e).realm != null) {
                owner = ((RealmObject) e).realm;
                break;
            }
        }
        return new RealmQuery<>(owner, () -> new ArrayList<>(this));
    }
}
