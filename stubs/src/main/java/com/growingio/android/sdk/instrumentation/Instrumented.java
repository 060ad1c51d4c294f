// Stand-in for GrowingIO's marker (com.growingio.android.sdk.instrumentation.Instrumented) on the
// classes and callbacks that report to VdsAgent.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
