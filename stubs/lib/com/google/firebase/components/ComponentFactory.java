package com.google.firebase.components;

/**
 * Stand-in for Firebase's ComponentFactory (firebase-components): makes a component's instance.
 */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
