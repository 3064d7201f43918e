/*
 * Points the domain-address setting at a local address, drops the cached clients, and checks that
 * the next client built uses that address as its base URL. Both getDomainRetrofit and
 * getDomainRetrofitType1 are checked this way.
 */
package com.videogo.pre.http.core;

import static org.junit.Assert.assertEquals;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LocalInfo;

/**
 * The app's API clients are built on the server-address setting (LocalInfo's domain address) and
 * follow it when it changes and the cached clients are dropped, as a region change or the cloud
 * stand-in does.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {

    @Test
    public void domainClientFollowsServerAddressSetting() {

        LocalInfo.getInstance().setDomainAddress("http://127.0.0.1:18080");
        // Without clearing, a client cached by an earlier call would keep the old address.
        RetrofitFactory.clearCache();
        // The base URL comes back with a trailing slash added to the address that was set.
        assertEquals("http://127.0.0.1:18080/", RetrofitFactory.getDomainRetrofit().baseUrl().toString());

        LocalInfo.getInstance().setDomainAddress("http://localhost:18081");
        RetrofitFactory.clearCache();
        assertEquals("http://localhost:18081/", RetrofitFactory.getDomainRetrofitType1().baseUrl().toString());
    }
}
