/*
 * Packs many single-method callbacks into one object that holds an int kind plus a target and an
 * argument, both typed as Object. Each interface method casts target and argument to the types it
 * needs, then either does the work itself or forwards them to a static helper. The kind field
 * matters only in call, intercept, get and getAsBoolean, where it picks one of two branches; every
 * other method ignores it. The work done inline covers deleting or invalidating stored events,
 * loading a batch of events with their metadata, wrapping a step in a trace section, and removing
 * a cache entry under a lock.
 */
package app.functional;

import collection.KeyedCache;
import components.Container;
import components.QueryBuilder;
import events.EventQuery;
import events.EventRecord;
import events.EventRecordBuilder;
import events.VersionReader;
import guard.Interceptor;
import kinds.Kind;
import messaging.IntentSink;
import messaging.TokenStore;
import reasons.ReasonCode;
import store.Action;
import store.EventRow;
import store.EventStore;
import store.Limits;
import store.MetadataEntry;
import app.runner.MessageTask;
import tasks.TaskDelivery;
import tasks.TaskReleaser;
import tracing.Traceable;
import tracing.TracedStep;
import versions.Entry;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.AnrV2Integration;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.core.cache.AndroidEnvelopeCache;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.util.HintUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.BooleanConsumer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableBooleanSupplier;
import org.apache.commons.lang3.function.FailableDoubleConsumer;
import org.apache.commons.lang3.function.FailableIntConsumer;
import org.apache.commons.lang3.function.FailableLongConsumer;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.function.H_2;
import org.apache.commons.lang3.function.P_2;
import org.apache.commons.lang3.function.TriConsumer;
import org.apache.commons.lang3.function.TriFunction;
import org.apache.commons.lang3.function.m0_2;
import org.apache.commons.lang3.function.n0_2;
import org.apache.commons.lang3.function.v_2;
import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.Predicate;
import org.jivesoftware.smack.util.Supplier;

/**
 * Shared implementation of many small callbacks; {@code kind} selects the behaviour
 * where one interface method serves several of them.
 */
