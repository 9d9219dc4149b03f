// Stands in for io.realm.RealmObject of Realm Java, whose Android library needs a native part that cannot load here.
package io.realm;

public abstract class RealmObject {
    // The Realm that holds this object, null while the object is unmanaged.
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
