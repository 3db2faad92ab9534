/*
 * Reads an electronic passport chip over NFC when Flutter calls readPassport, and returns the
 * result as a map. The call saves the three MRZ fields and the pending result, then turns on
 * reader mode. The tag callback selects the chip application and runs BAC with keys built from
 * those fields. It then reads DG1 and DG2 under secure messaging, with one shared send-sequence
 * counter, and replies once with a map: name fields from DG1 and a base64 face image from DG2, or
 * an error. Progress step names go to an optional event stream.
 */
package com.lorvatia.app

import android.app.Activity
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.util.Base64
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Passport (eMRTD) reader.
 *
 * - ISO 14443 passive target via NfcAdapter reader mode
 * - ISO 7816 application selection for the LDS (eMRTD) application
 * - BAC (Basic Access Control) using MRZ-derived keys
 * - Read DG1 (MRZ) and DG2 (JPEG2000/JPEG face photo)
 * - Returns face photo as base64
 */
internal object RodPassportReader {

    /**
     * Channel names must match the Dart side exactly; a mismatch means calls get no handler and
     * progress events never arrive.
     */
    private const val CHANNEL = "lorvatia/passport_eid"
    private const val PROGRESS_CHANNEL = "lorvatia/passport_eid/progress"

    /**
     * Set up in attach and removed in detach; only one reader can be attached at a time because
     * this is a singleton object.
     */
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    /**
     * Null when the device has no NFC adapter, in which case the reader-mode calls below do
     * nothing.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Holds at most one unanswered readPassport call. onTagDiscovered takes it and clears it, so
     * each call gets exactly one reply; a newer call takes the slot.
     */
    private var pendingResult: MethodChannel.Result? = null
    /**
     * Non-null only while a Dart listener is subscribed; sendProgress drops steps otherwise.
     */
    private var progressSink: EventChannel.EventSink? = null
    // MRZ fields passed from Flutter
    private var pendingDocNumber = ""
    /**
     * Read by readPassportFromTag on the NFC thread after being written on the platform thread by
     * the method handler.
     */
    private var pendingDob = ""
    private var pendingExpiry = ""

