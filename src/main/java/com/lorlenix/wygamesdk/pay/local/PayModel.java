/*
 * Marker model contract with no members, implemented by PayModelImpl.
 */
package com.lorlenix.wygamesdk.pay.local;

public interface PayModel {
}
