/*
 * Serves two uses through the same five untyped fields. As a Supplier, get() treats each field as
 * a Provider and builds a TransportScheduler from the executor, backend registry, job scheduler,
 * event store and event queue they return. As a builder, the no-argument constructor, the setters
 * and addScopes fill the fields with an Account, a ScopeSet, two Strings and EmptyOptions for
 * createRequest. The two uses expect different contents, so they should not be mixed on one
 * instance.
 */
package transport.scheduling;

import android.accounts.Account;

import backends.BackendRegistry;

import connection.ClientRequest;

import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import jobs.JobScheduler;

import persistence.EventStore;

import queue.EventQueue;

import scopes.ScopeSet;

import app.signin.EmptyOptions;

import supply.Supplier;

public final class TransportSchedulerFactory implements Supplier{
  private Object eventQueueProvider;
  private Object executorProvider;
  private Object backendRegistryProvider;
  private Object accountName;
  private Object packageName;

  public TransportSchedulerFactory() {
    this.eventQueueProvider = EmptyOptions.EMPTY;
  }

  public TransportSchedulerFactory(Provider executorProvider, Provider backendRegistryProvider, JobSchedulerFactory accountName, Provider packageName, Provider eventQueueProvider) {
    this.executorProvider = executorProvider;
    this.backendRegistryProvider = backendRegistryProvider;
    this.accountName = accountName;
    this.packageName = packageName;
    this.eventQueueProvider = eventQueueProvider;
  }

  public final ClientRequest createRequest() {
    // Fields map to arguments in this order: executorProvider as the Account,
    // backendRegistryProvider as the scopes, then accountName, packageName and eventQueueProvider.
    return new ClientRequest((Account)this.executorProvider, (ScopeSet)this.backendRegistryProvider, (String)this.accountName, (String)this.packageName, (EmptyOptions)this.eventQueueProvider);
  }

  public final void setAccountName(String string) {
    this.accountName = string;
  }

  public final void addScopes(Set set) {
    if (this.backendRegistryProvider == null) {
      // The first addScopes creates the set and later calls add to that same set, so scopes
      // accumulate; with no addScopes call, createRequest passes null scopes.
      this.backendRegistryProvider = new ScopeSet(0);
    }
    ((ScopeSet)this.backendRegistryProvider).addAll(set);
  }

  public final void clearExecutorProvider() {
    // Leaves createRequest passing a null Account.
    this.executorProvider = null;
  }

  public final void setPackageName(String string) {
    this.packageName = string;
  }

  @Override
  public final Object get() {
    Executor executor = (Executor)((Provider)this.executorProvider).get();
    BackendRegistry backendRegistry = (BackendRegistry)((Provider)this.backendRegistryProvider).get();
    JobScheduler jobScheduler = (JobScheduler)((Provider)this.accountName).get();
    EventStore eventStore = (EventStore)((Provider)this.packageName).get();
    EventQueue eventQueue = (EventQueue)((Provider)this.eventQueueProvider).get();
    return new TransportScheduler(executor, backendRegistry, jobScheduler, eventStore, eventQueue);
  }
}
