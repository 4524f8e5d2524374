/*
 * Behaves according to the kind chosen at construction: 0 via getInstance, 3 from the no-arg
 * constructor, 2 from the RecyclerView constructor, or any value passed in directly. get() and
 * construct() switch on kind. wrapComponents decorates a registrar's components, and encode turns
 * a socket.io Packet into its text form. The menu callbacks and the c, e and d methods do nothing
 * or return false.
 */
package app.push;

import T0.TracedComponentFactory;

import android.content.ComponentName;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.recyclerview.widget.RecyclerView;

import io.socket.parser.IOParser;
import io.socket.parser.Packet;

import com.google.android.gms.gcm.OneoffTask;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.gson.internal.ObjectConstructor;

import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PushComponents implements MenuPresenter.Callback, ObjectConstructor {
    public static PushComponents instance;
    public static PushComponents altInstance;
    public final int kind;
    public PushComponents(int kind){this.kind = kind;}
    /**
     * Lazily creates a kind 0 instance, so get() on it returns a UTC clock and construct() returns
     * a LinkedHashMap.
     */
    public static synchronized PushComponents getInstance() { return instance == null?(instance=new PushComponents(0)):instance;}
    public Object get() {
        // Only kind 4 returns the string; every other kind gets a wall-time clock.
        switch (kind){
            case 4:
                return "com.google.android.datatransport.events";
            default:
                return Clock.systemUTC();
        }
    }
    // every named component gets its factory wrapped together with its name
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        // Returns a new list in registrar order. Components with a null name are added unchanged.
        ArrayList arrayList = new ArrayList();
        for (Component component : componentRegistrar.getComponents()) {
            String name = component.getName();
            if (name != null) {
                TracedComponentFactory factory = new TracedComponentFactory(21, name, component);
                component = component.withFactory(factory);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override
    public void onCloseMenu(MenuBuilder arg, boolean flag){}
    public void c(Object event){}
    public boolean e(ComponentName componentName, String arg){
        return false;
    }
    public boolean d(OneoffTask oneOffTask){
        return false;
    }
    @Override
    public boolean onOpenSubMenu(MenuBuilder connection){return false;}
    @Override
    public Object construct(){
        switch(kind){
            case 12:
                return new LinkedHashSet();
            case 13:
                return new ConcurrentSkipListMap();
            default:
                return new LinkedHashMap();
        }
    }
    // type, attachment count for binary types, namespace, id and data
    public static String encode(Packet packet) {
        // Example: type=5, attachments=1, nsp="/", id=-1, data="[]" gives "51-[]", since the "/"
        // namespace and a negative id are both left out.
        StringBuilder builder = new StringBuilder(packet.type + "");

        // The count and the "-" follow the type digit directly, so type 6 with 2 attachments
        // starts "62-".
        if (5 == packet.type || 6 == packet.type) {
            builder.append(packet.attachments).append("-");
        }

        // A namespace other than null, empty or "/" is written with a trailing comma. For example,
        // type 2 with nsp="/chat" and id=3 gives "2/chat,3".
        if ((packet.nsp != null) && (0 != packet.nsp.length()) && (!"/".equals(packet.nsp))) {
            builder.append(packet.nsp).append(",");
        }

        // A negative id means no id is written.
        if (0 <= packet.id) {
            builder.append(packet.id);
        }

        if (null != packet.data) {
            builder.append(packet.data);
        }
        // Logs under the IOParser logger name, and builds the message string only when FINE is
        // enabled.
        Logger logger = Logger.getLogger(IOParser.class.getName());
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("encoded " + packet + " as " + builder);
        }

        return builder.toString();
    }
    public PushComponents(){
        this.kind = 3;
    }

  public PushComponents(RecyclerView recyclerView) {
      kind = 2;

  }
}
