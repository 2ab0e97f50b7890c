// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric's repository is not served): a part of
// Fabric that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
