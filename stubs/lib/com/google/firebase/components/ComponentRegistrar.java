package com.google.firebase.components;

import java.util.List;

/**
 * Stand-in for Firebase's ComponentRegistrar (firebase-components, part of the Firebase runtime
 * that needs Google Play services): what a library registers with the component runtime.
 */
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
