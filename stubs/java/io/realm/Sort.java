// Stands in for io.realm.Sort of Realm Java, whose Android library needs a native part that cannot load here.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