    /**
     * Binds the method channel and the progress event channel to this object; must run before any
     * read request can arrive.
     */
    fun attach(activity: Activity, messenger: BinaryMessenger) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
        methodChannel = MethodChannel(messenger, CHANNEL).also { ch ->
            ch.setMethodCallHandler { call, result ->
                if (call.method == "readPassport") {
                    val args = call.arguments as? Map<*, *>
                    // A missing key or a non-map argument becomes an empty string, which the check
                    // below then rejects.
                    pendingDocNumber = args?.get("document_number")?.toString() ?: ""
                    pendingDob = args?.get("date_of_birth")?.toString() ?: ""
                    pendingExpiry = args?.get("date_of_expiry")?.toString() ?: ""
                    // Missing fields are reported through result.success with a failure map, not
                    // result.error, so Dart always receives the same map shape.
                    if (pendingDocNumber.isEmpty() || pendingDob.isEmpty() || pendingExpiry.isEmpty()) {
                        result.success(failureReport("Missing MRZ fields"))
                        return@setMethodCallHandler
                    }
                    // The result is stored before reader mode is turned on, so the tag callback
                    // always finds it.
                    pendingResult = result
                    enableReaderMode(activity)
                } else {
                    result.notImplemented()
                }
            }
        }
        // The stream handler only tracks the current sink; subscribing again replaces it.
        eventChannel = EventChannel(messenger, PROGRESS_CHANNEL).also { ch ->
            ch.setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(args: Any?, sink: EventChannel.EventSink?) {
                    progressSink = sink
                }
                override fun onCancel(args: Any?) {
                    progressSink = null
                }
            })
        }
    }

    /**
     * Turns off reader mode and unhooks both channel handlers; a stored pending result is dropped
     * without a reply.
     */
    fun detach(activity: Activity) {
        disableReaderMode(activity)
        pendingResult = null
        methodChannel?.setMethodCallHandler(null)
        eventChannel?.setStreamHandler(null)
    }

    // ── Reader mode ──────────────────────────────────────────────────────────

    private fun enableReaderMode(activity: Activity) {
        // Polls NFC-A and NFC-B and skips the NDEF check, since passport chips are reached by
        // ISO-DEP APDUs rather than NDEF; tags are delivered to the callback on a binder thread.
        nfcAdapter?.enableReaderMode(
            activity,
            NfcAdapter.ReaderCallback { tag -> onTagDiscovered(tag, activity) },
            NfcAdapter.FLAG_READER_NFC_A or
                NfcAdapter.FLAG_READER_NFC_B or
                NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
            null
        )
    }

    private fun disableReaderMode(activity: Activity) {
        nfcAdapter?.disableReaderMode(activity)
    }

    /**
     * Runs on the NFC thread for each discovered tag; blocking APDU exchanges happen here, and the
     * reply is posted back to the UI thread.
     */
    private fun onTagDiscovered(tag: Tag, activity: Activity) {
        // Reader mode is switched off first so that a second tap cannot start another read during
        // this one.
        disableReaderMode(activity)
        // With no pending call the tag is ignored; clearing the field makes sure a result is used
        // only once.
        val result = pendingResult ?: return
        pendingResult = null
        try {
            val data = readPassportFromTag(tag)
            // Flutter results must be delivered on the main thread, hence runOnUiThread.
            activity.runOnUiThread { result.success(data) }
        } catch (e: Exception) {
            // Any exception, including status-word, MAC and I/O failures, becomes a failure map
            // with its message.
            activity.runOnUiThread { result.success(failureReport(e.message ?: "NFC read failed")) }
        }
    }

    // ── Core passport reading (runs on NFC thread) ────────────────────────────

    private fun readPassportFromTag(tag: Tag): Map<String, Any?> {
        // A tag without ISO-DEP is answered with a failure map instead of an exception; connect is
        // outside the try, so a connect failure is caught by the caller.
        val isoDep = IsoDep.get(tag) ?: return failureReport("Tag does not support ISO-DEP")
        isoDep.connect()
        // Fifteen seconds per transceive, long enough for large DG2 reads on slow chips.
        isoDep.timeout = 15_000

        try {
            sendProgress("selecting_app")
            selectLdsApplication(isoDep)

            sendProgress("bac_handshake")
            // The BAC keys come only from the three MRZ strings sent by Dart, so a wrong field
            // makes EXTERNAL AUTHENTICATE fail with a non-9000 status.
            val (kEnc, kMac) = deriveAccessKeys(pendingDocNumber, pendingDob, pendingExpiry)
            val (sessionEnc, sessionMac, ssc) = performBac(isoDep, kEnc, kMac)

            sendProgress("reading_dg1")
            // The same ssc array is mutated in place by each secure-messaging exchange, so DG1 and
            // then DG2 must be read in this order on the same counter.
            val dg1 = readDataGroup(isoDep, fileId = 0x0101, sessionEnc, sessionMac, ssc)

            sendProgress("reading_dg2")
            val dg2 = readDataGroup(isoDep, fileId = 0x0102, sessionEnc, sessionMac, ssc)

            sendProgress("done")

            // Mutable so that the optional name and image entries can be added; the auth flags
            // stay false because only BAC is performed.
            val report = mutableMapOf<String, Any?>(
                "status" to "verified",
                "bac_attempted" to true,
                "pace_attempted" to false,
                "passive_auth_passed" to false,
                "active_auth_passed" to false,
                "document_number" to pendingDocNumber,
                "date_of_birth" to pendingDob,
                "date_of_expiry" to pendingExpiry,
            )

            // Extract MRZ name fields from DG1 TLV
            parseDg1Mrz(dg1)?.let { mrz ->
                if (mrz.firstName.isNotEmpty()) report["first_name"] = mrz.firstName
                if (mrz.lastName.isNotEmpty()) report["last_name"] = mrz.lastName
                if (mrz.nationality.isNotEmpty()) report["nationality"] = mrz.nationality
                if (mrz.gender.isNotEmpty()) report["gender"] = mrz.gender
            }

            // Extract face JPEG from DG2 and embed as base64
            extractJpegFromDg2(dg2)?.let { jpeg ->
                report["face_image_b64"] = Base64.encodeToString(jpeg, Base64.NO_WRAP)
            }

            // The finally block still runs after this return, so the connection closes on success
            // and on failure.
            return report

        } finally {
            // Close errors are swallowed so they cannot replace the read result or the original
            // exception.
            try { isoDep.close() } catch (_: Exception) {}
        }
    }

    // ── ISO 7816 application selection ────────────────────────────────────────

    private fun selectLdsApplication(isoDep: IsoDep) {
        // SELECT by name (P1 04) with P2 0C, asking for no response data; Lc 07 matches the seven
        // AID bytes that follow.
        val apdu = byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x0C, 0x07) + byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x02, 0x47, 0x10, 0x01)
        val resp = isoDep.transceive(apdu)
        checkSw(resp, "SELECT LDS application")
    }

    // ── BAC (Basic Access Control) ────────────────────────────────────────────

    data class SessionKeys(val enc: ByteArray, val mac: ByteArray, val ssc: ByteArray)

    /**
     * Runs BAC mutual authentication and returns the 24-byte session encryption and MAC keys plus
     * the 8-byte starting SSC.
     */
    private fun performBac(isoDep: IsoDep, kEnc: ByteArray, kMac: ByteArray): SessionKeys {
        // GET CHALLENGE → 8-byte nonce (RND.IC)
        val getChallenge = byteArrayOf(0x00, 0x84.toByte(), 0x00, 0x00, 0x08)
        val challengeResp = isoDep.transceive(getChallenge)
        checkSw(challengeResp, "GET CHALLENGE")
        /**
         * Takes only the first 8 bytes, dropping the 9000 status word that checkSw has already
         * checked.
         */
        val rndIc = challengeResp.copyOf(8)

        // Generate RND.IFD (8 bytes) and KIFD (16 bytes)
        val rnd = java.security.SecureRandom()
        /**
         * The terminal nonce and key share are random for each session and appear in the
         * cryptogram sent to the chip.
         */
        val rndIfd = ByteArray(8).also { rnd.nextBytes(it) }
        val kIfd = ByteArray(16).also { rnd.nextBytes(it) }

        // Build data for E_IFD
        val dataForEifd = rndIfd + rndIc + kIfd
        /**
         * 8 + 8 + 16 = 32 bytes, a multiple of the DES block size, so unpadded CBC accepts it.
         */
        val eIfd = des3Encrypt(dataForEifd, kEnc)
        /**
         * The MAC covers the ciphertext, and appending it gives the 40-byte (0x28) command data.
         */
        val mIfd = mac3des(eIfd, kMac)
        val authData = eIfd + mIfd

        // EXTERNAL AUTHENTICATE
        val extAuth = byteArrayOf(0x00, 0x82.toByte(), 0x00, 0x00, 0x28) + authData
        /**
         * Lc 0x28 declares the 40 data bytes, and the trailing 0x28 is Le, asking for the chip's
         * 40-byte cryptogram and MAC back.
         */
        val authResp = isoDep.transceive(extAuth + byteArrayOf(0x28))
        checkSw(authResp, "EXTERNAL AUTHENTICATE")

        /**
         * The response is 32 encrypted bytes, an 8-byte MAC and the status word; only the
         * encrypted part is decrypted here.
         */
        val eIcPlus = authResp.copyOf(32)   // skip 2-byte SW
        val decrypted = des3Decrypt(eIcPlus, kEnc)
        // Decrypted: RND.IC(8) | RND.IFD(8) | KIC(16)
        val kIc = decrypted.copyOfRange(16, 32)
        /**
         * Both sides' 16-byte key shares are XORed into a seed, and counters 1 and 2 turn it into
         * separate encryption and MAC keys.
         */
        val kSeed = xor(kIfd, kIc)
        val sessionEnc = deriveKey(kSeed, 0x00000001)
        val sessionMac = deriveKey(kSeed, 0x00000002)

        // SSC = RND.IC[4..8] || RND.IFD[4..8]
        val ssc = rndIc.copyOfRange(4, 8) + rndIfd.copyOfRange(4, 8)
        /**
         * SSC takes the last 4 bytes of each nonce; for example RND.IC ending 01 02 03 04 and
         * RND.IFD ending 05 06 07 08 gives SSC 01 02 03 04 05 06 07 08.
         */
        return SessionKeys(sessionEnc, sessionMac, ssc)
    }

    // ── Secure-messaging data group read ─────────────────────────────────────

    private fun readDataGroup(
        isoDep: IsoDep,
        fileId: Int,
        kEnc: ByteArray,
        kMac: ByteArray,
        ssc: ByteArray
    ): ByteArray {
        // SELECT EF; the session's SSC carries on from one data group to the next
        val selectCmd = byteArrayOf(0x00, 0xA4.toByte(), 0x02, 0x0C, 0x02, (fileId shr 8).toByte(), (fileId and 0xFF).toByte())
        // SELECT EF by file ID (P1 02, P2 0C); for example 0x0101 gives data bytes 01 01. The
        // response carries no data, but the call still advances the SSC twice.
        sendSmCommand(isoDep, selectCmd, kEnc, kMac, ssc)

        // READ BINARY, loop until a short chunk arrives or the data group's TLV ends
        val buffer = mutableListOf<Byte>()
        // Byte offset into the file; it is sent in P1-P2 and grows by each chunk's length.
        var offset = 0
        while (true) {
            // READ BINARY asking for Le 0xFF, that is 255 bytes per chunk.
            val readCmd = byteArrayOf(
                0x00, 0xb0.toByte(),
                (offset shr 8).toByte(), (offset and 0xFF).toByte(),
                0xff.toByte()
            )
            val resp = sendSmCommand(isoDep, readCmd, kEnc, kMac, ssc)
            buffer.addAll(resp.toList())
            // The stop test reads the outer length from the first chunk; for example a DG2
            // starting 75 82 3A 98 gives length 0x3A98 = 15000 and 3 length bytes, so reading
            // stops once offset reaches 1 + 3 + 15000 = 15004. An empty or short chunk also stops
            // the loop.
            offset += resp.size
            // the outer TLV ends after its tag, its length bytes and the length it gives
            if (resp.size < 0xff || offset >= berLength(buffer, 1).let { (len, lenBytes) -> 1 + lenBytes + len }) break
        }
        return buffer.toByteArray()
    }

    /** BER length at b[at], short or long form (81 xx / 82 xx xx): the length and the bytes it takes. */
    private fun berLength(b: List<Byte>, at: Int): Pair<Int, Int> {
        // In long form the low 7 bits count the length bytes that follow; for example 81 9A gives
        // (154, 2) and 82 01 00 gives (256, 3). A byte of 0x80 or less is read as a one-byte
        // length.
        val lenB = b[at].toInt() and 0xFF
        val numLen = if (lenB > 0x80) lenB and 0x7F else 0
        var len = if (numLen == 0) lenB else 0
        for (i in 1..numLen) len = (len shl 8) or (b[at + i].toInt() and 0xFF)
        return len to 1 + numLen
    }

    /**
     * Wraps a plain APDU in secure messaging (encrypted DO87, Le in DO97, MAC in DO8E), sends it,
     * and returns the decrypted, MAC-checked response data.
     */
    private fun sendSmCommand(
        isoDep: IsoDep,
        plainCmd: ByteArray,
        kEnc: ByteArray,
        kMac: ByteArray,
        ssc: ByteArray
    ): ByteArray {
        // The counter is incremented before each command MAC and again before each response MAC,
        // so every exchange uses two SSC values.
        incrementSsc(ssc)

        // Build header and protected command
        val header = byteArrayOf(
            (plainCmd[0].toInt() and 0xFF or 0x0C).toByte(),
            plainCmd[1], plainCmd[2], plainCmd[3]
        )
        // A command longer than its 5-byte header is treated as header, Lc and data; a 5-byte
        // command has only Le in byte 4.
        val hasData = plainCmd.size > 5
        val dataField = if (hasData) {
            val padded = padData(plainCmd.copyOfRange(5, plainCmd.size))
            // DO87 holds the padding indicator 01 and the ciphertext, so its length is ciphertext
            // + 1; for SELECT EF, 2 data bytes pad to 8, giving 87 09 01 followed by 8 bytes.
            des3Encrypt(padded, kEnc).let { byteArrayOf(0x87.toByte(), (it.size + 1).toByte(), 0x01) + it }
        } else byteArrayOf()

        // DO97 carries the original Le only for commands without data, such as READ BINARY with
        // 0xFF.
        val le = if (!hasData && plainCmd.size == 5) plainCmd[4] else 0x00.toByte()
        val leField = if (!hasData) byteArrayOf(0x97.toByte(), 0x01, le) else byteArrayOf()
        // The MAC input is SSC, the header padded to 8 bytes, then DO87 and DO97; mac3des pads the
        // whole input again.
        val toMac = ssc + padData(header) + dataField + leField
        val mac = mac3des(toMac, kMac)
        val macField = byteArrayOf(0x8E.toByte(), 0x08) + mac

        // Lc counts all the data objects; for READ BINARY that is 3 (DO97) + 10 (DO8E) = 0x0D. The
        // trailing 00 asks for the full response.
        val apdu = byteArrayOf(
            header[0], header[1], header[2], header[3],
            (dataField.size + leField.size + macField.size).toByte()
        ) + dataField + leField + macField + byteArrayOf(0x00)

        val resp = isoDep.transceive(apdu)
        return decryptSmResponse(resp, kEnc, kMac, ssc)
    }

    private fun decryptSmResponse(
        resp: ByteArray,
        kEnc: ByteArray,
        kMac: ByteArray,
        ssc: ByteArray
    ): ByteArray {
        // This increment brings the shared SSC to the value the chip used for its response MAC.
        incrementSsc(ssc)
        // Parse response TLVs: 87 = encrypted data, 99 = status, 8E = MAC over SSC and the other objects
        var pos = 0
        var encData: ByteArray? = null
        var macInput = ByteArray(0)
        var respMac: ByteArray? = null
        // The outer status word is checked before parsing; the loop below scans everything except
        // those last two bytes.
        val sw1 = resp[resp.size - 2]; val sw2 = resp[resp.size - 1]
        if (sw1.toInt() and 0xFF != 0x90 || sw2.toInt() and 0xFF != 0x00)
            throw IllegalStateException("SM response SW: ${toHex(sw1)}${toHex(sw2)}")
        // Walks the response objects in order: DO87 is decrypted, DO8E is kept as the MAC, and
        // every other object, tag and length included, is added to the MAC input.
        while (pos < resp.size - 2) {
            val start = pos
            val tag = resp[pos].toInt() and 0xFF
            val (len, lenBytes) = berLength(resp.asList(), pos + 1)
            pos += 1 + lenBytes
            // The first value byte of tag 87 (padding indicator 01) is skipped before decrypting
            if (tag == 0x87) encData = removePadding(des3Decrypt(resp.copyOfRange(pos + 1, pos + len), kEnc))
            // The MAC input keeps each object's full encoding from its tag onward, in the order
            // received, matching what the chip MACed.
            if (tag == 0x8E) respMac = resp.copyOfRange(pos, pos + len) else macInput += resp.copyOfRange(start, pos + len)
            pos += len
        }
        // A missing DO8E is treated like a wrong MAC. Both throw, so the caller reports a failure
        // map.
        if (respMac == null || !MessageDigest.isEqual(respMac, mac3des(ssc + macInput, kMac)))
            throw IllegalStateException("SM response MAC mismatch")
        // Responses without DO87, such as SELECT EF, give an empty array.
        return encData ?: ByteArray(0)
    }

    // ── MRZ parsing ───────────────────────────────────────────────────────────

    data class MrzFields(val firstName: String, val lastName: String, val nationality: String, val gender: String)

    private fun parseDg1Mrz(dg1: ByteArray): MrzFields? {
        val raw = extractMrzFromDg1(dg1) ?: return null
        return parseTd3(raw)
    }

    /**
     * Scans DG1 byte by byte for tag 5F1F instead of parsing the outer TLV; it returns null if the
     * tag is missing or its length runs past the end.
     */
    private fun extractMrzFromDg1(dg1: ByteArray): String? {
        // DG1 TLV: 61 22 5F1F <len> <mrz>
        var pos = 0
        while (pos < dg1.size - 1) {
            val b0 = dg1[pos].toInt() and 0xFF
            val b1 = dg1[pos + 1].toInt() and 0xFF
            if (b0 == 0x5F && b1 == 0x1F) {
                if (pos + 2 >= dg1.size) return null
                val lenB = dg1[pos + 2].toInt() and 0xFF
                val (mrzLen, start) = if (lenB < 0x80) lenB to pos + 3
                else {
                    val numLen = lenB and 0x7F
                    // A long-form length with no length bytes, or length bytes beyond the buffer,
                    // makes the MRZ unreadable.
                    if (numLen == 0 || pos + 2 + numLen >= dg1.size) return null
                    var v = 0; for (i in 1..numLen) v = (v shl 8) or (dg1[pos + 2 + i].toInt() and 0xFF)
                    v to pos + 3 + numLen
                }
                // The MRZ bytes must fit inside DG1; they are read as US-ASCII.
                if (start + mrzLen > dg1.size) return null
                return String(dg1, start, mrzLen, Charsets.US_ASCII)
            }
            pos++
        }
        return null
    }

    /**
     * Reads names, nationality and sex from a two-line TD3 MRZ; input shorter than 88 characters
     * after removing whitespace gives all fields empty.
     */
    private fun parseTd3(rawMrz: String): MrzFields {
        // TD3 passport: 2 lines × 44 chars. Line 1: type+country+name; line 2: number+dob+sex+expiry
        val clean = rawMrz.replace(Regex("\\s"), "")
        if (clean.length < 88) return MrzFields("", "", "", "")
        val line1 = clean.substring(0, 44)
        val line2 = clean.substring(44, 88)
        // line1: P<NATIONALITY<SURNAME<<GIVEN<NAMES<<<<
        val namePart = line1.substring(5)   // skip P<NAT
        // The first "<<" separates surname from given names; for example "AAA<<BBB<CCC" gives last
        // name AAA and given names from "BBB<CCC", each passed through MrzText.fillersToSpaces and
        // trimmed.
        val nameSep = namePart.indexOf("<<")
        val lastName = if (nameSep >= 0) MrzText.fillersToSpaces(namePart.substring(0, nameSep)).trim() else MrzText.fillersToSpaces(namePart).trim()
        val firstName = if (nameSep >= 0) MrzText.fillersToSpaces(namePart.substring(nameSep + 2)).trim() else ""
        val nationality = MrzText.fillersToSpaces(line2.substring(10, 13)).trim()
        val gender = MrzText.fillersToSpaces(line2.substring(20, 21)).trim()
        return MrzFields(firstName, lastName, nationality, gender)
    }

    // ── JPEG/JPEG2000 extraction from DG2 ────────────────────────────────────

    private fun extractJpegFromDg2(dg2: ByteArray): ByteArray? {
        // Find FF D8 FF (JPEG SOI) or 00 00 00 0C 6A 50 (JPEG2000 JP2 signature)
        for (i in dg2.indices) {
            // Returns from the first JPEG or JP2 signature found, copying to the end of DG2, so
            // any bytes after the image are included.
            if (i + 2 < dg2.size && dg2[i] == 0xFF.toByte() && dg2[i + 1] == 0xD8.toByte() && dg2[i + 2] == 0xFF.toByte())
                return dg2.copyOfRange(i, dg2.size)
            // JPEG2000 JP2 box: 00 00 00 0C 6A 50 (jP signature)
            if (i + 5 < dg2.size && dg2[i] == 0x00.toByte() && dg2[i+1] == 0x00.toByte() && dg2[i+2] == 0x00.toByte() &&
                dg2[i+3] == 0x0C.toByte() && dg2[i+4] == 0x6A.toByte() && dg2[i+5] == 0x50.toByte())
                return dg2.copyOfRange(i, dg2.size)
        }
        return null
    }

    // ── Crypto helpers ────────────────────────────────────────────────────────

    private fun deriveAccessKeys(docNum: String, dob: String, expiry: String): Pair<ByteArray, ByteArray> {
        // The document number is padded to 9 characters with '<' and is not shortened if longer;
        // the dates are used as given.
        val padded = docNum.padEnd(9, '<')
        // Each field is followed by its own check digit, forming the MRZ information that seeds
        // BAC.
        val mrzInfo = padded + mrzCheckDigit(padded) + dob + mrzCheckDigit(dob) + expiry + mrzCheckDigit(expiry)
        // The first 16 bytes of the SHA-1 digest are the key seed; counter 1 gives the encryption
        // key and counter 2 the MAC key.
        val hash = sha1(mrzInfo.toByteArray(Charsets.UTF_8))
        val ka = hash.copyOf(16)
        return deriveKey(ka, 0x00000001) to deriveKey(ka, 0x00000002)
    }

    /**
     * Weights repeat 7, 3, 1 and the digit is the sum mod 10; for example "123" gives 1×7 + 2×3 +
     * 3×1 = 16, so "6". Letters count as 10 to 35, and '<' and any other character count as 0.
     */
    private fun mrzCheckDigit(s: String): String {
        val weights = intArrayOf(7, 3, 1)
        var sum = 0
        s.uppercase().forEachIndexed { i, c ->
            val v = when {
                c.isDigit() -> c - '0'
                c == '<' -> 0
                c in 'A'..'Z' -> c - 'A' + 10
                else -> 0
            }
            sum += v * weights[i % 3]
        }
        return (sum % 10).toString()
    }

    private fun deriveKey(keySeed: ByteArray, counter: Int): ByteArray {
        // The counter is written as a 4-byte big-endian value; only its low byte is used, which is
        // enough for counters 1 and 2.
        val d = keySeed + byteArrayOf(0, 0, 0, counter.toByte())
        val hash = sha1(d)
        val k = hash.copyOf(16)
        return k + k.copyOf(8)  // extend to 24 bytes for DESede
    }

    private fun sha1(data: ByteArray): ByteArray =
        MessageDigest.getInstance("SHA-1").digest(data)

    private fun des3Encrypt(data: ByteArray, key: ByteArray): ByteArray {
        // A 16-byte two-key key is extended to K1‖K2‖K1 for DESede; a 24-byte key is used as is.
        val keySpec = javax.crypto.spec.DESedeKeySpec(if (key.size == 16) key + key.copyOf(8) else key)
        val secretKey = SecretKeySpec(keySpec.key, "DESede")
        // CBC with a zero IV and no padding, so input must already be a multiple of 8 bytes or
        // doFinal throws.
        val cipher = Cipher.getInstance("DESede/CBC/NoPadding")
        val iv = IvParameterSpec(ByteArray(8))
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)
        return cipher.doFinal(data)
    }

    private fun des3Decrypt(data: ByteArray, key: ByteArray): ByteArray {
        val keySpec = javax.crypto.spec.DESedeKeySpec(if (key.size == 16) key + key.copyOf(8) else key)
        val secretKey = SecretKeySpec(keySpec.key, "DESede")
        val cipher = Cipher.getInstance("DESede/CBC/NoPadding")
        val iv = IvParameterSpec(ByteArray(8))
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
        return cipher.doFinal(data)
    }

    /**
     * Retail MAC: single-DES CBC with K1 over every padded block, then decrypt with K2 and encrypt
     * with K1. The key must be at least 16 bytes.
     */
    private fun mac3des(data: ByteArray, key: ByteArray): ByteArray {
        val k1 = key.copyOf(8); val k2 = key.copyOfRange(8, 16)
        val k1Key = SecretKeySpec(k1, "DES"); val k2Key = SecretKeySpec(k2, "DES")
        val iv = IvParameterSpec(ByteArray(8))
        val cipher1 = Cipher.getInstance("DES/CBC/NoPadding")
        cipher1.init(Cipher.ENCRYPT_MODE, k1Key, iv)
        val padded = padData(data)
        // Re-initialising with a zero IV and XORing the previous output into each block by hand
        // gives the same chain as CBC; for example 20 bytes pad to 24, which is three blocks.
        var mac = cipher1.doFinal(padded.copyOf(8))
        for (i in 1 until padded.size / 8) {
            val block = xor(mac, padded.copyOfRange(i * 8, i * 8 + 8))
            cipher1.init(Cipher.ENCRYPT_MODE, k1Key, iv)
            mac = cipher1.doFinal(block)
        }
        val cipher2 = Cipher.getInstance("DES/CBC/NoPadding")
        cipher2.init(Cipher.DECRYPT_MODE, k2Key, iv)
        mac = cipher2.doFinal(mac)
        cipher1.init(Cipher.ENCRYPT_MODE, k1Key, iv)
        mac = cipher1.doFinal(mac)
        return mac.copyOf(8)
    }

    /**
     * Always adds 0x80 and then zeros up to a multiple of 8; for example a 4-byte header becomes 8
     * bytes, and 8 bytes become 16.
     */
    private fun padData(data: ByteArray): ByteArray {
        val padded = data + byteArrayOf(0x80.toByte())
        val rem = padded.size % 8
        return if (rem == 0) padded else padded + ByteArray(8 - rem)
    }

    /**
     * Strips trailing zeros and then one 0x80; if no 0x80 is found, the data is returned
     * unchanged.
     */
    private fun removePadding(data: ByteArray): ByteArray {
        var i = data.size - 1
        while (i >= 0 && data[i] == 0x00.toByte()) i--
        return if (i >= 0 && data[i] == 0x80.toByte()) data.copyOf(i) else data
    }

    /**
     * Adds one to the 8-byte big-endian counter in place, carrying into higher bytes; all FF wraps
     * to all zeros.
     */
    private fun incrementSsc(ssc: ByteArray) {
        for (i in ssc.indices.reversed()) {
            ssc[i] = (ssc[i] + 1).toByte()
            if (ssc[i] != 0.toByte()) break
        }
    }

    /**
     * The result has a's length, so b must be at least as long.
     */
    private fun xor(a: ByteArray, b: ByteArray) = ByteArray(a.size) { (a[it].toInt() xor b[it].toInt()).toByte() }

    /**
     * A response shorter than two bytes counts missing status bytes as 0, so it always throws.
     */
    private fun checkSw(resp: ByteArray, context: String) {
        val sw1 = resp.getOrNull(resp.size - 2)?.toInt()?.and(0xFF) ?: 0
        val sw2 = resp.getOrNull(resp.size - 1)?.toInt()?.and(0xFF) ?: 0
        if (sw1 != 0x90 || sw2 != 0x00)
            throw IllegalStateException("$context failed: SW ${"%02X%02X".format(sw1, sw2)}")
    }

    private fun toHex(b: Byte): String = "%02X".format(b)

    /**
     * The failure map has the same flag keys as the success report, plus an error message, so Dart
     * can read both the same way.
     */
    private fun failureReport(error: String) = mapOf(
        "status" to "failed",
        "bac_attempted" to true,
        "pace_attempted" to false,
        "passive_auth_passed" to false,
        "active_auth_passed" to false,
        "error" to error,
    )

    /**
     * Called from the NFC thread; with no listener the step is dropped.
     */
    private fun sendProgress(step: String) {
        progressSink?.success(step)
    }
}
