// Stand-in for the unserved Fabric SDK (io.fabric.sdk.android): base type of the kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
