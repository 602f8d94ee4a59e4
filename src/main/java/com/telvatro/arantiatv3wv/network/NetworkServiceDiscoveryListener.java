package com.telvatro.arantiatv3wv.network;

import android.net.nsd.NsdServiceInfo;

/**
 * Callbacks for network service discovery; each receives the affected service's info.
 */
public interface NetworkServiceDiscoveryListener {

    void onNewServiceResolved(NsdServiceInfo s);

    void onServiceLost(NsdServiceInfo s);

    void onServiceUpdated(NsdServiceInfo s);
}
