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

/**
 * Gives each priority its own delay. VERY_LOW also carries the DEVICE_IDLE constraint.
 */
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
    ClientBuilder builder1 = ConfigEntry.builder();
    builder1.setDelay(30000L);
    builder1.setDefaults();
    builder.addConfig(defaultPriority, builder1.build());

    Priority highestPriority = Priority.HIGHEST;
    ClientBuilder builder2 = ConfigEntry.builder();
    builder2.setDelay(1000L);
    builder2.setDefaults();
    builder.addConfig(highestPriority, builder2.build());

    Priority veryLowPriority = Priority.VERY_LOW;
    ClientBuilder builder3 = ConfigEntry.builder();
    // 86400000 = 24 × 60 × 60 × 1000.
    builder3.setDelay(86400000L);
    builder3.setDefaults();
    Constraint[] constraints = new Constraint[1];
    constraints[0] = Constraint.DEVICE_IDLE;

    // The flags are copied into an unmodifiable set, so the entry cannot be changed through this
    // array later.
    builder3.setFlags(Collections.unmodifiableSet(new HashSet<>(Arrays.asList(constraints))));
    builder.addConfig(veryLowPriority, builder3.build());
    builder.setClock(monotonicClock);
    return builder.build();
  }
}
