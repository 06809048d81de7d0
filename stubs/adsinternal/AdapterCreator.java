// Stand-in for the mobile ads SDK's mediation adapter factory (no ad service here): there are no
// adapters to create.
package adsinternal;

public final class AdapterCreator {
}
