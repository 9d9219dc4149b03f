// Stands in for io.realm.Case of Realm Java, whose Android library needs a native part that cannot load here.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
