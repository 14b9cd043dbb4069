/*
 * Supplies a value lazily when get is called, and the meaning of the two stored objects depends on
 * kind. Kind 0 treats them as an app and a context and builds settings from the app's key and
 * event publisher. Any other kind treats them as a component manager and spec and runs the spec's
 * factory on a container scoped to both.
 */
package app.state;

import android.content.Context;

import components.ComponentManager;
import components.ComponentSpec;
import components.ScopedContainer;

import events.EventPublisher;

import providers.ValueProvider;

import settings.CollectionSettings;

public final class DeferredProvider implements ValueProvider {
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredProvider(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                {
                    CoreApp app = (CoreApp) this.first;
                    Context context = (Context) second;
                    return new CollectionSettings(context, app.getKey(),
                            (EventPublisher) app.container.get(EventPublisher.class));
                }
            default:
                {
                    ComponentManager manager = (ComponentManager) this.first;
                    ComponentSpec component = (ComponentSpec) second;
                    return component.factory.create(new ScopedContainer(component, manager));
                }
        }
    }
}
