/*
 * A thread whose only work, when run, is calling AppSettings.loadExtraProperties.
 */
package com.valsaren.components;

final class ShutdownThread
        extends Thread {

    public void run() {
        AppSettings.loadExtraProperties();
    }
}
