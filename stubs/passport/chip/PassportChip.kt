// Stand-in for a passport's chip (eMRTD, ICAO 9303 parts 10-11, ISO 7816-4), for tests: holds DG1 (TD3 MRZ)
// and DG2 (face photo) and answers APDUs as a chip does, with BAC and secure messaging (3DES, retail MAC,
// SHA-1 key derivation). Plain: no PACE, EF.COM, EF.SOD or other data groups.
package passport.chip

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Runs one session at a time. GET CHALLENGE stores rndIc, and EXTERNAL AUTHENTICATE uses it up and
 * sets sEnc, sMac and ssc. Each secured SELECT or READ BINARY then steps ssc once before checking
 * the command MAC and once before the reply MAC. A plain command or a bad MAC drops sEnc, so the
 * terminal must redo BAC.
 */
class PassportChip(
    documentNumber: String, dateOfBirth: String, dateOfExpiry: String,
    lastName: String, firstName: String, nationality: String, gender: String, photo: ByteArray,
) {
    private val files: Map<Int, ByteArray>
    private val kEnc: ByteArray
    private val kMac: ByteArray
    private val random = SecureRandom()
    private var rndIc: ByteArray? = null
    private var appSelected = false
    private var sEnc: ByteArray? = null
    private var sMac = ByteArray(16)
    private var ssc = ByteArray(8)
    private var current: ByteArray? = null

    init {
        val docNo = documentNumber.padEnd(9, '<')
        val opt = "<".repeat(14)
        val keyInfo = docNo + cd(docNo) + dateOfBirth + cd(dateOfBirth) + dateOfExpiry + cd(dateOfExpiry)
        val names = (lastName + "<<" + firstName).replace(' ', '<').padEnd(39, '<').take(39)
        val line2 = docNo + cd(docNo) + nationality + dateOfBirth + cd(dateOfBirth) + gender +
            dateOfExpiry + cd(dateOfExpiry) + opt + cd(opt)
        val mrz = "P<$nationality$names" + line2 + cd(keyInfo + opt + cd(opt))
        // ISO/IEC 19794-5 face record: general header, facial record header, image information (JPEG)
        val face = "FAC\u0000010\u0000".toByteArray() + int4(46 + photo.size) + byteArrayOf(0, 1) +
            int4(32 + photo.size) + ByteArray(28) + photo
        val bht = tlv(0x80, byteArrayOf(1, 1)) + tlv(0x81, byteArrayOf(2)) + tlv(0x87, byteArrayOf(1, 1)) + tlv(0x88, byteArrayOf(0, 8))
        // In the face record, the 28 zero bytes after the image length set feature points, gender,
        // pose, image width and height and the other header fields to 0, whatever the photo holds.
        files = mapOf(
            0x0101 to tlv(0x61, tlv(0x5F1F, mrz.toByteArray(Charsets.US_ASCII))),
            0x0102 to tlv(0x75, tlv(0x7F61, tlv(0x02, byteArrayOf(1)) + tlv(0x7F60, tlv(0xA1, bht) + tlv(0x5F2E, face)))),
        )
        val seed = sha1(keyInfo.toByteArray(Charsets.US_ASCII)).copyOf(16)
        kEnc = kdf(seed, 1)
        kMac = kdf(seed, 2)
    }

    /** One command APDU in, its response APDU (data ‖ SW1 SW2) out. */
    fun transceive(apdu: ByteArray): ByteArray {
        if (apdu.size < 4) return sw(0x6700)
        if (apdu[0].toInt() and 0x0C == 0x0C) return secure(apdu)
        sEnc = null  // a plain command ends secure messaging
        val data = if (apdu.size > 5) apdu.copyOfRange(5, minOf(apdu.size, 5 + u(apdu[4]))) else ByteArray(0)
        return when (u(apdu[1])) {
            0xA4 -> if (u(apdu[2]) == 4 && data.contentEquals(AID)) { appSelected = true; sw(0x9000) } else sw(0x6A82)
            0x84 -> if (!appSelected) sw(0x6985) else ByteArray(8).also { random.nextBytes(it); rndIc = it } + sw(0x9000)
            0x82 -> externalAuthenticate(data)
            else -> sw(0x6D00)
        }
    }

    private fun externalAuthenticate(data: ByteArray): ByteArray {
        val ic = rndIc ?: return sw(0x6985)
        rndIc = null
        if (data.size != 40) return sw(0x6700)
        val eIfd = data.copyOf(32)
        if (!mac(eIfd, kMac).contentEquals(data.copyOfRange(32, 40))) return sw(0x6300)
        val s = des3(Cipher.DECRYPT_MODE, kEnc, eIfd)
        if (!s.copyOfRange(8, 16).contentEquals(ic)) return sw(0x6300)
        val rndIfd = s.copyOf(8)
        val kIc = ByteArray(16).also { random.nextBytes(it) }
        val eIc = des3(Cipher.ENCRYPT_MODE, kEnc, ic + rndIfd + kIc)
        val seed = ByteArray(16) { (s[16 + it].toInt() xor kIc[it].toInt()).toByte() }
        sEnc = kdf(seed, 1)
        sMac = kdf(seed, 2)
        ssc = ic.copyOfRange(4, 8) + rndIfd.copyOfRange(4, 8)
        current = null
        return eIc + mac(eIc, kMac) + sw(0x9000)
    }

    private fun secure(apdu: ByteArray): ByteArray {
        val ke = sEnc ?: return sw(0x6982)
        val body = if (apdu.size > 5) apdu.copyOfRange(5, minOf(apdu.size, 5 + u(apdu[4]))) else ByteArray(0)
        val dos = HashMap<Int, ByteArray>()  // tag -> whole DO
        var pos = 0
        while (pos + 1 < body.size) {
            val (len, hdr) = readLen(body, pos + 1)
            dos[u(body[pos])] = body.copyOfRange(pos, minOf(body.size, pos + 1 + hdr + len))
            pos += 1 + hdr + len
        }
        inc()
        val macIn = ssc + pad(apdu.copyOf(4)) + (dos[0x87] ?: ByteArray(0)) + (dos[0x97] ?: ByteArray(0))
        val cmdMac = dos[0x8E]?.takeIf { it.size == 10 }?.copyOfRange(2, 10)
        if (cmdMac == null || !cmdMac.contentEquals(mac(macIn, sMac))) { sEnc = null; return sw(0x6988) }
        val data = dos[0x87]?.let { val h = 1 + readLen(it, 1).second; unpad(des3(Cipher.DECRYPT_MODE, ke, it.copyOfRange(h + 1, it.size))) }
        val le = dos[0x97]?.let { if (it.size < 3 || it[2] == 0.toByte()) 256 else u(it[2]) } ?: 0
        val p1 = u(apdu[2]); val p2 = u(apdu[3])
        var out: ByteArray? = null
        val status = when (u(apdu[1])) {
            0xA4 -> {
                val f = if (p1 == 2 && data?.size == 2) files[u(data[0]) shl 8 or u(data[1])] else null
                if (f != null) { current = f; 0x9000 } else 0x6A82
            }
            0xB0 -> {
                val f = current; val offset = p1 shl 8 or p2
                when {
                    f == null -> 0x6986
                    // Under ISO 7816-4, P1 bit 8 in READ BINARY names a short file identifier,
                    // which a chip reads from directly. This stub gives 6B00 instead, so a reader
                    // must select DG1 or DG2 by file id first.
                    p1 and 0x80 != 0 || offset >= f.size -> 0x6B00
                    else -> { out = f.copyOfRange(offset, minOf(f.size, offset + le)); 0x9000 }
                }
            }
            else -> 0x6D00
        }
        inc()
        val do87 = out?.let { tlv(0x87, byteArrayOf(1) + des3(Cipher.ENCRYPT_MODE, ke, pad(it))) } ?: ByteArray(0)
        val do99 = tlv(0x99, byteArrayOf((status shr 8).toByte(), status.toByte()))
        return do87 + do99 + tlv(0x8E, mac(ssc + do87 + do99, sMac)) + sw(status)
    }

    private fun inc() {
        for (i in 7 downTo 0) { ssc[i] = (ssc[i] + 1).toByte(); if (ssc[i] != 0.toByte()) break }
    }

    private companion object {
        val AID = byteArrayOf(0xA0.toByte(), 0x00, 0x00, 0x02, 0x47, 0x10, 0x01)

        fun u(b: Byte) = b.toInt() and 0xFF
        fun sw(s: Int) = byteArrayOf((s shr 8).toByte(), s.toByte())
        fun int4(v: Int): ByteArray = ByteBuffer.allocate(4).putInt(v).array()

        /** ICAO 9303 part 3 check digit: weights 7 3 1; '<' is 0, A-Z 10-35. */
        fun cd(s: String) = (s.withIndex().sumOf { (i, c) ->
            (if (c.isDigit()) c - '0' else if (c in 'A'..'Z') c - 'A' + 10 else 0) * intArrayOf(7, 3, 1)[i % 3]
        } % 10).toString()

        fun tlv(tag: Int, v: ByteArray): ByteArray {
            val t = if (tag > 0xFF) byteArrayOf((tag shr 8).toByte(), tag.toByte()) else byteArrayOf(tag.toByte())
            val n = v.size
            val l = when {
                n < 0x80 -> byteArrayOf(n.toByte())
                n < 0x100 -> byteArrayOf(0x81.toByte(), n.toByte())
                else -> byteArrayOf(0x82.toByte(), (n shr 8).toByte(), n.toByte())
            }
            return t + l + v
        }

        /** BER length at b[at]: (length, bytes the length takes). */
        fun readLen(b: ByteArray, at: Int): Pair<Int, Int> {
            val first = u(b[at])
            if (first < 0x80) return first to 1
            var n = 0
            for (i in 1..(first and 0x7F)) n = n shl 8 or u(b[at + i])
            return n to 1 + (first and 0x7F)
        }

        /** ISO 9797-1 padding method 2. */
        fun pad(d: ByteArray) = d + byteArrayOf(0x80.toByte()) + ByteArray(7 - d.size % 8)
        fun unpad(d: ByteArray) = d.copyOf(d.indexOfLast { it == 0x80.toByte() }.coerceAtLeast(0))

        fun sha1(d: ByteArray): ByteArray = MessageDigest.getInstance("SHA-1").digest(d)
        fun kdf(seed: ByteArray, c: Int) = sha1(seed + int4(c)).copyOf(16)

        fun des3(mode: Int, k: ByteArray, d: ByteArray): ByteArray = Cipher.getInstance("DESede/CBC/NoPadding").run {
            init(mode, SecretKeySpec(k + k.copyOf(8), "DESede"), IvParameterSpec(ByteArray(8))); doFinal(d)
        }

        fun des(mode: Int, k: ByteArray, d: ByteArray): ByteArray = Cipher.getInstance("DES/ECB/NoPadding").run {
            init(mode, SecretKeySpec(k, "DES")); doFinal(d)
        }

        /** Retail MAC (ISO 9797-1 MAC algorithm 3, DES, padding method 2). */
        fun mac(d: ByteArray, k: ByteArray): ByteArray {
            val k1 = k.copyOf(8)
            var h = ByteArray(8)
            val p = pad(d)
            for (i in p.indices step 8) h = des(Cipher.ENCRYPT_MODE, k1, ByteArray(8) { (h[it].toInt() xor p[i + it].toInt()).toByte() })
            return des(Cipher.ENCRYPT_MODE, k1, des(Cipher.DECRYPT_MODE, k.copyOfRange(8, 16), h))
        }
    }
}
