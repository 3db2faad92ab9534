/*
 * Checks that ExposureParcelCreator, given a type code, reads a SafeParcel object into the
 * matching params class. Each test builds the object from Field lambdas, each of which writes one
 * field id and value with SafeParcelWriter. parcel wraps them in an object header and rewinds, and
 * decode passes the result to a creator made for the type and casts it. The tests cover field
 * order per type, binders used as they are or wrapped, fields left unset, skipped ids, bad sizes
 * and newArray.
 */
package exposure.parcel

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.IStatusCallback
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter as W
import com.google.android.gms.nearby.connection.zzo
import com.google.android.gms.nearby.connection.zzz
import com.google.android.gms.nearby.exposurenotification.ExposureConfiguration
import com.google.android.gms.nearby.exposurenotification.TemporaryExposureKey
import com.google.android.gms.nearby.presence.zzi
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private typealias Field = (Parcel) -> Unit

private const val EN = "com.google.android.gms.nearby.exposurenotification.internal"

@RunWith(RobolectricTestRunner::class)
class ExposureParcelCreatorTest {
    private fun str(id: Int, v: String): Field = { W.writeString(it, id, v, false) }
    private fun int(id: Int, v: Int): Field = { W.writeInt(it, id, v) }
    private fun bool(id: Int, v: Boolean): Field = { W.writeBoolean(it, id, v) }
    /**
     * Writes a one-byte array holding v, so a test reads it back with single().toInt(); 5 gives
     * byteArrayOf(5).
     */
    private fun bytes(id: Int, v: Int): Field = { W.writeByteArray(it, id, byteArrayOf(v.toByte()), false) }
    private fun bin(id: Int, v: IBinder): Field = { W.writeIBinder(it, id, v, false) }
    private fun obj(id: Int, v: Parcelable): Field = { W.writeParcelable(it, id, v, 0, false) }

    private fun parcel(vararg fields: Field): Parcel {
        val p = Parcel.obtain()
        val start = W.beginObjectHeader(p)
        fields.forEach { it(p) }
        // The object size is only known once every field is written, so it is filled in here, and
        // the rewind to 0 lets the creator start at the header.
        W.finishObjectHeader(p, start)
        p.setDataPosition(0)
        return p
    }

    /**
     * T is reified, so if a type code maps to another class, the failure is a ClassCastException
     * at this cast.
     */
    private inline fun <reified T> decode(type: Int, vararg fields: Field): T =
        ExposureParcelCreator(type).createFromParcel(parcel(*fields)) as T

    /**
     * A local stub, so the creator is expected to hand back this same object as the callback.
     */
    private val status = object : IStatusCallback.Stub() {
        override fun onResult(s: Status) {}
    }

    @Test
    fun j10ProvideDiagnosisKeys() {
        val file = ParcelFileDescriptor.open(File.createTempFile("keys", ".zip"), ParcelFileDescriptor.MODE_READ_ONLY)
        val supplier = Binder()
        val p = decode<ProvideDiagnosisKeysParams>(11,
            { W.writeTypedList(it, 1, listOf(TemporaryExposureKey(byteArrayOf(1, 2))), false) },
            bin(2, status), { W.writeTypedList(it, 3, listOf(file), false) },
            obj(4, ExposureConfiguration(7)), str(5, "token"), bin(6, supplier))
        assertArrayEquals(byteArrayOf(1, 2), p.keys.single().data)
        assertSame(status, p.callback)
        assertEquals(1, p.files.size)
        assertEquals(7, p.configuration.value)
        assertEquals("token", p.token)
        // The supplier Binder has no local interface, so it comes back wrapped in a proxy whose
        // asBinder returns that same Binder.
        assertSame(supplier, (p.fileSupplier as DiagnosisKeyFileSupplierProxy).asBinder())
    }

    @Test
    fun j11ConnectionInfoInFieldIdOrder() {
        // Twelve ids with distinct values, so any two fields read from swapped ids show up as a
        // mismatch in the single list comparison.
        val p = decode<ConnectionInfoParams>(22, str(1, "a"), str(2, "b"), str(3, "c"), bool(4, true),
            bytes(5, 5), bytes(6, 6), bytes(7, 7), bool(8, false), int(9, 9),
            obj(10, zzi("presence")), obj(11, zzo("conn")), int(12, 12))
        assertEquals(listOf("a", "b", "c", true, 5, 6, 7, false, 9, "presence", "conn", 12),
            listOf(p.firstText, p.secondText, p.thirdText, p.firstFlag, p.firstBytes.single().toInt(),
                p.secondBytes.single().toInt(), p.thirdBytes.single().toInt(), p.secondFlag,
                p.firstNumber, p.presenceInfo.text, p.connectionInfo.text, p.secondNumber))
    }

