/*
 * A mutable pair of a status callback and an ExposureConfiguration, both null until a caller sets
 * them.
 */
package exposure.parcel;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration;

public class ExposureConfigurationParams {
    public IStatusCallback callback;
    public ExposureConfiguration configuration;
}
