/*
 * A Dart call to readPassport leaves the reply pending until a mock tag is dispatched through the
 * shadow NfcAdapter. After the main looper is idled, the reply holds a result map. Successful
 * reads are checked by their fields, the exact photo bytes and the progress events. The failure
 * cases cover missing MRZ input, a tag without ISO-DEP, a wrong date of birth and a corrupted
 * response.
 */
package com.lorvatia.app

import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import passport.chip.PassportChip
import java.util.Base64

// readPassport from MainActivity; the chip stand-in answers through IsoDepChipShadow.
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [IsoDepChipShadow::class])
class RodPassportReaderTest {
    private val channel = "lorvatia/passport_eid"
    private lateinit var activity: MainActivity
    private lateinit var dart: DartExecutor

    @Before
    fun start() {
        // The chip and the garbled flag live in IsoDepChipShadow's companion object, which
        // persists between tests, so both are reset before each one.
        chip(photo(3004))
        IsoDepChipShadow.garbled = false
        // NFC is enabled before the activity is built, so the feature is already present when the
        // plugins attach during setup.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dart = activity.flutterEngine.dartExecutor
    }

    /**
     * The photo is four fixed leading bytes followed by a repeating pattern, size bytes in all;
     * for example, photo(3004) is 3004 bytes long.
     */
    private fun photo(size: Int) = byteArrayOf(-1, -40, -1, -32) + ByteArray(size - 4) { (it * 31 + 7).toByte() }
    private fun chip(photo: ByteArray) {
        IsoDepChipShadow.chip = PassportChip("L898902C3", "740812", "300415", "ERIKSSON", "ANNA MARIA", "UTO", "F", photo)
    }

    /**
     * The default date of birth matches the chip's. Any other value, such as 740813 in failures,
     * makes the chip refuse authentication.
     */
    private fun read(dob: String = "740812") =
        dart.call(channel, "readPassport", mapOf("document_number" to "L898902C3", "date_of_birth" to dob, "date_of_expiry" to "300415"))

    private fun tap(tech: Int = TagTechnology.ISO_DEP) {
        val tag = Tag.createMockTag(byteArrayOf(1, 2, 3, 4), intArrayOf(tech), arrayOf(Bundle()), 0L)
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag)
        // Idling lets the read triggered by the tag run to completion, so the reply is settled
        // before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun value(reply: DartExecutor.Reply) = reply.value as Map<*, *>

    @Test
    fun readsPassportWithBacAndSecureMessaging() {
        val progress = dart.listen("$channel/progress")
        // DG2 of 3304 bytes ends in a 244-byte chunk; of 3060 bytes, exactly on a full 255-byte chunk
        for (photo in listOf(photo(3219), photo(2975))) {
            chip(photo)
            progress.clear()
            val reply = read()
            // Nothing answers until a tag is tapped.
            assertFalse(reply.done)
            tap()
            val v = value(reply)
            assertEquals("verified", v["status"])
            assertEquals(listOf("ANNA MARIA", "ERIKSSON", "UTO", "F"), listOf(v["first_name"], v["last_name"], v["nationality"], v["gender"]))
            // The base64 image must equal the exact photo, which holds only if every chunk was
            // read and joined in order.
            assertEquals(Base64.getEncoder().encodeToString(photo), v["face_image_b64"])
            assertEquals(listOf("selecting_app", "bac_handshake", "reading_dg1", "reading_dg2", "done"), progress)
        }
    }

    @Test
    fun failures() {
        // With date_of_expiry absent, the call fails at once, before any tap.
        val missing = dart.call(channel, "readPassport", mapOf("document_number" to "L898902C3", "date_of_birth" to "740812"))
        assertEquals(listOf("failed", "Missing MRZ fields"), listOf(value(missing)["status"], value(missing)["error"]))
        val noIsoDep = read()
        tap(TagTechnology.NFC_A)
        assertEquals(listOf("failed", "Tag does not support ISO-DEP"), listOf(value(noIsoDep)["status"], value(noIsoDep)["error"]))
        val wrongDob = read("740813")
        tap()
        assertEquals(listOf("failed", "EXTERNAL AUTHENTICATE failed: SW 6300"), listOf(value(wrongDob)["status"], value(wrongDob)["error"]))
        // The flag stays set for the rest of this test; start() clears it before the next test.
        IsoDepChipShadow.garbled = true
        val garbled = read()
        tap()
        assertEquals(listOf("failed", "SM response MAC mismatch"), listOf(value(garbled)["status"], value(garbled)["error"]))
        assertTrue(dart.call(channel, "scanPassport", null).notImplemented)
    }
}
