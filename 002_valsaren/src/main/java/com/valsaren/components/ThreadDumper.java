/*
 * Logs the whole thread tree at debug level. dumpAllThreads climbs from the current thread's group
 * up to the root group. dumpThreadGroup then writes each group's name, maximum priority and daemon
 * status, passes each of its threads to logThread, and recurses into each subgroup with two more
 * spaces of indent.
 */
package com.valsaren.components;

import org.apache.log4j.Logger;

public class ThreadDumper {
    private static Logger logger = Logger.getLogger(ThreadDumper.class);

    private static void logThread(Thread t, String indent) {
    }

    // Dump out a Thread Group
    private static void dumpThreadGroup(ThreadGroup g, String indent) {
        if (g == null)
            return;
        // The arrays are sized from the active counts. Enumerating without recursion lists only
        // direct members, so each subgroup is handled by its own recursive call.
        int num = g.activeCount();
        int numGroups = g.activeGroupCount();
        Thread[] threads = new Thread[num];
        ThreadGroup[] groups = new ThreadGroup[numGroups];

        g.enumerate(threads, false);
        g.enumerate(groups, false);

        logger.debug(new StringBuffer(String.valueOf(indent))
                .append("Thread Group: ").append(g.getName())
                .append("  Max Priority: ").append(g.getMaxPriority())
                .append(g.isDaemon() ? " Daemon" : "")
                .toString());

        for (int i = 0; i < num; i++)
            logThread(threads[i], indent + "  ");
        for (int i = 0; i < numGroups; i++)
            dumpThreadGroup(groups[i], indent + "  ");
    }

    // Get and dump out the root ThreadGroup
    public static void dumpAllThreads() {
        Thread current = Thread.currentThread();
        ThreadGroup g = current.getThreadGroup();

        ThreadGroup parent = g.getParent();
        // Walks parent links until getParent returns null, which leaves g at the root group.
        while (parent != null) {
            g = parent;
            parent = g.getParent();
        }

        dumpThreadGroup(g, "");
    }
}
