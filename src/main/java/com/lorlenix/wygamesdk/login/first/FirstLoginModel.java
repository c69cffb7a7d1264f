/*
 * Empty model for the login-choice screen, with no state or behaviour.
 */
package com.lorlenix.wygamesdk.login.first;

public class FirstLoginModel implements FirstLogin.Model {
    public FirstLoginModel() {

    }
}
