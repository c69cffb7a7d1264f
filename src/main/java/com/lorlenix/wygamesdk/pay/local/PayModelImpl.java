/*
 * Implements PayModel with no members; can be passed to PayPresenterImpl.
 */
package com.lorlenix.wygamesdk.pay.local;

public class PayModelImpl implements PayModel {
}
