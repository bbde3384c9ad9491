/*
 * Deferred unit of work put on the event queue by TransportScheduler.dispatch; when call() runs,
 * it persists the event and schedules a job through TransportScheduler.saveAndSchedule, and it
 * returns null.
 */
package transport.scheduling;

import queue.Task;

import runtime.Event;
import runtime.TransportContext;

public final class DispatchTask implements Task {
  public final TransportScheduler scheduler;
  public final TransportContext transportContext;
  public final Event event;

  public DispatchTask(
      TransportScheduler scheduler, TransportContext transportContext, Event event) {
    this.scheduler = scheduler;
    this.transportContext = transportContext;
    this.event = event;
  }

  @Override
  public final Object call() {
    TransportScheduler scheduler = this.scheduler;
    TransportScheduler.saveAndSchedule(scheduler, transportContext, event);
    return null;
  }
}
