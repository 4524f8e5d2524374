package T0;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Wraps a component's factory so each instance is made inside a trace section named after the
 * component. kind is the id of this callback in its group.
 */
public final class TracedComponentFactory implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Component component;

    public TracedComponentFactory(int kind, String name, Component component) {
        this.kind = kind;
        this.name = name;
        this.component = component;
    }

    @Override
    public Object create(ComponentContainer container) {
        Trace.beginSection(name);
        try {
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
