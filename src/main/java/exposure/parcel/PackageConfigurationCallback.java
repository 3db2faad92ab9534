/*
 * A marker IInterface for a package configuration callback.
 */
package exposure.parcel;

import android.os.IInterface;

public interface PackageConfigurationCallback extends IInterface {
}
