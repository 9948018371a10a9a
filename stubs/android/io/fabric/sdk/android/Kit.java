// Stand-in for Fabric (io.fabric.sdk.android), not served: a kit is a service started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
