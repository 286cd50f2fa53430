// Stand-in for Realm Java's generated-proxy marker; the in-memory store makes no proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    /**
     * Realm's interface also declares realmGet$proxyState.
     */
    void realm$injectObjectContext();
}