public final class LambdaAdapter implements Interceptor, Action, HintUtils.SentryConsumer,
        Scope.IWithTransaction, ScopeCallback, TaskReleaser, TaskDelivery, FailableBooleanSupplier,
        Functions.FailableSupplier, Functions.FailableRunnable, BooleanConsumer, FailableDoubleConsumer,
        FailableIntConsumer, FailableLongConsumer, TriConsumer, TriFunction, Supplier, Predicate, Traceable {

    /**
     * Compared only against 0 in call, 20 in intercept, 9 in get and 8 in getAsBoolean; any other
     * value takes the default branch of each switch.
     */
    public final int kind;
    /**
     * Target and argument are cast to different types by each method, so a mismatch with the
     * chosen callback shows up as a ClassCastException when that method runs, not here.
     */
    public final Object target;
    public final Object argument;

    public LambdaAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                EventStore store = (EventStore) ((StoreHolder) target).eventStore;
                Iterable idsToDelete = (Iterable) argument;
                // An empty iterable skips the statement entirely, so nothing is compiled or run
                // when there is nothing to delete.
                if (idsToDelete.iterator().hasNext()) {
                    // The ids are concatenated into the SQL text by EventStore.idList rather than
                    // bound as parameters.
                    String query = "DELETE FROM events WHERE _id in " + EventStore.idList(idsToDelete);
                    store.database()
                            .compileStatement(query)
                            .execute();
                }
                return null;
            }
            // Any kind other than 0 lands here, so the argument must be a map of key to id.
            default: {
                StoreHolder holder = (StoreHolder) target;
                Map<String, Integer> evictions = (Map<String, Integer>) argument;
                for (Map.Entry<String, Integer> entry : evictions.entrySet()) {
                    // The Integer value is unboxed, then widened to long; an entry "a" -> 42 leads
                    // to markInvalid(42L, INVALID_PAYLOD, "a").
                    long id = entry.getValue().intValue();
                    String key = entry.getKey();
                    ((EventStore) holder.invalidStore).markInvalid(id, ReasonCode.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }

    @Override
    public void accept(double arg0) {
        // Target and argument are both double consumers and go to the helper together with the
        // value; the int, long, boolean and three-argument variants below follow the same pattern.
        v_2.b((FailableDoubleConsumer) target, (FailableDoubleConsumer) argument, arg0);
    }

    @Override
    public BooleanConsumer andThen(BooleanConsumer arg0) {
        // Composes this adapter with the given consumer through the helper; each andThen overload
        // below does the same for its own interface.
        return org.apache.commons.lang3.function.a_2.a(this, arg0);
    }

    @Override
    public Object apply(Object arg0, Object arg1, Object arg2) {
        return n0_2.b((TriFunction) target, (Function) argument, arg0, arg1, arg2);
    }

    @Override
    public Object intercept(Container container) {
        switch (kind) {
            // Pulls the Context out of the container, reads a version string from it, and pairs
            // that version with the name held in target.
            case 20: {
                Context context = (Context) container.get(Context.class);
                String version = ((VersionReader) argument).read(context);
                return new Entry((String) target, version);
            }
            default: {
                String sectionName = (String) target;
                TracedStep step = (TracedStep) argument;
                try {
                    // The section begins inside the try, so the finally block ends it even when
                    // the factory throws, keeping begin and end calls paired on this thread.
                    Trace.beginSection(sectionName);
                    return step.factory.intercept(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public Object release(MessageTask arg0) {
        TokenStore store = (TokenStore) target;
        String jid = (String) argument;
        // Holding the store's monitor serializes this removal with other code that locks the same
        // store; the task itself is returned unchanged.
        synchronized (store) {
            ((KeyedCache) store.cache).remove(jid);
            return arg0;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 9:
                return Functions.c((Functions.FailableFunction) target, argument);
            default:
                return AbstractXMPPConnection.e((AbstractXMPPConnection) target, (Supplier) argument);
        }
    }

    @Override
    public boolean getAsBoolean() {
        switch (kind) {
            case 8:
                return Functions.k((Functions.FailablePredicate) target, argument);
            default:
                return Failable.q((FailablePredicate) target, argument);
        }
    }

    @Override
    public void run() {
        Functions.g((Functions.FailableConsumer) target, argument);
    }

    @Override
    public boolean test(Object arg0) {
        Class clazz = (Class) argument;
        // A non-Stanza input fails the cast before the filter is consulted.
        Stanza stanza = (Stanza) arg0;
        return org.jivesoftware.smack.filter.a_2.d((StanzaFilter) target, clazz, stanza);
    }

    /**
     * The delivered task is ignored; only the Intent fixed at construction is dispatched.
     */
    @Override
    public void deliver(MessageTask arg0) {
        ((IntentSink) target).dispatch((Intent) argument);
    }

    @Override
    public void accept(int arg0) {
        H_2.b((FailableIntConsumer) target, (FailableIntConsumer) argument, arg0);
    }

    @Override
    public FailableDoubleConsumer andThen(FailableDoubleConsumer arg0) {
        return v_2.a(this, arg0);
    }

    /**
     * Loads up to batchSize events for the query's kind, tops the batch up with other kinds, then
     * attaches each event's metadata rows.
     */
    @Override
    public Object apply(Object arg0) {
        SQLiteDatabase database = (SQLiteDatabase) arg0;
        EventStore store = (EventStore) target;
        Limits limits = store.limits;
        int batchSize = limits.batchSize;
        EventQuery query = (EventQuery) argument;
        ArrayList list = store.loadEvents(database, query, batchSize);
        // Fill the rest of the batch with events of the other kinds.
        for (Kind other : Kind.values()) {
            // The query's own kind was loaded above. Each other kind is asked only for the room
            // still left: with batchSize 10 and 7 rows loaded, the next kind gets 3. Once the
            // batch is full, the loop stops.
            if (other != query.kind) {
                int size = list.size();
                int remaining = limits.batchSize - size;
                if (remaining <= 0) {
                    break;
                }
                QueryBuilder queryBuilder = EventQuery.builder();
                // Filler queries keep the backend and extras of the original query and change only
                // the kind.
                queryBuilder.setBackend(query.backendName);
                queryBuilder.setKind(other);
                queryBuilder.extras = query.extras;
                list.addAll(store.loadEvents(database, queryBuilder.build(), remaining));
            }
        }
        HashMap map = new HashMap<>();
        // For loaded ids 4 and 9 this yields the selection "event_id IN (4,9)"; the ids are
        // concatenated, not bound.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            builder.append(((EventRow) list.get(i)).id);
            if (i < list.size() - 1) {
                builder.append(',');
            }
        }
        StringBuilder selection = builder.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups metadata rows by event id, creating each set on first sight of that id.
                Set set = (Set) map.get(eventId);
                if (set == null) {
                    set = new HashSet<>();
                    map.put(eventId, set);
                }
                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            EventRow row = (EventRow) iterator.next();
            // Rows with no metadata stay as loaded.
            if (!map.containsKey(row.id)) {
                continue;
            }
            EventRecordBuilder recordBuilder = row.record.toBuilder();
            long id = row.id;
            for (MetadataEntry entry : (Set<MetadataEntry>) map.get(id)) {
                recordBuilder.addMetadata(entry.name, entry.value);
            }
            EventRecord record = recordBuilder.build();
            // Replacing through the iterator keeps the list's order and size while swapping in a
            // row whose record carries the added metadata.
            iterator.set(new EventRow(id, row.query, record));
        }
        return list;
    }

    @Override
    public void run(IScope scope) {
        SentryGestureListener listener = (SentryGestureListener) target;
        // Hands the given scope, the stored transaction and the listener to the static helper;
        // accept(ITransaction) below mirrors this with the scope and transaction swapped between
        // stored and passed.
        SentryGestureListener.a(scope, (ITransaction) argument, listener);
    }

    @Override
    public void accept(long arg0) {
        P_2.b((FailableLongConsumer) target, (FailableLongConsumer) argument, arg0);
    }

    @Override
    public FailableIntConsumer andThen(FailableIntConsumer arg0) {
        return H_2.a(this, arg0);
    }

    @Override
    public void accept(ITransaction transaction) {
        SentryGestureListener listener = (SentryGestureListener) target;
        SentryGestureListener.d((IScope) argument, transaction, listener);
    }

    @Override
    public FailableLongConsumer andThen(FailableLongConsumer arg0) {
        return P_2.a(this, arg0);
    }

    @Override
    public void accept(Object arg0) {
        SentryAndroidOptions options = (SentryAndroidOptions) argument;
        // The one-argument accept is cast to an ANR hint here, so it can only serve callers that
        // pass that hint type.
        AnrV2Integration.AnrV2Hint anrHint = (AnrV2Integration.AnrV2Hint) arg0;
        AndroidEnvelopeCache.h((AndroidEnvelopeCache) target, options, anrHint);
    }

    @Override
    public TriConsumer andThen(TriConsumer arg0) {
        return m0_2.a(this, arg0);
    }

    @Override
    public void accept(Object arg0, Object arg1, Object arg2) {
        m0_2.b((TriConsumer) target, (TriConsumer) argument, arg0, arg1, arg2);
    }

    @Override
    public TriFunction andThen(Function arg0) {
        return n0_2.a(this, arg0);
    }

    @Override
    public void accept(boolean arg0) {
        org.apache.commons.lang3.function.a_2.b((BooleanConsumer) target, (BooleanConsumer) argument, arg0);
    }
}
