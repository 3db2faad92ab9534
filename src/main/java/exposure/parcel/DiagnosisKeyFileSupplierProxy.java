/*
 * A BinderProxy typed as DiagnosisKeyFileSupplier, with a caller-supplied binder and descriptor.
 */
package exposure.parcel;

import android.os.IBinder;

public class DiagnosisKeyFileSupplierProxy extends BinderProxy implements DiagnosisKeyFileSupplier {
    public DiagnosisKeyFileSupplierProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