    @Test
    fun localBindersAreUsedAsTheyAreOthersGetAProxy() {
        val local = Binder()
        val impl = object : ExposureInformationListCallback {
            override fun asBinder() = local
        }
        // After attachInterface, queryLocalInterface for this descriptor yields impl, so field 2
        // should decode to impl itself, while the plain Binder at field 1 gets a proxy.
        local.attachInterface(impl, "$EN.IExposureInformationListCallback")
        val remote = Binder()
        val p = decode<ExposureInformationParams>(3, bin(1, remote), bin(2, local))
        assertSame(impl, p.callback)
        assertSame(remote, p.resultListener.asBinder())
        val proxy = decode<LongCallbackParams>(7, bin(1, remote)).callback as LongCallbackProxy
        assertSame(remote, proxy.asBinder())
        assertEquals("$EN.ILongCallback", proxy.descriptor)
    }

    @Test
    fun absentFieldsStayNullOrZero() {
        // An object with no fields: each reference is expected to stay null and each boolean and
        // int at false or 0.
        val k = decode<ProvideDiagnosisKeysParams>(11)
        assertEquals(listOf(null, null, null, null, null, null),
            listOf(k.keys, k.callback, k.files, k.configuration, k.token, k.fileSupplier))
        val c = decode<ConnectionInfoParams>(22)
        assertEquals(listOf(null, null, null, false, null, null, null, false, 0, null, null, 0),
            listOf(c.firstText, c.secondText, c.thirdText, c.firstFlag, c.firstBytes, c.secondBytes,
                c.thirdBytes, c.secondFlag, c.firstNumber, c.presenceInfo, c.connectionInfo, c.secondNumber))
    }

    @Test
    fun unknownIdsAreSkippedAndSizesThatDisagreeThrow() {
        // Ids 9 and 30 are expected to be stepped over by their sizes, leaving only field 2 read
        // as the token.
        val w = decode<ExposureWindowsParams>(5, int(9, 1), str(2, "tok"), bytes(30, 3))
        assertEquals("tok", w.token)
        for (delta in intArrayOf(-1, 4)) {
            val p = parcel(str(2, "tok"))
            // The size int written by beginObjectHeader sits at offset 4, after the header int.
            // Minus 1 makes the object end inside the string field, and plus 4 makes it end past
            // the data. Both should raise ParseException.
            p.setDataPosition(4)
            val size = p.readInt()
            p.setDataPosition(4)
            p.writeInt(size + delta)
            p.setDataPosition(0)
            assertThrows(SafeParcelReader.ParseException::class.java) {
                ExposureParcelCreator(5).createFromParcel(p)
            }
        }
    }

    @Test
    fun type15StartsAtField3AndType27HasZzzAtField3() {
        val remote = Binder()
        // The Binder at field 1 and the string at field 2 are written but not checked, because the
        // callback is expected from field 3.
        val c = decode<ExposureConfigurationParams>(15, bin(1, Binder()), str(2, "x"),
            bin(3, remote), obj(4, ExposureConfiguration(3)))
        assertSame(remote, c.callback.asBinder())
        assertEquals(3, c.configuration.value)
        val d = decode<ConnectionDetailParams>(27, str(1, "e"), int(2, 2), obj(3, zzz("detail")),
            int(4, 4), obj(5, zzo("conn")))
        assertEquals(listOf("e", 2, "detail", 4, "conn"),
            listOf(d.str, d.firstNumber, d.connectionDetail.text, d.secondNumber, d.connectionInfo.text))
    }

    @Test
    fun defaultLayoutAndNewArrayMatchTheType() {
        // Type -7 should fall back to the default layout: a string, an int, then a zzo at field 3.
        val d = decode<ConnectionCodeParams>(-7, str(1, "code"), int(2, 2), obj(3, zzo("conn")))
        assertEquals(listOf("code", 2, "conn"), listOf(d.str, d.i, d.connectionInfo.text))
        // Arrays from newArray must have the type's own class as their component, even at size 0.
        assertEquals(LongCallbackRequestParams::class.java, ExposureParcelCreator(9).newArray(2).javaClass.componentType)
        assertEquals(ConnectionCodeParams::class.java, ExposureParcelCreator(-7).newArray(0).javaClass.componentType)
    }
}
