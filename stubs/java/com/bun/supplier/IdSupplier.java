/*
 * Stand-in for IdSupplier of the MSA device-id (OAID) SDK (com.bun.supplier), which is not on
 * Maven Central. Written from its callers (ChannelSDK.SDKGetOaid, WyMiitHelper): only getOAID().
 */
package com.bun.supplier;

public interface IdSupplier {

    /**
     * @return the OAID, or "" when there is none
     */
    String getOAID();
}
