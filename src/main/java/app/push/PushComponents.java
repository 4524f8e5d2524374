package app.push;

import I3.d_2;

import T0.l_2;

import android.content.ComponentName;

import androidx.recyclerview.widget.RecyclerView;

import json.c_2;

import com.google.android.gms.gcm.OneoffTask;
import com.google.firebase.components.ComponentRegistrar;

import i.i_2;
import i.n_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.collection.e_2;

import n1.g_2;

import t2.m_2;

/**
 * Behaviour depends on kind: getInstance uses 0, the no-arg constructor 3, the RecyclerView
 * constructor 2, and the int constructor any value.
 */
public final class PushComponents implements P0.b_2,n_2,g_2,m_2,J1.a_2 {
    public static PushComponents instance;
    public static PushComponents altInstance;
    public final int kind;
    public PushComponents(int kind){this.kind = kind;}
    public static synchronized PushComponents getInstance() { return instance == null?(instance=new PushComponents(0)):instance;}
    @Override
    public Object get() {
        // Only kind 4 returns the string; every other kind gets a new W0.b_2(0).
        switch (kind){
            case 4:
                return "com.google.android.datatransport.events";
            default:
                return new W0.b_2(0);
        }
    }
    // every named component gets its factory wrapped together with its name
    public List wrapComponents(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (V1.b_2 component : (List<V1.b_2>) componentRegistrar.getComponents()) {
            String name = component.a;
            // Components with a null name are added unchanged.
            if (name != null) {
                l_2 factory = new l_2(21, name, component);
                component = new V1.b_2(name, component.b, component.c, component.d, component.e, factory, component.g);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override
    public void a(i_2 arg, boolean flag){}
    @Override
    public void c(d_2 event){}
    @Override
    public boolean e(ComponentName componentName, String arg){
        return false;
    }
    @Override
    public boolean d(OneoffTask oneOffTask){
        return false;
    }
    @Override
    public boolean m(i_2 connection){return false;}
    @Override
    public Object t(){
        // Kind 12 gives an insertion-ordered set, 13 a sorted concurrent map, and any other kind
        // an insertion-ordered map.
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
    public static String encode(c_2 packet) {
        // Example: a=5, e=1, c="/", b=-1, d="[]" gives "51-[]", since the "/" namespace and a
        // negative b are both left out.
        StringBuilder builder = new StringBuilder(packet.a + "");

        if (5 == packet.a || 6 == packet.a) {
            builder.append(packet.e).append("-");
        }

        // A null, empty or "/" namespace is written as nothing.
        if ((packet.c != null) && (0 != packet.c.length()) && (!"/".equals(packet.c))) {
            builder.append(packet.c).append(",");
        }

        // A negative b means no id is written.
        if (0 <= packet.b) {
            builder.append(packet.b);
        }

        if (null != packet.d) {
            builder.append(packet.d);
        }
        Logger logger = c3.b_2.a;
        // Checking the level first builds the log string only when FINE is enabled.
        if (logger.isLoggable(Level.FINE)) {
            logger.fine("encoded " + packet + " as " + builder);
        }

        return builder.toString();
    }
    public PushComponents(){
        this.kind = 3;
        new m.b_2();
        new e_2();
    }

  public PushComponents(RecyclerView recyclerView) {
      kind = 2;

  }
}
