package com.valsaren.components;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Reads and writes the recent items that AppSettings keeps in their own
 * file, at once or in a thread of their own.
 */
final class StartupHelper {

    /**
     * Replaces the recent items with the contents of their file, if there is one.
     */
    static synchronized void load() {
        if(!AppSettings.backupFile.exists()) return;
        try {
            FileInputStream fis = new FileInputStream(AppSettings.backupFile);
            try {
                AppSettings.recentItems.clear();
                AppSettings.recentItems.load(fis);
            } finally {
                fis.close();
            }
            AppSettings.backupFileTime = AppSettings.backupFile.lastModified();
        } catch (Exception ioe) {
            AppSettings.logError(ioe);
        }
    }

    /**
     * Writes the recent items to their file.
     */
    static synchronized void save() {
        try {
            FileOutputStream fos = new FileOutputStream(AppSettings.backupFile);
            try {
                AppSettings.recentItems.store(fos, null);
            } finally {
                fos.close();
            }
            AppSettings.backupFileTime = AppSettings.backupFile.lastModified();
        } catch (Exception ioe) {
            AppSettings.logError(ioe);
        }
    }

    static void startLoad() {
        new StartupThread().start();
    }

    static void startSave() {
        new CleanupThread().start();
    }

    /**
     * True when the file was written since the recent items were last read or saved.
     */
    static boolean isFileChanged() {
        return AppSettings.backupFileTime < AppSettings.backupFile.lastModified();
    }
}
