/*
 * Contract for anything that hands out a PendingTask from getClient.
 */
package app.appset;

import tasks.PendingTask;

public interface ClientProvider {
public PendingTask getClient();
}
