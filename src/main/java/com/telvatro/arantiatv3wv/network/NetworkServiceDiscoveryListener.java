/*
 * Callbacks from network service discovery for a service that is resolved, lost or updated, each
 * receiving its NsdServiceInfo.
 */
package com.telvatro.arantiatv3wv.network;

import android.net.nsd.NsdServiceInfo;

public interface NetworkServiceDiscoveryListener {

    void onNewServiceResolved(NsdServiceInfo serviceInfo);

    void onServiceLost(NsdServiceInfo serviceInfo);

    void onServiceUpdated(NsdServiceInfo serviceInfo);
}
