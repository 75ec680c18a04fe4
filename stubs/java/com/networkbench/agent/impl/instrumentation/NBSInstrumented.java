// Stand-in for the monitoring agent's NBSInstrumented marker annotation: marks a class, does nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
