/*
 * Decodes safe-parcel encoded request objects for exposure-notification and nearby-connection
 * calls, using the wire layout chosen by the integer fixed at construction. createFromParcel reads
 * one object header and walks the tagged fields up to the object's end. It keeps each known field
 * id in a local variable and skips all other ids, then checks that the reader stopped exactly at
 * the end before it builds the result. Binder fields in the exposure layouts become typed
 * callbacks: the in-process object when queryLocalInterface finds one, a proxy otherwise. newArray
 * builds arrays whose element class matches what createFromParcel returns for the same value.
 */
package exposure.parcel;

import android.bluetooth.BluetoothDevice;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.nearby.connection.zzo;
import com.google.android.gms.nearby.connection.zzz;
import com.google.android.gms.nearby.exposurenotification.DailySummariesConfig;
import com.google.android.gms.nearby.exposurenotification.DiagnosisKeysDataMapping;
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration;
import com.google.android.gms.nearby.exposurenotification.TemporaryExposureKey;
import com.google.android.gms.nearby.presence.zzi;

import java.util.ArrayList;

// collect all decoders for nearby parcelables into one class
public final class ExposureParcelCreator implements Parcelable.Creator {
    /**
     * Selects the layout for both createFromParcel and newArray. Because it is final, one instance
     * decodes one layout for its whole life, so each parcelable class needs its own creator built
     * with its own value.
     */
    public final int type;

