/*
 * Routes messages to one EventBus per EventMessageType. addListener wraps a listener in a
 * type-specific reference, stores the wrapper in listenerRefs and registers it on the type's bus.
 * removeListener undoes both steps. dispatch first purges wrappers whose get() returns null, then
 * posts to the bus. Each map is guarded by locking on the map itself. purgeStale calls getBus
 * while holding listenerRefs, so the only nested lock order is listenerRefs then buses, and new
 * code must keep it.
 */
package app.emoji;

import com.rensator.android.library.messages.AccountStatusListenerReference;
import com.rensator.android.library.messages.AccountStatusMessage;
import com.rensator.android.library.messages.AttachmentListenerReference;
import com.rensator.android.library.messages.AttachmentMessage;
import com.rensator.android.library.messages.AudioListenerReference;
import com.rensator.android.library.messages.AudioMessage;
import com.rensator.android.library.messages.BaseListenerReference;
import com.rensator.android.library.messages.BaseMessage;
import com.rensator.android.library.messages.BluetoothListenerReference;
import com.rensator.android.library.messages.BluetoothMessage;
import com.rensator.android.library.messages.CallStatusListenerReference;
import com.rensator.android.library.messages.CallStatusMessage;
import com.rensator.android.library.messages.ChatStatusListenerReference;
import com.rensator.android.library.messages.ChatStatusMessage;
import com.rensator.android.library.messages.ComposingListenerReference;
import com.rensator.android.library.messages.ComposingMessage;
import com.rensator.android.library.messages.ConnectionListenerReference;
import com.rensator.android.library.messages.ConnectionMessage;
import com.rensator.android.library.messages.DisclaimerUpdateListenerReference;
import com.rensator.android.library.messages.DisclaimerUpdateMessage;
import com.rensator.android.library.messages.EventMessageType;
import com.rensator.android.library.messages.ExceptionListenerReference;
import com.rensator.android.library.messages.ExceptionMessage;
import com.rensator.android.library.messages.ImageMessage;
import com.rensator.android.library.messages.ImageMessageListenerReference;
import com.rensator.android.library.messages.MessageStatusListenerReference;
import com.rensator.android.library.messages.MessageStatusMessage;
import com.rensator.android.library.messages.PermissionListenerReference;
import com.rensator.android.library.messages.PermissionMessage;
import com.rensator.android.library.messages.PresenceListenerReference;
import com.rensator.android.library.messages.PresenceMessage;
import com.rensator.android.library.messages.ThemeUpdateListenerReference;
import com.rensator.android.library.messages.ThemeUpdateMessage;
import com.rensator.android.library.messages.UserStatusListenerReference;
import com.rensator.android.library.messages.UserStatusMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public final class EventDispatcher
{
	/**
	 * Created lazily by getInstance. The constructor is public, so other instances can exist
	 * alongside this one.
	 */
	public static EventDispatcher instance;

	/**
	 * Holds one bus per message type, created on first use by getBus. It is guarded by
	 * synchronizing on this map.
	 */
	public final HashMap<EventMessageType, EventBus> buses;
	/**
	 * Holds the wrappers registered on each type's bus, guarded by synchronizing on this map. A
	 * list may be empty, because removeListener creates one when a lookup finds none.
	 */
	public final HashMap<EventMessageType, List<BaseListenerReference>> listenerRefs;

	public static synchronized EventDispatcher getInstance()
	{
		// Because the method is static synchronized, concurrent first calls still create only one
		// instance through this path.
		return instance != null ? instance : (instance = new EventDispatcher());
	}

	public static EventDispatcher getDefault()
	{
		return getInstance();
	}

	public EventDispatcher()
	{
		buses = new HashMap<>();
		listenerRefs = new HashMap<>();
	}

	// ====== Stale listeners ======

	public void purgeAllStale() {
		List<EventMessageType> types;
		synchronized (buses) {
			// The keys are copied under the buses lock and purged outside it, so purgeStale can
			// take listenerRefs without this thread holding buses.
			types = new ArrayList<>(buses.keySet());
		}
		for (EventMessageType eventMessageType : types) {
			purgeStale(eventMessageType);
		}
	}

	/**
	 * Removes every wrapper whose get() returns null from both the list and the bus. Stale entries
	 * are collected into staleList first, because removing from the list while iterating it with
	 * for-each would throw ConcurrentModificationException.
	 */
	public void purgeStale(EventMessageType eventMessageType) {
		synchronized (listenerRefs) {
			List<BaseListenerReference> list = listenerRefs.get(eventMessageType);
			if (list != null) {
				List<BaseListenerReference> staleList = new ArrayList<>();
				for (BaseListenerReference reference : list) {
					if (reference.get() == null) {
						staleList.add(reference);
					}
				}
				if (!staleList.isEmpty()) {
					list.removeAll(staleList);
					// getBus takes the buses lock while listenerRefs is still held here.
					EventBus bus = getBus(eventMessageType);
					for (BaseListenerReference staleWrapper : staleList) {
						bus.unregister(staleWrapper);
					}
				}
			}
		}
	}

	// ===== Dispatching =====

	public EventBus getBus(EventMessageType eventMessageType) {
		EventBus eventBus;
		// The check and the insert happen under one lock, so two threads asking for a new type get
		// the same bus.
		synchronized (buses) {
			eventBus = buses.get(eventMessageType);
			if (eventBus == null) {
				eventBus = new EventBus();
				buses.put(eventMessageType, eventBus);
			}
		}
		return eventBus;
	}

	public void dispatch(BaseMessage baseMessage) {
		// Purging first means a wrapper whose listener is gone is unregistered from the bus before
		// the post.
		purgeStale(baseMessage.getEventMessageType());
		EventBus eventBus = getBus(baseMessage.getEventMessageType());
		eventBus.post(baseMessage);
	}

	public void post(BaseMessage baseMessage) {
		dispatch(baseMessage);
	}

	// ==== Add & Remove listener ====

	public void register(BaseMessage.MessageListener listener, EventMessageType eventMessageType) {
		addListener(listener, eventMessageType);
	}

	public void subscribe(BaseMessage.MessageListener listener, EventMessageType eventMessageType) {
		addListener(listener, eventMessageType);
	}

	public void unregister(BaseMessage.MessageListener listener, EventMessageType eventMessageType) {
		removeListener(listener, eventMessageType);
	}

	/**
	 * A null listener or null type is ignored. The duplicate check compares the listener with each
	 * wrapper's get(), so adding the same listener repeatedly keeps it once per type.
	 */
	public void addListener(BaseMessage.MessageListener listener, EventMessageType eventMessageType) {
		if (listener == null)
			return;
		if (eventMessageType == null)
			return;

		BaseListenerReference ref = null;
		synchronized (listenerRefs) {
			List<BaseListenerReference> refs = listenerRefs.get(eventMessageType);
			if (refs == null) {
				refs = new ArrayList<>();
				listenerRefs.put(eventMessageType, refs);
			}
			// a listener that is already known is not registered again
			boolean alreadyAdded = false;
			for (BaseListenerReference baseListenerReference : refs) {
				if (listener.equals(baseListenerReference.get())) {
					alreadyAdded = true;
					break;
				}
			}
			if (!alreadyAdded) {
				// Types are compared with ==, so only the exact objects returned by each getType()
				// match. A type with no branch leaves ref null, adds nothing to refs and registers
				// nothing on any bus.
				if (eventMessageType == ThemeUpdateMessage.getType()) {
					ref = new ThemeUpdateListenerReference(listener);
				} else if (eventMessageType == MessageStatusMessage.getType()) {
					ref = new MessageStatusListenerReference(listener);
				} else if (eventMessageType == ChatStatusMessage.getType()) {
					ref = new ChatStatusListenerReference(listener);
				} else if (eventMessageType == PresenceMessage.getType()) {
					ref = new PresenceListenerReference(listener);
				} else if (eventMessageType == ComposingMessage.getType()) {
					ref = new ComposingListenerReference(listener);
				} else if (eventMessageType == ExceptionMessage.getType()) {
					ref = new ExceptionListenerReference(listener);
				} else if (eventMessageType == ConnectionMessage.getType()) {
					ref = new ConnectionListenerReference(listener);
				} else if (eventMessageType == AttachmentMessage.getType()) {
					ref = new AttachmentListenerReference(listener);
				} else if (eventMessageType == PermissionMessage.getType()) {
					ref = new PermissionListenerReference(listener);
				} else if (eventMessageType == BluetoothMessage.getType()) {
					ref = new BluetoothListenerReference(listener);
				} else if (eventMessageType == DisclaimerUpdateMessage.getType()) {
					ref = new DisclaimerUpdateListenerReference(listener);
				} else if (eventMessageType == UserStatusMessage.getType()) {
					ref = new UserStatusListenerReference(listener);
				} else if (eventMessageType == AccountStatusMessage.getType()) {
					ref = new AccountStatusListenerReference(listener);
				} else if (eventMessageType == CallStatusMessage.getType()) {
					ref = new CallStatusListenerReference(listener);
				} else if (eventMessageType == ImageMessage.getType()) {
					ref = new ImageMessageListenerReference(listener);
				} else if (eventMessageType == AudioMessage.getType()) {
					ref = new AudioListenerReference(listener);
				}
				if (ref != null) {
					refs.add(ref);
				}
			}
		}

		// Registration on the bus happens after the listenerRefs lock is released. An
		// EventBusException from register is ignored, and the wrapper stays in refs either way.
		if (ref == null)
			return;
		try {
			EventBus eventBus = getBus(eventMessageType);
			eventBus.register(ref);
		} catch (EventBusException ignored) {}
	}

	/**
	 * Finds the first wrapper whose get() equals the listener and removes it from refs under the
	 * lock. It then unregisters that wrapper from the bus outside the lock. If no wrapper matches,
	 * the method returns without touching the bus.
	 */
	public void removeListener(BaseMessage.MessageListener listener, EventMessageType eventMessageType) {
		if (listener == null)
			return;
		if (eventMessageType == null)
			return;

		BaseListenerReference refToBeRemoved = null;
		synchronized (listenerRefs) {
			List<BaseListenerReference> refs = listenerRefs.get(eventMessageType);
			// A missing list is created and stored even though nothing is added to it, so the
			// type's key then appears in listenerRefs.
			if (refs == null) {
				refs = new ArrayList<>();
				listenerRefs.put(eventMessageType, refs);
			}
			for (BaseListenerReference ref : refs) {
				if (listener.equals(ref.get())) {
					refToBeRemoved = ref;
					break;
				}
			}
			if (refToBeRemoved != null) {
				refs.remove(refToBeRemoved);
			}
		}

		if (refToBeRemoved == null)
			return;
		try {
			EventBus bus = getBus(eventMessageType);
			bus.unregister(refToBeRemoved);
		} catch (EventBusException ignored) {}
	}

}
