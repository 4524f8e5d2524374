package com.google.firebase.components;

/**
 * Stand-in for Firebase's ComponentContainer (firebase-components): where a component factory
 * looks up the components it depends on.
 */
public interface ComponentContainer {
    <T> T get(Class<T> anInterface);
}