    /**
     * One instance per type value. type is not checked: any int is accepted, and values outside 0
     * to 28 use the default layout.
     */
    public ExposureParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Reads one object from the parcel's current position and leaves the position at that object's
     * end. Every branch follows the same steps. validateObjectHeader returns the end offset, and
     * the loop dispatches on each field id. ensureAtEnd then rejects the object if the reads did
     * not finish exactly at the end. Any binder conversion and the building of the result come
     * after that. Absent fields keep their defaults of null, 0 or false. An id that appears twice
     * keeps the later value, because each read overwrites the local.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The switch is keyed on the final type field, so the branch never changes between calls
        // on the same instance. Values 0 to 28 each have a case, and every other value, negatives
        // included, reaches default.
        switch (type) {
            // Layout 0 has one known field: id 1 holds a callback binder, and every other id is
            // skipped.
            case 0: {
                // The returned value is the absolute parcel position where this object stops,
                // worked out from the size in the header. That is why the loop compares the parcel
                // position against it rather than counting fields.
                int end = SafeParcelReader.validateObjectHeader(parcel);
                IntCallback callback = null;
                IBinder binder = null;
                // Each pass consumes one whole field, either by reading it or by skipping its
                // recorded size. This advances the position and eventually ends the loop.
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    // Unknown ids are skipped rather than rejected, so a parcel that carries extra
                    // fields still decodes; only the id taken from the header decides which reader
                    // runs.
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                // Throws if the position is not exactly at end, for example when a field's
                // declared size disagrees with what was read. Binder conversion comes after this
                // call, so a malformed object never produces callbacks.
                SafeParcelReader.ensureAtEnd(parcel, end);
                // If field 1 was never seen, callback stays null and the params are still returned
                // holding that null.
                if (binder != null) {
                    // use the local implementation if the binder lives in this process, else wrap it in a proxy
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IIntCallback");
                    // The instanceof test covers both outcomes of queryLocalInterface. A local
                    // object of some other type and a null result for a remote binder both lead to
                    // the proxy, which is given the same descriptor string.
                    callback = localInterface instanceof IntCallback ? (IntCallback) localInterface
                            : new IntCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IIntCallback");
                }
                // The result is filled by assigning fields after construction, so it holds exactly
                // what was decoded, nulls included.
                IntCallbackParams params = new IntCallbackParams();
                params.callback = callback;
                return params;
            }
            // Layout 1: field 1 is a callback binder and field 2 is a nested DailySummariesConfig
            // decoded through that class's CREATOR. The two may appear in either order because
            // each id has its own branch.
            case 1: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                DailySummaryListCallback callback = null;
                IBinder binder = null;
                DailySummariesConfig dailySummariesConfig = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        // The nested object is read inside this field's bounds, and
                        // createParcelable runs its own header and end checks for it.
                        dailySummariesConfig = SafeParcelReader.createParcelable(parcel, header, DailySummariesConfig.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The descriptor given to the proxy is the same one queried here, so the local
                // lookup and remote calls use one interface name.
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IDailySummaryListCallback");
                    callback = localInterface instanceof DailySummaryListCallback ? (DailySummaryListCallback) localInterface
                            : new DailySummaryListCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IDailySummaryListCallback");
                }
                DailySummariesParams params = new DailySummariesParams();
                params.callback = callback;
                // config is null when field 2 was absent; no default configuration is put in its
                // place.
                params.config = dailySummariesConfig;
                return params;
            }
            // Layout 2 has the same shape as layout 0, with one binder at field 1. It converts the
            // binder under a different descriptor and returns DiagnosisKeysDataMappingParams.
            case 2: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                DiagnosisKeysDataMappingCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeysDataMappingCallback");
                    callback = localInterface instanceof DiagnosisKeysDataMappingCallback ? (DiagnosisKeysDataMappingCallback) localInterface
                            : new DiagnosisKeysDataMappingCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeysDataMappingCallback");
                }
                // Only the callback is stored; this layout carries no other data.
                DiagnosisKeysDataMappingParams params = new DiagnosisKeysDataMappingParams();
                params.callback = callback;
                return params;
            }
            // Layout 3 carries two binders and a string. Field 1 becomes a result listener, field
            // 2 becomes a list callback, and field 3 is read as a string.
            case 3: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ExposureInformationListCallback callback = null;
                IBinder listenerBinder = null;
                IBinder callbackBinder = null;
                // token stays null when field 3 is missing.
                String token = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId == 2) {
                        callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        token = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                ExposureInformationResultListener resultListener;
                // The two binders are converted independently. Either, both or neither may be
                // null, and a null binder gives a null member rather than an error.
                if (listenerBinder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationResultListener");
                    // For a remote binder, this branch constructs
                    // ExposureInformationResultListener itself around the binder. The same class
                    // is therefore both the local type the instanceof checks and the remote
                    // wrapper.
                    resultListener = localInterface instanceof ExposureInformationResultListener ? (ExposureInformationResultListener) localInterface
                            : new ExposureInformationResultListener(listenerBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationResultListener");
                }
                // The list callback uses the separate proxy class, with its own descriptor
                // distinct from the listener's.
                if (callbackBinder != null) {
                    IInterface localInterface = callbackBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationListCallback");
                    callback = localInterface instanceof ExposureInformationListCallback ? (ExposureInformationListCallback) localInterface
                            : new ExposureInformationListCallbackProxy(callbackBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureInformationListCallback");
                }
                // Field 1 ends up in resultListener, field 2 in callback and field 3 in token.
                ExposureInformationParams params = new ExposureInformationParams();
                params.resultListener = resultListener;
                params.callback = callback;
                params.token = token;
                return params;
            }
            // Layout 4 uses the same field ids as layout 3: listener binder at 1, callback binder
            // at 2, string at 3. It converts them under the summary descriptors and builds
            // ExposureSummaryParams.
            case 4: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ExposureSummaryCallback callback = null;
                IBinder listenerBinder = null;
                IBinder callbackBinder = null;
                String token = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId == 2) {
                        callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        token = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                ExposureSummaryResultListener resultListener;
                if (listenerBinder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryResultListener");
                    // As in layout 3, the listener class is its own wrapper when the binder is not
                    // local.
                    resultListener = localInterface instanceof ExposureSummaryResultListener ? (ExposureSummaryResultListener) localInterface
                            : new ExposureSummaryResultListener(listenerBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryResultListener");
                }
                // A missing field 2 leaves callback null while the listener may still be set, or
                // the other way round.
                if (callbackBinder != null) {
                    IInterface localInterface = callbackBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryCallback");
                    callback = localInterface instanceof ExposureSummaryCallback ? (ExposureSummaryCallback) localInterface
                            : new ExposureSummaryCallbackProxy(callbackBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureSummaryCallback");
                }
                // The three values are stored just as in layout 3, only into
                // ExposureSummaryParams.
                ExposureSummaryParams params = new ExposureSummaryParams();
                params.resultListener = resultListener;
                params.callback = callback;
                params.token = token;
                return params;
            }
            // Layout 5 has a binder at field 1 and a string at field 2; unlike layouts 3 and 4 it
            // has no result listener binder.
            case 5: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                ExposureWindowListCallback callback = null;
                IBinder binder = null;
                String token = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        token = SafeParcelReader.createString(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IExposureWindowListCallback");
                    callback = localInterface instanceof ExposureWindowListCallback ? (ExposureWindowListCallback) localInterface
                            : new ExposureWindowListCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IExposureWindowListCallback");
                }
                // Either field may be missing, which leaves callback or token null in the result.
                ExposureWindowsParams params = new ExposureWindowsParams();
                params.callback = callback;
                params.token = token;
                return params;
            }
            // Layout 6 has a single binder at field 1, converted to a package configuration
            // callback.
            case 6: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                PackageConfigurationCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IPackageConfigurationCallback");
                    callback = localInterface instanceof PackageConfigurationCallback ? (PackageConfigurationCallback) localInterface
                            : new PackageConfigurationCallbackProxy(binder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IPackageConfigurationCallback");
                }
                // The params receive only the callback, or null when field 1 was missing.
                PackageConfigurationParams params = new PackageConfigurationParams();
                params.callback = callback;
                return params;
            }
            // Layout 7 has one binder at field 1, converted to a LongCallback.
            case 7: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                LongCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ILongCallback");
                    // LongCallbackProxy is built from the binder alone, without the descriptor
                    // string that most other proxies in this method are given.
                    callback = localInterface instanceof LongCallback ? (LongCallback) localInterface : new LongCallbackProxy(binder);
                }
                // The callback goes into LongCallbackParams; layout 9 decodes the same field into
                // a different class.
                LongCallbackParams params = new LongCallbackParams();
                params.callback = callback;
                return params;
            }
            // Layout 8: field 1 is a key-history result listener binder and field 2 is a key list
            // callback binder; this layout has no string field.
            case 8: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                TemporaryExposureKeyListCallback callback = null;
                IBinder listenerBinder = null;
                IBinder callbackBinder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                TemporaryExposureKeyHistoryResultListener resultListener;
                if (listenerBinder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyHistoryResultListener");
                    // For a remote binder, the listener class wraps the binder itself, as in
                    // layouts 3 and 4.
                    resultListener = localInterface instanceof TemporaryExposureKeyHistoryResultListener ? (TemporaryExposureKeyHistoryResultListener) localInterface
                            : new TemporaryExposureKeyHistoryResultListener(listenerBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyHistoryResultListener");
                }
                if (callbackBinder != null) {
                    IInterface localInterface = callbackBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyListCallback");
                    callback = localInterface instanceof TemporaryExposureKeyListCallback ? (TemporaryExposureKeyListCallback) localInterface
                            : new TemporaryExposureKeyListCallbackProxy(callbackBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.ITemporaryExposureKeyListCallback");
                }
                // Field 1 becomes resultListener and field 2 becomes callback; each is null if its
                // binder was absent.
                TemporaryExposureKeyHistoryParams params = new TemporaryExposureKeyHistoryParams();
                params.resultListener = resultListener;
                params.callback = callback;
                return params;
            }
            // Layout 9 reads exactly the same field as layout 7 and converts it under the same
            // descriptor. Only the result class, LongCallbackRequestParams, differs, which is why
            // the two values stay separate cases.
            case 9: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                LongCallback callback = null;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                if (binder != null) {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.ILongCallback");
                    callback = localInterface instanceof LongCallback ? (LongCallback) localInterface : new LongCallbackProxy(binder);
                }
                LongCallbackRequestParams params = new LongCallbackRequestParams();
                params.callback = callback;
                return params;
            }
            // Layout 10 has a listener binder at field 1 and a callback binder at field 2,
            // converted to the boolean result listener and the boolean callback.
            case 10: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                BooleanCallback callback = null;
                IBinder listenerBinder = null;
                IBinder callbackBinder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        listenerBinder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                BooleanResultListener resultListener;
                if (listenerBinder == null) {
                    resultListener = null;
                } else {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IBooleanResultListener");
                    // BooleanResultListener serves both as the local type and as the remote
                    // wrapper, following the listener pattern of the layouts above.
                    resultListener = localInterface instanceof BooleanResultListener ? (BooleanResultListener) localInterface
                            : new BooleanResultListener(listenerBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IBooleanResultListener");
                }
                if (callbackBinder != null) {
                    IInterface localInterface = callbackBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IBooleanCallback");
                    callback = localInterface instanceof BooleanCallback ? (BooleanCallback) localInterface
                            : new BooleanCallbackProxy(callbackBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IBooleanCallback");
                }
                // Each member is null when its binder field was absent from the parcel.
                BooleanCallbackParams params = new BooleanCallbackParams();
                params.resultListener = resultListener;
                params.callback = callback;
                return params;
            }
            // Layout 11 decodes six fields through a switch on the id. Field 1 is a list of
            // TemporaryExposureKey, 2 a status callback binder, 3 a list of ParcelFileDescriptor,
            // 4 an ExposureConfiguration, 5 a string, and 6 a key file supplier binder.
            case 11: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                DiagnosisKeyFileSupplier fileSupplier = null;
                ArrayList<TemporaryExposureKey> keys = null;
                IBinder callbackBinder = null;
                ArrayList<ParcelFileDescriptor> files = null;
                ExposureConfiguration exposureConfiguration = null;
                String token = null;
                IBinder supplierBinder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    // With six ids to match, a switch takes the place of the if chains used by the
                    // smaller layouts; the result is the same either way.
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            // A typed list is decoded element by element with the given CREATOR.
                            // An absent field leaves keys null, not an empty list.
                            keys = SafeParcelReader.createTypedList(parcel, header, TemporaryExposureKey.CREATOR);
                            break;
                        case 2:
                            callbackBinder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        case 3:
                            // File descriptors are decoded by the platform
                            // ParcelFileDescriptor.CREATOR, and the params receive the descriptors
                            // as decoded.
                            files = SafeParcelReader.createTypedList(parcel, header, ParcelFileDescriptor.CREATOR);
                            break;
                        case 4:
                            exposureConfiguration = SafeParcelReader.createParcelable(parcel, header, ExposureConfiguration.CREATOR);
                            break;
                        case 5:
                            token = SafeParcelReader.createString(parcel, header);
                            break;
                        case 6:
                            supplierBinder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        default:
                            // Unknown ids, including 0 and any id above 6, are stepped over so
                            // that they do not break the object.
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The status callback goes through the generated IStatusCallback.Stub.asInterface,
                // which does its own local lookup and proxy creation. It gives null when no binder
                // was read.
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(callbackBinder);
                // The supplier binder from field 6 is converted separately, using the
                // local-or-proxy pattern of the layouts above.
                if (supplierBinder != null) {
                    IInterface localInterface = supplierBinder.queryLocalInterface("com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeyFileSupplier");
                    fileSupplier = localInterface instanceof DiagnosisKeyFileSupplier ? (DiagnosisKeyFileSupplier) localInterface
                            : new DiagnosisKeyFileSupplierProxy(supplierBinder,
                            "com.google.android.gms.nearby.exposurenotification.internal.IDiagnosisKeyFileSupplier");
                }
                // Every decoded field is stored: field 2 becomes callback and field 6 becomes
                // fileSupplier, and the rest keep their own names.
                ProvideDiagnosisKeysParams params = new ProvideDiagnosisKeysParams();
                params.keys = keys;
                params.callback = statusCallback;
                params.files = files;
                params.configuration = exposureConfiguration;
                params.token = token;
                params.fileSupplier = fileSupplier;
                return params;
            }
            // Layout 12 has a status callback binder at field 1 and a boolean at field 2. flag
            // stays false when field 2 is absent.
            case 12: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean flag = false;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        flag = SafeParcelReader.readBoolean(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // No manual queryLocalInterface is needed here, because asInterface both converts
                // the binder and handles a missing one.
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                StatusFlagParams params = new StatusFlagParams();
                params.callback = statusCallback;
                params.flag = flag;
                return params;
            }
            // Layout 13 has only field 1, a status callback binder.
            case 13: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                // The callback is null if field 1 never appeared.
                StatusCallbackParams params = new StatusCallbackParams();
                params.callback = statusCallback;
                return params;
            }
            // Layout 14 has a status callback binder at field 1 and a nested
            // DiagnosisKeysDataMapping at field 2.
            case 14: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                DiagnosisKeysDataMapping diagnosisKeysDataMapping = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        diagnosisKeysDataMapping = SafeParcelReader.createParcelable(parcel, header, DiagnosisKeysDataMapping.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                DiagnosisKeysDataMappingUpdateParams params = new DiagnosisKeysDataMappingUpdateParams();
                params.callback = statusCallback;
                // mapping is null when field 2 was absent, and that null is stored as it is.
                params.mapping = diagnosisKeysDataMapping;
                return params;
            }
            // Layout 15 numbers its fields from 3: field 3 is the status callback binder and field
            // 4 an ExposureConfiguration. Ids 1 and 2, if present, go to the skip path like any
            // unknown id.
            case 15: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                ExposureConfiguration exposureConfiguration = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    // Here the binder is matched at id 3, not 1, and the configuration is reached
                    // only for id 4.
                    if (fieldId == 3) {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        exposureConfiguration = SafeParcelReader.createParcelable(parcel, header, ExposureConfiguration.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                ExposureConfigurationParams params = new ExposureConfigurationParams();
                params.callback = statusCallback;
                params.configuration = exposureConfiguration;
                return params;
            }
            // Layout 16 is a lone status callback binder at field 1, the same shape as layout 13
            // but returning StatusRequestParams.
            case 16: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    if (SafeParcelReader.getFieldId(header) != 1) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                IStatusCallback statusCallback = IStatusCallback.Stub.asInterface(binder);
                StatusRequestParams params = new StatusRequestParams();
                params.callback = statusCallback;
                return params;
            }
            // Layout 17 reads eight fields: binders at 1, 2 and 5, a string at 3, a byte array at
            // 4, an int at 6, a zzi at 7 and a zzo at 8.
            case 17: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                IBinder firstBinder = null;
                IBinder secondBinder = null;
                String str = null;
                byte[] bytes = null;
                IBinder thirdBinder = null;
                zzi presenceInfo = null;
                zzo connectionInfo = null;
                // i stays 0 when field 6 is absent.
                int i = 0;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            firstBinder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        case 2:
                            secondBinder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        case 3:
                            str = SafeParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            bytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 5:
                            thirdBinder = SafeParcelReader.readIBinder(parcel, header);
                            break;
                        case 6:
                            i = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 7:
                            presenceInfo = SafeParcelReader.createParcelable(parcel, header, zzi.CREATOR);
                            break;
                        case 8:
                            connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The binders are handed to the ConnectionParams constructor as raw IBinder
                // values, with no local lookup in this branch. The argument order follows the
                // field ids 1 through 8.
                return new ConnectionParams(firstBinder, secondBinder, str, bytes, thirdBinder, i, presenceInfo, connectionInfo);
            }
            // Layout 18 has a binder at field 1 and a long at field 2; value stays 0 when field 2
            // is absent.
            case 18: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                long value = 0L;
                ConnectionResultListener listener = null;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        binder = SafeParcelReader.readIBinder(parcel, header);
                    } else if (fieldId != 2) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        value = SafeParcelReader.readLong(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                if (binder != null) {
                    // This descriptor sits in a different namespace from the exposure interfaces
                    // above, and its proxy is built from the binder alone.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.internal.connection.IResultListener");
                    listener = localInterface instanceof ConnectionResultListener ? (ConnectionResultListener) localInterface : new ConnectionResultListenerProxy(binder);
                }
                // listener is null when field 1 was absent; value holds the long from field 2.
                ResultListenerParams params = new ResultListenerParams();
                params.listener = listener;
                params.value = value;
                return params;
            }
            // Layout 19 has no known fields. Every field is skipped, but the header read and end
            // check still run, so the parcel position ends up after the object.
            case 19: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // An EmptyParams is returned even when fields were present and skipped.
                return new EmptyParams();
            }
            // Layout 20 has a string at 1, an int at 2, a zzi at 3 and a zzo at 4.
            case 20: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                int i = 0;
                zzi presenceInfo = null;
                zzo connectionInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        str = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 2) {
                        i = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 3) {
                        presenceInfo = SafeParcelReader.createParcelable(parcel, header, zzi.CREATOR);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The constructor arguments follow field order 1 to 4, and the int is 0 when field
                // 2 is missing.
                return new ConnectionStatusParams(str, i, presenceInfo, connectionInfo);
            }
            // Layout 21 has a string at 1, ints at 2, 3 and 4, a zzi at 5 and a zzo at 6.
            case 21: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                int firstNumber = 0;
                int secondNumber = 0;
                int thirdNumber = 0;
                zzi presenceInfo = null;
                zzo connectionInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            str = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            firstNumber = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            secondNumber = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            thirdNumber = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            presenceInfo = SafeParcelReader.createParcelable(parcel, header, zzi.CREATOR);
                            break;
                        case 6:
                            connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // firstNumber, secondNumber and thirdNumber come from fields 2, 3 and 4 in that
                // order, which is also their argument order.
                return new ConnectionStateParams(str, firstNumber, secondNumber, thirdNumber, presenceInfo, connectionInfo);
            }
            // Layout 22 has twelve fields: strings at 1 to 3, booleans at 4 and 8, byte arrays at
            // 5 to 7, ints at 9 and 12, a zzi at 10 and a zzo at 11.
            case 22: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                boolean firstFlag = false;
                boolean secondFlag = false;
                int firstNumber = 0;
                int secondNumber = 0;
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                zzi presenceInfo = null;
                zzo connectionInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            firstText = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            secondText = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            thirdText = SafeParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            firstFlag = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 5:
                            firstBytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 6:
                            secondBytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 7:
                            thirdBytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 8:
                            // The second boolean has id 8, after the three byte arrays, so the
                            // names firstFlag and secondFlag follow id order rather than sitting
                            // next to each other in the parcel.
                            secondFlag = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case 9:
                            firstNumber = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 10:
                            presenceInfo = SafeParcelReader.createParcelable(parcel, header, zzi.CREATOR);
                            break;
                        case 11:
                            connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                            break;
                        case 12:
                            secondNumber = SafeParcelReader.readInt(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The arguments run in field-id order 1 to 12. secondFlag (field 8) therefore sits
                // between the byte arrays and firstNumber, and secondNumber (field 12) comes last,
                // after the zzo value. Changing an id means checking the constructor position too.
                return new ConnectionInfoParams(firstText, secondText, thirdText, firstFlag, firstBytes, secondBytes, thirdBytes, secondFlag, firstNumber, presenceInfo, connectionInfo, secondNumber);
            }
            // Layout 23 has strings at fields 1 and 2 and a byte array at field 3.
            case 23: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        firstText = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 2) {
                        secondText = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        bytes = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Field 1 goes to text, field 2 to otherText and field 3 to data; any absent field
                // leaves null.
                ConnectionPayloadParams params = new ConnectionPayloadParams();
                params.text = firstText;
                params.otherText = secondText;
                params.data = bytes;
                return params;
            }
            // Layout 24 has a string at 1, an int at 2 and a byte array at 3; number is 0 when
            // field 2 is absent.
            case 24: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                int i = 0;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        str = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 2) {
                        i = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        bytes = SafeParcelReader.createByteArray(parcel, header);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                ConnectionDataParams params = new ConnectionDataParams();
                params.text = str;
                params.number = i;
                params.data = bytes;
                return params;
            }
            // Layout 25 has a string at 1, an int at 2, a byte array at 3, an int at 4, a zzi at 5
            // and a zzo at 6.
            case 25: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                byte[] bytes = null;
                zzi presenceInfo = null;
                zzo connectionInfo = null;
                int firstNumber = 0;
                int secondNumber = 0;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            str = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            firstNumber = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            bytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 4:
                            secondNumber = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 5:
                            presenceInfo = SafeParcelReader.createParcelable(parcel, header, zzi.CREATOR);
                            break;
                        case 6:
                            connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The arguments follow field order: firstNumber is field 2 and secondNumber field
                // 4, with the byte array from field 3 between them.
                return new ConnectionBytesParams(str, firstNumber, bytes, secondNumber, presenceInfo, connectionInfo);
            }
            // Layout 26 has the same field ids and types as layout 20, but it returns
            // ConnectionResultParams.
            case 26: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                zzo connectionInfo = null;
                int i = 0;
                zzi presenceInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        str = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 2) {
                        i = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 3) {
                        presenceInfo = SafeParcelReader.createParcelable(parcel, header, zzi.CREATOR);
                    } else if (fieldId != 4) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The arguments follow field order 1 to 4, just as in layout 20.
                return new ConnectionResultParams(str, i, presenceInfo, connectionInfo);
            }
            // Layout 27 has a string at 1, an int at 2, a zzz at 3, an int at 4 and a zzo at 5; it
            // is the only layout here that reads zzz.
            case 27: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                zzz connectionDetail = null;
                zzo connectionInfo = null;
                int firstNumber = 0;
                int secondNumber = 0;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        str = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 2) {
                        firstNumber = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId == 3) {
                        connectionDetail = SafeParcelReader.createParcelable(parcel, header, zzz.CREATOR);
                    } else if (fieldId == 4) {
                        secondNumber = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 5) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The arguments follow field order 1 to 5: the zzz value sits between the two
                // ints, and the zzo comes last.
                return new ConnectionDetailParams(str, firstNumber, connectionDetail, secondNumber, connectionInfo);
            }
            // Layout 28 has strings at 1 to 3, a platform BluetoothDevice at 4, a byte array at 5,
            // an int at 6 and a zzo at 7.
            case 28: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                BluetoothDevice device = null;
                byte[] bytes = null;
                zzo connectionInfo = null;
                int i = 0;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    switch (SafeParcelReader.getFieldId(header)) {
                        case 1:
                            firstText = SafeParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            secondText = SafeParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            thirdText = SafeParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            // The device is decoded by BluetoothDevice.CREATOR inside this field's
                            // bounds, and it stays null if field 4 is absent.
                            device = SafeParcelReader.createParcelable(parcel, header, BluetoothDevice.CREATOR);
                            break;
                        case 5:
                            bytes = SafeParcelReader.createByteArray(parcel, header);
                            break;
                        case 6:
                            i = SafeParcelReader.readInt(parcel, header);
                            break;
                        case 7:
                            connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The arguments follow field order 1 to 7.
                return new BluetoothDeviceParams(firstText, secondText, thirdText, device, bytes, i, connectionInfo);
            }
            // Every type outside 0 to 28 decodes this layout: a string at 1, an int at 2 and a zzo
            // at 3.
            default: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
                String str = null;
                int i = 0;
                zzo connectionInfo = null;
                while (parcel.dataPosition() < end) {
                    int header = SafeParcelReader.readHeader(parcel);
                    int fieldId = SafeParcelReader.getFieldId(header);
                    if (fieldId == 1) {
                        str = SafeParcelReader.createString(parcel, header);
                    } else if (fieldId == 2) {
                        i = SafeParcelReader.readInt(parcel, header);
                    } else if (fieldId != 3) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        connectionInfo = SafeParcelReader.createParcelable(parcel, header, zzo.CREATOR);
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                // The arguments follow field order; i is 0 and the other two are null when their
                // fields are missing.
                return new ConnectionCodeParams(str, i, connectionInfo);
            }
        }
    }

    /**
     * Builds an empty array of length i, choosing the element class that createFromParcel returns
     * for the same type value. As a result, values 7 and 9, which share a wire layout, still get
     * different array classes. A negative i throws NegativeArraySizeException at array creation.
     */
    @Override
    public final Object[] newArray(int i) {
        // These cases must stay one to one with createFromParcel: a value given a layout there
        // without a case here would get ConnectionCodeParams arrays from default.
        switch (type) {
            case 0:
                return new IntCallbackParams[i];
            case 1:
                return new DailySummariesParams[i];
            case 2:
                return new DiagnosisKeysDataMappingParams[i];
            case 3:
                return new ExposureInformationParams[i];
            case 4:
                return new ExposureSummaryParams[i];
            case 5:
                return new ExposureWindowsParams[i];
            case 6:
                return new PackageConfigurationParams[i];
            case 7:
                return new LongCallbackParams[i];
            case 8:
                return new TemporaryExposureKeyHistoryParams[i];
            case 9:
                return new LongCallbackRequestParams[i];
            case 10:
                return new BooleanCallbackParams[i];
            case 11:
                return new ProvideDiagnosisKeysParams[i];
            case 12:
                return new StatusFlagParams[i];
            case 13:
                return new StatusCallbackParams[i];
            case 14:
                return new DiagnosisKeysDataMappingUpdateParams[i];
            case 15:
                return new ExposureConfigurationParams[i];
            case 16:
                return new StatusRequestParams[i];
            case 17:
                // Value 17 gets ConnectionParams arrays, the same class its decoder builds through
                // the constructor.
                return new ConnectionParams[i];
            case 18:
                return new ResultListenerParams[i];
            case 19:
                // Value 19 gets EmptyParams arrays, matching the branch that skips every field.
                return new EmptyParams[i];
            case 20:
                return new ConnectionStatusParams[i];
            case 21:
                return new ConnectionStateParams[i];
            case 22:
                return new ConnectionInfoParams[i];
            case 23:
                return new ConnectionPayloadParams[i];
            case 24:
                return new ConnectionDataParams[i];
            case 25:
                return new ConnectionBytesParams[i];
            case 26:
                return new ConnectionResultParams[i];
            case 27:
                return new ConnectionDetailParams[i];
            case 28:
                return new BluetoothDeviceParams[i];
            // This matches the default branch of createFromParcel, so any type outside 0 to 28
            // builds ConnectionCodeParams arrays.
            default:
                return new ConnectionCodeParams[i];
        }
    }
}
