/*
 * Accepts events for sending in two stages. dispatch returns at once and, on the executor,
 * resolves the backend named by the context, lets it decorate the event, queues a DispatchTask,
 * and reports null or the exception to the callback. When that task runs, saveAndSchedule persists
 * the event and asks the job scheduler to schedule the context. The store, job scheduler and queue
 * are cast to SQLiteEventStore, DefaultJobScheduler and SQLiteEventStore, so other implementations
 * fail with ClassCastException.
 */
package transport.scheduling;

import backends.BackendRegistry;
import backends.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import jobs.DefaultJobScheduler;
import jobs.JobScheduler;

import persistence.EventStore;
import persistence.SQLiteEventStore;

import queue.EventQueue;

import runtime.Event;
import runtime.TransportContext;
import runtime.TransportRuntime;
import runtime.TransportScheduleCallback;

public final class TransportScheduler implements Scheduler {
  /**
   * Logs under TransportRuntime's class name, not this class's.
   */
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
  private final Executor executor;
  private final BackendRegistry backendRegistry;
  private final JobScheduler jobScheduler;
  private final EventStore eventStore;
  private final EventQueue eventQueue;

  public TransportScheduler(
      Executor executor,
      BackendRegistry backendRegistry,
      JobScheduler jobScheduler,
      EventStore eventStore,
      EventQueue eventQueue) {

    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.jobScheduler = jobScheduler;
    this.eventStore = eventStore;
    this.eventQueue = eventQueue;
  }

  /**
   * Persists the event before scheduling a job for its context, passing 1 and false as fixed
   * arguments to schedule.
   */
  public static void saveAndSchedule(
      TransportScheduler scheduler, TransportContext transportContext, Event event) {
    ((SQLiteEventStore) scheduler.eventStore).persist(transportContext, event);
    ((DefaultJobScheduler) scheduler.jobScheduler).schedule(transportContext, 1, false);
  }

  public final void dispatch(
      Event event, TransportContext transportContext, TransportScheduleCallback callback) {
    final TransportScheduler scheduler = this;

    Runnable runnable = () -> {
      Logger logger = TransportScheduler.logger;
      try {
        TransportBackend backend = backendRegistry.get(transportContext.getBackendName());
        // With no backend registered under that name, a warning is logged, the event goes no
        // further and the callback gets the error.
        if (backend == null) {
          String message =
              String.format(
                  "Transport backend '%s' is not registered", transportContext.getBackendName());
          logger.warning(message);
          callback.onSchedule(new IllegalArgumentException(message));
        } else {
          // The decorated event, not the original, is what gets queued and later persisted.
          Event decorated = backend.decorate(event);

          EventQueue eventQueue = scheduler.eventQueue;
          DispatchTask task =
              new DispatchTask(scheduler, transportContext, decorated);

          ((SQLiteEventStore) eventQueue).enqueue(task);
          // Success here means only that the task was queued; persisting and scheduling happen
          // later, when the task runs.
          callback.onSchedule(null);
        }
      } catch (Exception e) {
        // Exceptions from lookup, decoration or enqueueing are logged and handed to the callback,
        // since they occur on the executor thread.
        String message = "Error scheduling event " + e.getMessage();
        logger.warning(message);
        callback.onSchedule(e);
      }
    };

    // The callback runs on the executor's thread, possibly after dispatch has already returned.
    executor.execute(runnable);
  }
}
