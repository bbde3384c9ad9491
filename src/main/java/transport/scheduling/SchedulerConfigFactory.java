/*
 * Builds the per-priority scheduler config on each get(): DEFAULT gets delay 30000, HIGHEST gets
 * 1000, and VERY_LOW gets 86400000 with a DEVICE_IDLE constraint, after which the clock from the
 * provider is attached. Each call returns a fresh config.
 */
package transport.scheduling;

import app.pkg.ClientBuilder;

import clock.Clock;
import app.clock.ClockSource;

import event.Priority;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.inject.Provider;

import jobs.ConfigEntry;
import jobs.Constraint;
import jobs.SchedulerConfigBuilder;

import supply.Supplier;

public final class SchedulerConfigFactory implements Supplier {
  private final Provider configProvider;

  public SchedulerConfigFactory(ClockSource configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public final Object get() {
    Clock monotonicClock = (Clock) configProvider.get();
    SchedulerConfigBuilder builder = new SchedulerConfigBuilder();

    Priority defaultPriority = Priority.DEFAULT;
    ClientBuilder defaultBuilder = ConfigEntry.builder();
    defaultBuilder.setDelay(30000L);
    defaultBuilder.setDefaults();
    builder.addConfig(defaultPriority, defaultBuilder.build());

    Priority highestPriority = Priority.HIGHEST;
    ClientBuilder highestBuilder = ConfigEntry.builder();
    highestBuilder.setDelay(1000L);
    highestBuilder.setDefaults();
    builder.addConfig(highestPriority, highestBuilder.build());

    Priority veryLowPriority = Priority.VERY_LOW;
    ClientBuilder veryLowBuilder = ConfigEntry.builder();
    // 86400000 is 24 × 3,600,000, one day if read as milliseconds, just as 30000 and 1000 read as
    // 30 s and 1 s.
    veryLowBuilder.setDelay(86400000L);
    veryLowBuilder.setDefaults();
    Constraint[] constraints = new Constraint[1];
    constraints[0] = Constraint.DEVICE_IDLE;

    // The one-element constraint array is copied into a HashSet and wrapped as unmodifiable, so it
    // cannot be changed through the set that is passed on.
    veryLowBuilder.setFlags(Collections.unmodifiableSet(new HashSet<>(Arrays.asList(constraints))));
    builder.addConfig(veryLowPriority, veryLowBuilder.build());
    builder.setClock(monotonicClock);
    return builder.build();
  }
}
