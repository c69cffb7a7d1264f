/*
 * Empty package-private class with no fields, methods or behavior.
 */
package com.lorlenix.wygamesdk.ball.TestEnv;

class TestEnvPlaceholder {

}
