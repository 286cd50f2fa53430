// Stand-in for Realm Java's Case: how string conditions compare.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
