/*
 * Supplier that builds a new DefaultJobScheduler on every get(), reading the context, event store,
 * scheduler config and clock from its four providers in that order. clockProvider must supply an
 * EventStore and configProvider a Clock, or the casts fail with ClassCastException.
 */
package transport.scheduling;

import android.content.Context;

import clock.Clock;
import app.clock.ClockSource;

import javax.inject.Provider;

import jobs.DefaultJobScheduler;
import jobs.SchedulerConfig;

import persistence.EventStore;

import supply.Supplier;

public final class JobSchedulerFactory implements Supplier {
  private final Provider contextProvider;
  private final Provider clockProvider;
  private final Provider schedulerConfigFactory;
  private final Provider configProvider;

  public JobSchedulerFactory(
      Provider contextProvider,
      Provider clockProvider,
      SchedulerConfigFactory schedulerConfigFactory,
      ClockSource configProvider) {
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.schedulerConfigFactory = schedulerConfigFactory;
    this.configProvider = configProvider;
  }

  @Override
  public final Object get() {
    // No caching happens here, so callers that need one shared scheduler must keep the result
    // themselves.
    Context context = (Context) this.contextProvider.get();
    EventStore eventStore = (EventStore) this.clockProvider.get();
    SchedulerConfig config = (SchedulerConfig) this.schedulerConfigFactory.get();
    Clock monotonicClock = (Clock) this.configProvider.get();

    return new DefaultJobScheduler(context, eventStore, config);
  }
}
