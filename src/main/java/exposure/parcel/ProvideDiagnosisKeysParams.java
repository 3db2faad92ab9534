/*
 * A mutable holder of six fields, all starting null: a key list, a file descriptor list, a file
 * supplier, a configuration, a token and a status callback.
 */
package exposure.parcel;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration;
import com.google.android.gms.nearby.exposurenotification.TemporaryExposureKey;

import java.util.List;

public class ProvideDiagnosisKeysParams {
    public List<TemporaryExposureKey> keys;
    public IStatusCallback callback;
    public List<ParcelFileDescriptor> files;
    public ExposureConfiguration configuration;
    public String token;
    public DiagnosisKeyFileSupplier fileSupplier;
}
