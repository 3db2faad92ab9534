/*
 * A mutable holder of one package configuration callback, null until it is set.
 */
package exposure.parcel;

public class PackageConfigurationParams {
    public PackageConfigurationCallback callback;
}
