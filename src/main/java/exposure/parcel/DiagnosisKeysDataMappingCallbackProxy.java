/*
 * A BinderProxy typed as DiagnosisKeysDataMappingCallback; it adds no behaviour, only the
 * interface type.
 */
package exposure.parcel;

import android.os.IBinder;

public class DiagnosisKeysDataMappingCallbackProxy extends BinderProxy
        implements DiagnosisKeysDataMappingCallback {
    public DiagnosisKeysDataMappingCallbackProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
